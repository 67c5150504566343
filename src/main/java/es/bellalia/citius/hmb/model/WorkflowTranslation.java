package es.bellalia.citius.hmb.model;

/**
 * Extension of translation
 */

public class WorkflowTranslation extends Translation {

    /** Ontology URI */
    public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/wfontology.owl#WorkflowTranslation";

    /**
     * Define the serialization identifier
     */
    private static final long serialVersionUID = 1L;

    /**
     * Default constructor
     */
    public WorkflowTranslation() {

    }


    /**
     * Constructor with ID
     */
    public WorkflowTranslation(String id) {

        super (id, false);
    }


    /**
     * Constructor with ID
     */
    public WorkflowTranslation(String id, boolean b) {

        super (id, false);
    }


    /**
     * Generation of the WorkflowTranslation URI and URI in range
     */
    @Override
    public void genURI() {

        super.genURI();
    }
}
