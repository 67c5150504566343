package es.bellalia.citius.hmb.model;

/**
 * Extension of nativedataobject
 */

public class StringType extends NativeDataObject {

    /** Ontology URI */
    public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/wfontology.owl#StringType";

    /**
     * Define the serialization identifier
     */
    private static final long serialVersionUID = 1L;

    /**
     * The string value
     * Range: String
     */
    private String stringValue;

    /**
     * Default constructor
     */
    public StringType() {

    }


    /**
     * Constructor with ID
     */
    public StringType(String id) {

        super (id, false);
    }


    /**
     * Constructor with ID
     */
    public StringType(String id, boolean b) {

        super (id, false);
    }


    /**
     * Sets the property stringValue
     */
    public void setStringValue(String value) {

        this.stringValue = value;
    }

    /**
     * Gets the data property stringValue
     */
    public String getStringValue() {

        return this.stringValue;
    }


    /**
     * Generation of the StringType URI and URI in range
     */
    @Override
    public void genURI() {

        super.genURI();
    }
}
