package com.selvario.client.android.app.common.flex.style;

import com.selvario.client.android.app.common.module.SelvarioModule;

import es.bellalia.citius.hmb.simplerestclients.auxmodel.WorkflowDescriptor;

/**
 * This interface is to select the "style" of the challenge view, unlocked view...
 */
public interface StyleSelector<T extends Style> extends SelvarioModule {

    /**
     * Gets the style object from a style id
     */
    T getStyle(int styleId);
    /**
     * Overload that picks a style from a workflow descriptor instead of a numeric style id.
     */
    T getStyle(WorkflowDescriptor workflowDescriptor);
}
