package es.bellalia.citius.hmb.model;

/**
 * Extension of domaindataobject
 */

public class BadgeReference extends DomainDataObject {

    /** Ontology URI */
    public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/selvario.owl#BadgeReference";

    /**
     * Define the serialization identifier
     */
    private static final long serialVersionUID = 1L;

    /**
     * Default constructor
     */
    public BadgeReference() {

    }


    /**
     * Constructor with ID
     */
    public BadgeReference(String id) {

        super (id, false);
    }


    /**
     * Constructor with ID
     */
    public BadgeReference(String id, boolean b) {

        super (id, false);
    }


    /**
     * Generation of the BadgeReference URI and URI in range
     */
    @Override
    public void genURI() {

        super.genURI();
    }
}
