package es.bellalia.citius.hmb.model;

/**
 * Extension of domaindataobject
 */

public class SMSReference extends DomainDataObject {

    /** Ontology URI */
    public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/selvario.owl#SMSReference";

    /**
     * Define the serialization identifier
     */
    private static final long serialVersionUID = 1L;

    /**
     * The ID of the task related to this reference
     * Range: String
     */
    private String taskId;

    /**
     * Default constructor
     */
    public SMSReference() {

    }


    /**
     * Constructor with ID
     */
    public SMSReference(String id) {

        super (id, false);
    }


    /**
     * Constructor with ID
     */
    public SMSReference(String id, boolean b) {

        super (id, false);
    }


    /**
     * Sets the property taskId
     */
    public void setTaskId(String value) {

        // The task is kept as a plain ID string, so genURI does not reach it.
        this.taskId = value;
    }

    /**
     * Gets the data property taskId
     */
    public String getTaskId() {

        return this.taskId;
    }


    /**
     * Generation of the SMSReference URI and URI in range
     */
    @Override
    public void genURI() {

        // Only the parent's URI generation runs; there is nothing else here to cascade to.
        super.genURI();
    }
}
