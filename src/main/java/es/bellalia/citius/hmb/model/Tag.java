package es.bellalia.citius.hmb.model;

/**
 * Extension of thing
 */

public class Tag extends Thing {

    /** Ontology URI */
    public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/wfontology.owl#Tag";

    /**
     * Define the serialization identifier
     */
    private static final long serialVersionUID = 1L;

    /**
     * Default constructor
     */
    public Tag() {

    }


    /**
     * Constructor with ID
     */
    public Tag(String id) {

        super (id, false);
    }


    /**
     * Constructor with ID
     */
    public Tag(String id, boolean b) {

        super (id, false);
    }


    /**
     * Generation of the Tag URI and URI in range
     */
    @Override
    public void genURI() {

        super.genURI();
    }
}
