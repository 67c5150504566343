package es.bellalia.citius.hmb.model;

/**
 * Extension of nativedataobject
 */

public class FloatType extends NativeDataObject {

    /** Ontology URI */
    public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/wfontology.owl#FloatType";

    /**
     * Define the serialization identifier
     */
    private static final long serialVersionUID = 1L;

    /**
     * The float value
     * Range: Float
     */
    private Float floatValue;

    /**
     * Default constructor
     */
    public FloatType() {

    }


    /**
     * Constructor with ID
     */
    public FloatType(String id) {

        super (id, false);
    }


    /**
     * Constructor with ID
     */
    public FloatType(String id, boolean b) {

        super (id, false);
    }


    /**
     * Sets the property floatValue
     */
    public void setFloatValue(Float value) {

        this.floatValue = value;
    }

    /**
     * Gets the data property floatValue
     */
    public Float getFloatValue() {

        return this.floatValue;
    }


    /**
     * Generation of the FloatType URI and URI in range
     */
    @Override
    public void genURI() {

        super.genURI();
    }
}
