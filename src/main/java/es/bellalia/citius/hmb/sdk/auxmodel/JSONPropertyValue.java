package es.bellalia.citius.hmb.sdk.auxmodel;

import java.io.Serializable;

/**
 * A property value in its JSON form, as the execution engine returns it over RMI.
 */
public class JSONPropertyValue implements Serializable {

    private static final long serialVersionUID = 1L;

    public JSONPropertyValue() {

    }
}
