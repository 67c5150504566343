package es.bellalia.citius.hmb.model;

/**
 * Any value a property or a parameter can hold: a native value or a domain data object
 */

public class Sort extends Thing {

    /** Ontology URI */
    public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/wfontology.owl#Sort";

    /**
     * Define the serialization identifier
     */
    private static final long serialVersionUID = 1L;

    /**
     * Default constructor
     */
    public Sort() {

    }


    /**
     * Constructor with ID
     */
    public Sort(String id) {

        super (id, false);
    }


    /**
     * Constructor with ID
     */
    public Sort(String id, boolean b) {

        super (id, false);
    }


    /**
     * Generation of the Sort URI and URI in range
     */
    @Override
    public void genURI() {

        super.genURI();
    }
}
