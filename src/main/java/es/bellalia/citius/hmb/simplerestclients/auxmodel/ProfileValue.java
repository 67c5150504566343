package es.bellalia.citius.hmb.simplerestclients.auxmodel;

/**
 * One property of the user profile. The value is a plain JSON value: a string, a number or a list.
 */
public class ProfileValue {

    public String propertyName;

    public Object value;
}
