package es.bellalia.citius.hmb.model;

/**
 * Extension of thing
 */

public class ConditionDate extends Thing {

    /** Ontology URI */
    public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/wfontology.owl#ConditionDate";

    /**
     * Define the serialization identifier
     */
    private static final long serialVersionUID = 1L;

    /**
     * Default constructor
     */
    public ConditionDate() {

    }


    /**
     * Constructor with ID
     */
    public ConditionDate(String id) {

        super (id, false);
    }


    /**
     * Constructor with ID
     */
    public ConditionDate(String id, boolean b) {

        super (id, false);
    }


    /**
     * Generation of the ConditionDate URI and URI in range
     */
    @Override
    public void genURI() {

        super.genURI();
    }
}
