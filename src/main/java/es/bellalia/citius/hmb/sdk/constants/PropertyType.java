package es.bellalia.citius.hmb.sdk.constants;

/**
 * Kind of a property whose value changed: an object property or a data property.
 */
public enum PropertyType {
    OBJECT_PROPERTY,
    DATA_PROPERTY
}
