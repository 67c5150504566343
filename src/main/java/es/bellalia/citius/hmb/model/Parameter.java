package es.bellalia.citius.hmb.model;

/**
 * Extension of knowledge
 */

public class Parameter extends Knowledge {

    /** Ontology URI */
    public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/wfontology.owl#Parameter";

    /**
     * Define the serialization identifier
     */
    private static final long serialVersionUID = 1L;

    /**
     * The name of the parameter
     * Range: String
     */
    private String name;

    /**
     * Default constructor
     */
    public Parameter() {

    }


    /**
     * Constructor with ID
     */
    public Parameter(String id) {

        super (id, false);
    }


    /**
     * Constructor with ID
     */
    public Parameter(String id, boolean b) {

        super (id, false);
    }


    /**
     * Sets the property name
     */
    public void setName(String value) {

        this.name = value;
    }

    /**
     * Gets the data property name
     */
    public String getName() {

        return this.name;
    }


    /**
     * Sets the property name
     */
    public void setWfontology_Name(String value) {

        // Alias of setName: both write the same name field.
        this.name = value;
    }

    /**
     * Gets the data property name
     */
    public String getWfontology_Name() {

        return this.name;
    }


    /**
     * Generation of the Parameter URI and URI in range
     */
    @Override
    public void genURI() {

        super.genURI();
    }
}
