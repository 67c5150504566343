/*
 * Extends the case context with the current task's identifier, resource, parameters and state.
 */
package es.bellalia.citius.hmb.sdk.engine.context;

import es.bellalia.citius.hmb.sdk.engine.parameters.ParametersContainer;

public interface TaskExecutionContext extends CaseExecutionContext {

    public String getTaskId();

    public String getResourceId();

    public ParametersContainer taskParameters();

    public String getTaskState();

}
