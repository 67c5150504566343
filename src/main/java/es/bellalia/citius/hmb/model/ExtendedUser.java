package es.bellalia.citius.hmb.model;

/**
 * Extension of user
 */

public class ExtendedUser extends User {

    /** Ontology URI */
    public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/selvario.owl#ExtendedUser";

    /**
     * Define the serialization identifier
     */
    private static final long serialVersionUID = 1L;

    /**
     * Default constructor
     */
    public ExtendedUser() {

    }


    /**
     * Constructor with ID
     */
    public ExtendedUser(String id) {

        super (id, false);
    }


    /**
     * Constructor with ID
     */
    public ExtendedUser(String id, boolean b) {

        super (id, false);
    }


    /**
     * Generation of the ExtendedUser URI and URI in range
     */
    @Override
    public void genURI() {

        super.genURI();
    }
}
