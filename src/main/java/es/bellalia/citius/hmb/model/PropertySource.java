package es.bellalia.citius.hmb.model;

/**
 * Extension of thing
 */

public class PropertySource extends Thing {

    /** Ontology URI */
    public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/wfontology.owl#PropertySource";

    /**
     * Define the serialization identifier
     */
    private static final long serialVersionUID = 1L;

    /**
     * Default constructor
     */
    public PropertySource() {

    }


    /**
     * Constructor with ID
     */
    public PropertySource(String id) {

        super (id, false);
    }


    /**
     * Constructor with ID
     */
    public PropertySource(String id, boolean b) {

        super (id, false);
    }


    /**
     * Generation of the PropertySource URI and URI in range
     */
    @Override
    public void genURI() {

        // Only the parent's URI generation runs, because this class holds no object properties to
        // cascade to.
        super.genURI();
    }
}
