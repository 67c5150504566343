package es.bellalia.citius.hmb.model;

/**
 * Extension of thing: the operation a task or resource implements
 */

public class Operator extends Thing {

    /** Ontology URI */
    public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/wfontology.owl#Operator";

    /**
     * Define the serialization identifier
     */
    private static final long serialVersionUID = 1L;

    /**
     * Default constructor
     */
    public Operator() {

    }


    /**
     * Constructor with ID
     */
    public Operator(String id) {

        super (id, false);
    }


    /**
     * Constructor with ID
     */
    public Operator(String id, boolean b) {

        super (id, false);
    }


    /**
     * Generation of the Operator URI and URI in range
     */
    @Override
    public void genURI() {

        super.genURI();
    }
}
