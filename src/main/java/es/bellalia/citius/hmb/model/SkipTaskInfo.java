package es.bellalia.citius.hmb.model;

/**
 * Extension of domaindataobject
 */

public class SkipTaskInfo extends DomainDataObject {

    /** Ontology URI */
    public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/selvario.owl#SkipTaskInfo";

    /**
     * Define the serialization identifier
     */
    private static final long serialVersionUID = 1L;

    /**
     * Default constructor
     */
    public SkipTaskInfo() {

    }


    /**
     * Constructor with ID
     */
    public SkipTaskInfo(String id) {

        super (id, false);
    }


    /**
     * Constructor with ID
     */
    public SkipTaskInfo(String id, boolean b) {

        super (id, false);
    }


    /**
     * Generation of the SkipTaskInfo URI and URI in range
     */
    @Override
    public void genURI() {

        super.genURI();
    }
}
