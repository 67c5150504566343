package es.bellalia.citius.hmb.model;

/**
 * Extension of nativedataobject
 */

public class IntegerType extends NativeDataObject {

    /** Ontology URI */
    public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/wfontology.owl#IntegerType";

    /**
     * Define the serialization identifier
     */
    private static final long serialVersionUID = 1L;

    /**
     * The integer value
     * Range: Integer
     */
    private Integer integerValue;

    /**
     * Default constructor
     */
    public IntegerType() {

    }


    /**
     * Constructor with ID
     */
    public IntegerType(String id) {

        super (id, false);
    }


    /**
     * Constructor with ID
     */
    public IntegerType(String id, boolean b) {

        super (id, false);
    }


    /**
     * Sets the property integerValue
     */
    public void setIntegerValue(Integer value) {

        this.integerValue = value;
    }

    /**
     * Gets the data property integerValue
     */
    public Integer getIntegerValue() {

        return this.integerValue;
    }


    /**
     * Generation of the IntegerType URI and URI in range
     */
    @Override
    public void genURI() {

        super.genURI();
    }
}
