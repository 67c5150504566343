package com.selvario.client.android.app.common.module;

import es.bellalia.citius.hmb.model.Task;
import es.bellalia.citius.hmb.simplerestclients.auxmodel.WorkflowDescriptor;

/**
 * Use to create personalized task names
 */
public interface TaskNamingModule extends SelvarioModule {
    /**
     * @param task The Task being handled
     * @param workflowDescriptor The workflow where task is present
     * @return A suitable task name for task
     */
    public String getTaskName(Task task, WorkflowDescriptor workflowDescriptor);
}
