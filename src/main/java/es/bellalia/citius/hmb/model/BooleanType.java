package es.bellalia.citius.hmb.model;

/**
 * Extension of nativedataobject
 */

public class BooleanType extends NativeDataObject {

    /** Ontology URI */
    public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/wfontology.owl#BooleanType";

    /**
     * Define the serialization identifier
     */
    private static final long serialVersionUID = 1L;

    /**
     * The boolean value
     * Range: Boolean
     */
    private Boolean booleanValue;

    /**
     * Default constructor
     */
    public BooleanType() {

    }


    /**
     * Constructor with ID
     */
    public BooleanType(String id) {

        super (id, false);
    }


    /**
     * Constructor with ID
     */
    public BooleanType(String id, boolean b) {

        super (id, false);
    }


    /**
     * Sets the property booleanValue
     */
    public void setBooleanValue(Boolean value) {

        this.booleanValue = value;
    }

    /**
     * Gets the data property booleanValue
     */
    public Boolean getBooleanValue() {

        return this.booleanValue;
    }


    /**
     * Generation of the BooleanType URI and URI in range
     */
    @Override
    public void genURI() {

        super.genURI();
    }
}
