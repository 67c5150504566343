package es.bellalia.citius.hmb.sdk.engine.model;

import java.io.Serializable;

/**
 * A resource bound to a tag in the data of an execution case.
 */
public class ExecutionCaseResourceInTag implements Serializable {

    private static final long serialVersionUID = 1L;

    public ExecutionCaseResourceInTag() {

    }
}
