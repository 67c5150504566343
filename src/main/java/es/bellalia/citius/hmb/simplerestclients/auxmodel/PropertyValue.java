package es.bellalia.citius.hmb.simplerestclients.auxmodel;

/**
 * A property value of a case as the execution admin API returns it.
 */
public class PropertyValue {

}
