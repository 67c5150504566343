package es.bellalia.citius.hmb.model;

/**
 * Extension of nativedataobject
 */

public class DoubleType extends NativeDataObject {

    /** Ontology URI */
    public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/wfontology.owl#DoubleType";

    /**
     * Define the serialization identifier
     */
    private static final long serialVersionUID = 1L;

    /**
     * The double value
     * Range: Double
     */
    private Double doubleValue;

    /**
     * Default constructor
     */
    public DoubleType() {

    }


    /**
     * Constructor with ID
     */
    public DoubleType(String id) {

        super (id, false);
    }


    /**
     * Constructor with ID
     */
    public DoubleType(String id, boolean b) {

        super (id, false);
    }


    /**
     * Sets the property doubleValue
     */
    public void setDoubleValue(Double value) {

        this.doubleValue = value;
    }

    /**
     * Gets the data property doubleValue
     */
    public Double getDoubleValue() {

        return this.doubleValue;
    }


    /**
     * Generation of the DoubleType URI and URI in range
     */
    @Override
    public void genURI() {

        super.genURI();
    }
}
