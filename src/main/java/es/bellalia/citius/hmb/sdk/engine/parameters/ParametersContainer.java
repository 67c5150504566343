package es.bellalia.citius.hmb.sdk.engine.parameters;

import es.bellalia.citius.hmb.model.Sort;

/**
 * Parameters container for task execution.
 *
 */
public interface ParametersContainer {
    /**
     * Gets the value for the given property or null if it doesn't exists
     *
     * @param propertyName
     * @return
     */
    Sort get(String propertyName);

    /**
     * Gets the value for the given property or null if it doesn't exists. It parses the value as string.
     *
     * @param propertyName
     * @return
     */
    String getString(String propertyName);

    /**
     * Gets the value for the given property or null if it doesn't exists. It parses the value as long.
     *
     * @param propertyName
     * @return
     */
    Long getLong(String propertyName);

    /**
     * Gets the value for the given property or null if it doesn't exists. It parses the value as int.
     *
     * @param propertyName
     * @return
     */
    Integer getInteger(String propertyName);

    /**
     * Gets the value for the given property or null if it doesn't exists. It parses the value as double.
     *
     * @param propertyName
     * @return
     */
    Double getDouble(String propertyName);

    /**
     * Gets the value for the given property or null if it doesn't exists. It parses the value as float.
     *
     * @param propertyName
     * @return
     */
    Float getFloat(String propertyName);

    /**
     * Gets the value for the given property or null if it doesn't exists. It parses the value as boolean.
     *
     * @param propertyName
     * @return
     */
    Boolean getBoolean(String propertyName);
}
