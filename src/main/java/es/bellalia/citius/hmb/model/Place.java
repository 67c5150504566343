package es.bellalia.citius.hmb.model;

/**
 * Extension of domaindataobject
 */

public class Place extends DomainDataObject {

    /** Ontology URI */
    public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/selvario.owl#Place";

    /**
     * Define the serialization identifier
     */
    private static final long serialVersionUID = 1L;

    /**
     * Default constructor
     */
    public Place() {

    }


    /**
     * Constructor with ID
     */
    public Place(String id) {

        super (id, false);
    }


    /**
     * Constructor with ID
     */
    public Place(String id, boolean b) {

        super (id, false);
    }


    /**
     * Generation of the Place URI and URI in range
     */
    @Override
    public void genURI() {

        super.genURI();
    }
}
