/*
 * Declares what a running case exposes to engine code: its case and execution identifiers, tags,
 * property containers at global, per-resource and case-local scope, a lookup of resources by tag,
 * a logger and a dispose step.
 */
package es.bellalia.citius.hmb.sdk.engine.context;

import es.bellalia.citius.hmb.sdk.engine.log.LoggerInterface;
import es.bellalia.citius.hmb.sdk.engine.properties.LockablePropertyValueContainer;
import es.bellalia.citius.hmb.sdk.engine.properties.PropertyValueContainer;
import es.bellalia.citius.hmb.sdk.engine.properties.TransactionalPropertyValueContainer;

import java.util.Collection;

public interface CaseExecutionContext {

    public String getCaseId();

    public String getExecutionId();

    public Collection<String> caseTags();

    public LockablePropertyValueContainer globalProperties();

    public LockablePropertyValueContainer globalResourceProperties(String resourceId);

    /**
     * Case-local properties come back as a transactional container, unlike the lockable global,
     * per-resource and local ones.
     */
    public TransactionalPropertyValueContainer localCaseProperties();

    public LockablePropertyValueContainer localProperties();

    public PropertyValueContainer rootLocalCaseProperties();

    public Collection<String> resourcesByTag(String tag);

    public void dispose();

    // Logger API
    public LoggerInterface logger();
}
