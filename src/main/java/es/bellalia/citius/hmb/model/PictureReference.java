package es.bellalia.citius.hmb.model;

/**
 * Extension of domaindataobject
 */

public class PictureReference extends DomainDataObject {

    /** Ontology URI */
    public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/selvario.owl#PictureReference";

    /**
     * Define the serialization identifier
     */
    private static final long serialVersionUID = 1L;

    /**
     * Default constructor
     */
    public PictureReference() {

    }


    /**
     * Constructor with ID
     */
    public PictureReference(String id) {

        super (id, false);
    }


    /**
     * Constructor with ID
     */
    public PictureReference(String id, boolean b) {

        super (id, false);
    }


    /**
     * Generation of the PictureReference URI and URI in range
     */
    @Override
    public void genURI() {

        super.genURI();
    }
}
