package es.bellalia.citius.hmb.model;

/**
 * Extension of resource
 */

public class ServiceOperation extends Resource {

    /** Ontology URI */
    public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/serviceonto.owl#ServiceOperation";

    /**
     * Define the serialization identifier
     */
    private static final long serialVersionUID = 1L;

    /**
     * The name of the service operation
     * Range: String
     */
    private String name;

    /**
     * Default constructor
     */
    public ServiceOperation() {

    }


    /**
     * Constructor with ID
     */
    public ServiceOperation(String id) {

        super (id, false);
    }


    /**
     * Constructor with ID
     */
    public ServiceOperation(String id, boolean b) {

        super (id, false);
    }


    /**
     * Sets the property name
     */
    @Override
    public void setName(String value) {

        // This field hides Resource's name, so setName and getName here use a different field from
        // Resource's setWfontology_Name and getWfontology_Name.
        this.name = value;
    }

    /**
     * Gets the data property name
     */
    @Override
    public String getName() {

        return this.name;
    }


    /**
     * Generation of the ServiceOperation URI and URI in range
     */
    @Override
    public void genURI() {

        // Resource's genURI still cascades into the implemented Operator.
        super.genURI();
    }
}
