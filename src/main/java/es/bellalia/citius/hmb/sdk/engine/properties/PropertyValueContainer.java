package es.bellalia.citius.hmb.sdk.engine.properties;

import es.bellalia.citius.hmb.model.Sort;

import java.util.Collection;

/**
 * Values stored by property key, each either a single value or a collection of values.
 * Single-value getters return null when the key has no value, and the typed getters parse the
 * stored value into the requested type. The multi-value setters replace every value of the key,
 * while add and remove change one value at a time. Single values use overloads of set, but the
 * collection setters other than set(String, Iterable<Sort>) are named setString, setLong and so
 * on. Overloads taking Iterable<String>, Iterable<Long> and so on would all erase to set(String,
 * Iterable), and Java does not allow that. Keep the typed names when adding a value type.
 */
public interface PropertyValueContainer {
    
    /*************************
     * SINGLE VALUE PROPERTIES
     *************************/

    /**
     * Gets the value for the given property or null if it doesn't exists
     *
     * @param key Property
     * @return Value
     */
    Sort get(String key);

    /**
     * Gets the value for the given property or null if it doesn't exists. It parses the value as string.
     *
     * @param key Property
     * @return Value
     */
    String getString(String key);

    /**
     * Gets the value for the given property or null if it doesn't exists. It parses the value as boolean.
     *
     * @param key Property
     * @return Value
     */
    Boolean getBoolean(String key);

    /**
     * Gets the value for the given property or null if it doesn't exists. It parses the value as long.
     *
     * @param key Property
     * @return Value
     */
    Long getLong(String key);
    
    /**
     * Gets the value for the given property or null if it doesn't exists. It parses the value as integer.
     *
     * @param key Property
     * @return Value
     */
    Integer getInteger(String key);
    
    /**
     * Gets the value for the given property or null if it doesn't exists. It parses the value as float.
     *
     * @param key Property
     * @return Value
     */
    Float getFloat(String key);
    
    /**
     * Gets the value for the given property or null if it doesn't exists. It parses the value as double.
     *
     * @param key Property
     * @return Value
     */
    Double getDouble(String key);

    /**
     * Sets the value for the given key.
     *
     * @param key Property
     * @param value Value
     */
    void set(String key, Sort value);

    /**
     * Sets the value for the given key.
     *
     * @param key Property
     * @param value Value
     */
    void set(String key, String value);

    /**
     * Sets the value for the given key.
     *
     * @param key Property
     * @param value Value
     */
    void set(String key, Boolean value);

    /**
     * Sets the value for the given key.
     *
     * @param key Property
     * @param value Value
     */
    void set(String key, Long value);

    /**
     * Sets the value for the given key.
     *
     * @param key Property
     * @param value Value
     */
    void set(String key, Integer value);

    /**
     * Sets the value for the given key.
     *
     * @param key Property
     * @param value Value
     */
    void set(String key, Float value);

    /**
     * Sets the value for the given key.
     *
     * @param key Property
     * @param value Value
     */
    void set(String key, Double value);

    /**************************
     * MULTIPLE VALUE PROPERTES
     **************************/

    /**
     * Returns a collection of values for the given property
     *
     * @param key Property
     * @return Collection of values
     */
    Collection<Sort> getList(String key);

    /**
     * Get string list for a given property name
     *
     * @param key Property
     * @return List of values
    */
    Collection<String> getStringList(String key);

    /**
     * Get boolean list for a given property name
     *
     * @param key Property
     * @return List of values
    */
    Collection<Boolean> getBooleanList(String key);

    /**
     * Get long list for a given property name
     *
     * @param key Property
     * @return List of values
    */
    Collection<Long> getLongList(String key);
    
    /**
     * Get integer list for a given property name
     *
     * @param key Property
     * @return List of values
    */
    Collection<Integer> getIntegerList(String key);
    
    /**
     * Get float list for a given property name
     *
     * @param key Property
     * @return List of values
    */
    Collection<Float> getFloatList(String key);
    
    /**
     * Get double list for a given property name
     *
     * @param key Property
     * @return List of values
    */
    Collection<Double> getDoubleList(String key);

	/**
	 * Sets all the values for a given key. This operation replaces all the
	 * values for the given property.
	 *
	 * @param key Property
	 * @param values Collection of values
	 */
	void set(String key, Iterable<Sort> values);

    /**
     * Sets all the values for a given key. This operation replaces all the
     * values for the given property.
     *
     * @param key Property
     * @param values Collection of values
     */
    void setString(String key, Iterable<String> values);
    
    /**
     * Sets all the values for a given key. This operation replaces all the
     * values for the given property.
     *
     * @param key Property
     * @param values Collection of values
     */
    void setBoolean(String key, Iterable<Boolean> values);
    
    /**
     * Sets all the values for a given key. This operation replaces all the
     * values for the given property.
     *
     * @param key Property
     * @param values Collection of values
     */
    void setLong(String key, Iterable<Long> values);
    
    /**
     * Sets all the values for a given key. This operation replaces all the
     * values for the given property.
     *
     * @param key Property
     * @param values Collection of values
     */
    void setInteger(String key, Iterable<Integer> values);
    
    /**
     * Sets all the values for a given key. This operation replaces all the
     * values for the given property.
     *
     * @param key Property
     * @param values Collection of values
     */
    void setFloat(String key, Iterable<Float> values);
    
    /**
     * Sets all the values for a given key. This operation replaces all the
     * values for the given property.
     *
     * @param key Property
     * @param values Collection of values
     */
    void setDouble(String key, Iterable<Double> values);

    /**************************
     * VALUE COLLECTION OPERATIONS
     **************************/

    /**
     * Adds the value to the list of values for the given property.
     *
     * @param key Property
     * @param value Value
     */
    void add(String key, Sort value);

    /**
     * Adds the value to the list of values for the given property.
     *
     * @param key Property
     * @param value Value
     */
    void add(String key, String value);

    /**
     * Adds the value to the list of values for the given property.
     *
     * @param key Property
     * @param value Value
     */
    void add(String key, Boolean value);

    /**
     * Adds the value to the list of values for the given property.
     *
     * @param key Property
     * @param value Value
     */
    void add(String key, Long value);

    /**
     * Adds the value to the list of values for the given property.
     *
     * @param key Property
     * @param value Value
     */
    void add(String key, Integer value);

    /**
     * Adds the value to the list of values for the given property.
     *
     * @param key Property
     * @param value Value
     */
    void add(String key, Float value);

    /**
     * Adds the value to the list of values for the given property.
     *
     * @param key Property
     * @param value Value
     */
    void add(String key, Double value);

    /**
     * Removes a value from the list of values for the given property.
     *
     * @param key Property
     * @param value Value
     */
    void remove(String key, Sort value);

    /**
     * Removes a value from the list of values for the given property.
     *
     * @param key Property
     * @param value Value
     */
    void remove(String key, String value);

    /**
     * Removes a value from the list of values for the given property.
     *
     * @param key Property
     * @param value Value
     */
    void remove(String key, Boolean value);

    /**
     * Removes a value from the list of values for the given property.
     *
     * @param key Property
     * @param value Value
     */
    void remove(String key, Long value);

    /**
     * Removes a value from the list of values for the given property.
     *
     * @param key Property
     * @param value Value
     */
    void remove(String key, Integer value);

    /**
     * Removes a value from the list of values for the given property.
     *
     * @param key Property
     * @param value Value
     */
    void remove(String key, Float value);

    /**
     * Removes a value from the list of values for the given property.
     *
     * @param key Property
     * @param value Value
     */
    void remove(String key, Double value);

}
