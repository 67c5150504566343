package es.bellalia.citius.hmb.model;

/**
 * Extension of sort: a value of a native data type
 */

public class NativeDataObject extends Sort {

    /** Ontology URI */
    public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/wfontology.owl#NativeDataObject";

    /**
     * Define the serialization identifier
     */
    private static final long serialVersionUID = 1L;

    /**
     * Default constructor
     */
    public NativeDataObject() {

    }


    /**
     * Constructor with ID
     */
    public NativeDataObject(String id) {

        super (id, false);
    }


    /**
     * Constructor with ID
     */
    public NativeDataObject(String id, boolean b) {

        super (id, false);
    }


    /**
     * Generation of the NativeDataObject URI and URI in range
     */
    @Override
    public void genURI() {

        super.genURI();
    }
}
