package es.bellalia.citius.hmb.model;

/**
 * Extension of thing: knowledge used by the workflows
 */

public class Knowledge extends Thing {

    /** Ontology URI */
    public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/wfontology.owl#Knowledge";

    /**
     * Define the serialization identifier
     */
    private static final long serialVersionUID = 1L;

    /**
     * Default constructor
     */
    public Knowledge() {

    }


    /**
     * Constructor with ID
     */
    public Knowledge(String id) {

        super (id, false);
    }


    /**
     * Constructor with ID
     */
    public Knowledge(String id, boolean b) {

        super (id, false);
    }


    /**
     * Generation of the Knowledge URI and URI in range
     */
    @Override
    public void genURI() {

        super.genURI();
    }
}
