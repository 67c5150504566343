package es.bellalia.citius.hmb.sdk.engine.properties;

/**
 * Property values of a case that are changed within a transaction.
 */
public interface TransactionalPropertyValueContainer extends PropertyValueContainer {

}
