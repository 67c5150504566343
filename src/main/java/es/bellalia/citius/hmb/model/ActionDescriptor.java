package es.bellalia.citius.hmb.model;

/**
 * Extension of thing
 */

public class ActionDescriptor extends Thing {

    /** Ontology URI */
    public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/wfontology.owl#ActionDescriptor";

    /**
     * Define the serialization identifier
     */
    private static final long serialVersionUID = 1L;

    /**
     * Default constructor
     */
    public ActionDescriptor() {

    }


    /**
     * Constructor with ID
     */
    public ActionDescriptor(String id) {

        super (id, false);
    }


    /**
     * Constructor with ID
     */
    public ActionDescriptor(String id, boolean b) {

        super (id, false);
    }


    /**
     * Generation of the ActionDescriptor URI and URI in range
     */
    @Override
    public void genURI() {

        super.genURI();
    }
}
