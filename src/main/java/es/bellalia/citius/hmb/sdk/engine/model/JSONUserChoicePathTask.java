package es.bellalia.citius.hmb.sdk.engine.model;

import java.io.Serializable;

/**
 * A user choice path with its task in JSON form, as the execution engine returns it over RMI.
 */
public class JSONUserChoicePathTask implements Serializable {

    private static final long serialVersionUID = 1L;

    public JSONUserChoicePathTask() {

    }
}
