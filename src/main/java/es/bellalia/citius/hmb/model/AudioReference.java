package es.bellalia.citius.hmb.model;

/**
 * Extension of domaindataobject
 */

public class AudioReference extends DomainDataObject {

    /** Ontology URI */
    public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/selvario.owl#AudioReference";

    /**
     * Define the serialization identifier
     */
    private static final long serialVersionUID = 1L;

    /**
     * Default constructor
     */
    public AudioReference() {

    }


    /**
     * Constructor with ID
     */
    public AudioReference(String id) {

        super (id, false);
    }


    /**
     * Constructor with ID
     */
    public AudioReference(String id, boolean b) {

        super (id, false);
    }


    /**
     * Generation of the AudioReference URI and URI in range
     */
    @Override
    public void genURI() {

        super.genURI();
    }
}
