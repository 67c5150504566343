package es.bellalia.citius.hmb.model;

/**
 * Extension of domaindataobject
 */

public class EmailReference extends DomainDataObject {

    /** Ontology URI */
    public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/selvario.owl#EmailReference";

    /**
     * Define the serialization identifier
     */
    private static final long serialVersionUID = 1L;

    /**
     * Default constructor
     */
    public EmailReference() {

    }


    /**
     * Constructor with ID
     */
    public EmailReference(String id) {

        super (id, false);
    }


    /**
     * Constructor with ID
     */
    public EmailReference(String id, boolean b) {

        super (id, false);
    }


    /**
     * Generation of the EmailReference URI and URI in range
     */
    @Override
    public void genURI() {

        super.genURI();
    }
}
