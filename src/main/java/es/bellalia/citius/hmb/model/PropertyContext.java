package es.bellalia.citius.hmb.model;

/**
 * Extension of thing
 */

public class PropertyContext extends Thing {

    /** Ontology URI */
    public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/wfontology.owl#PropertyContext";

    /**
     * Define the serialization identifier
     */
    private static final long serialVersionUID = 1L;

    /**
     * Default constructor
     */
    public PropertyContext() {

    }


    /**
     * Constructor with ID
     */
    public PropertyContext(String id) {

        super (id, false);
    }


    /**
     * Constructor with ID
     */
    public PropertyContext(String id, boolean b) {

        super (id, false);
    }


    /**
     * Generation of the PropertyContext URI and URI in range
     */
    @Override
    public void genURI() {

        // Adds nothing to the parent's URI generation, because this class holds no object
        // properties to cascade to.
        super.genURI();
    }
}
