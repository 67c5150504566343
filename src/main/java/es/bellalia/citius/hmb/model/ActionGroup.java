package es.bellalia.citius.hmb.model;

/**
 * Extension of thing
 */

public class ActionGroup extends Thing {

    /** Ontology URI */
    public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/wfontology.owl#ActionGroup";

    /**
     * Define the serialization identifier
     */
    private static final long serialVersionUID = 1L;

    /**
     * Default constructor
     */
    public ActionGroup() {

    }


    /**
     * Constructor with ID
     */
    public ActionGroup(String id) {

        super (id, false);
    }


    /**
     * Constructor with ID
     */
    public ActionGroup(String id, boolean b) {

        super (id, false);
    }


    /**
     * Generation of the ActionGroup URI and URI in range
     */
    @Override
    public void genURI() {

        super.genURI();
    }
}
