package es.bellalia.citius.hmb.model;

/**
 * Extension of thing
 */

public class Resource extends Thing {

    /** Ontology URI */
    public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/wfontology.owl#Resource";

    /**
     * Define the serialization identifier
     */
    private static final long serialVersionUID = 1L;

    /**
     * The name of the resource
     * Range: String
     */
    private String name;
    /**
     * Object Instance Property: Its range is Operator
     */
    private Operator mImplements;

    /**
     * Default constructor
     */
    public Resource() {

    }


    /**
     * Constructor with ID
     */
    public Resource(String id) {

        super (id, false);
    }


    /**
     * Constructor with ID
     */
    public Resource(String id, boolean b) {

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
     * Sets the object property implements
     */
    public void setImplements(Operator value) {

        // The Operator is a child object: genURI cascades into it.
        this.mImplements = value;
    }

    /**
     * Gets the object property implements
     */
    public Operator getImplements() {

        return this.mImplements;
    }


    /**
     * Sets the property name
     */
    public void setWfontology_Name(String value) {

        // Alias of setName: both write the same name field.
        this.name = value;
    }


    public String getWfontology_Name() {

        return this.name;
    }


    /**
     * Generation of the Resource URI and URI in range
     */
    @Override
    public void genURI() {

        super.genURI();

        // Skipped when no operator is set.
        if (this.mImplements != null) {

            this.mImplements.genURI();
        }
    }
}
