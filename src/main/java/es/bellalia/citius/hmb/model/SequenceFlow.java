package es.bellalia.citius.hmb.model;

/**
 * Extension of thing
 */

public class SequenceFlow extends Thing {

    /** Ontology URI */
    public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/wfontology.owl#SequenceFlow";

    /**
     * Define the serialization identifier
     */
    private static final long serialVersionUID = 1L;

    /**
     * The number of the last version
     * Range: Integer
     */
    private Integer lastVersionNumber;
    /**
     * The index of the source task
     * Range: Integer
     */
    private Integer sourceIndex;
    /**
     * The ID of the source task
     * Range: String
     */
    private String sourceTask;
    /**
     * The index of the target task
     * Range: Integer
     */
    private Integer targetIndex;
    /**
     * The ID of the target task
     * Range: String
     */
    private String targetTask;
    /**
     * The version number
     * Range: Integer
     */
    private Integer versionNumber;
    /**
     * Whether the sequence flow is disabled
     * Range: Boolean
     */
    private Boolean isDisabled;

    /**
     * Default constructor
     */
    public SequenceFlow() {

    }


    /**
     * Constructor with ID
     */
    public SequenceFlow(String id) {

        super (id, false);
    }


    /**
     * Constructor with ID
     */
    public SequenceFlow(String id, boolean b) {

        super (id, false);
    }


    /**
     * Sets the property lastVersionNumber
     */
    public void setLastVersionNumber(Integer value) {

        // Set independently of versionNumber, and no order between the two is enforced.
        this.lastVersionNumber = value;
    }

    /**
     * Gets the data property lastVersionNumber
     */
    public Integer getLastVersionNumber() {

        return this.lastVersionNumber;
    }


    /**
     * Sets the property sourceIndex
     */
    public void setSourceIndex(Integer value) {

        // The source index and the source task ID are separate fields, and nothing checks that
        // they describe the same task.
        this.sourceIndex = value;
    }

    /**
     * Gets the data property sourceIndex
     */
    public Integer getSourceIndex() {

        return this.sourceIndex;
    }


    /**
     * Sets the property sourceTask
     */
    public void setSourceTask(String value) {

        this.sourceTask = value;
    }

    /**
     * Gets the data property sourceTask
     */
    public String getSourceTask() {

        return this.sourceTask;
    }


    /**
     * Sets the property targetIndex
     */
    public void setTargetIndex(Integer value) {

        // The target index and the target task ID are separate fields, and nothing checks that
        // they describe the same task.
        this.targetIndex = value;
    }

    /**
     * Gets the data property targetIndex
     */
    public Integer getTargetIndex() {

        return this.targetIndex;
    }


    /**
     * Sets the property targetTask
     */
    public void setTargetTask(String value) {

        this.targetTask = value;
    }

    /**
     * Gets the data property targetTask
     */
    public String getTargetTask() {

        return this.targetTask;
    }


    /**
     * Sets the property versionNumber
     */
    public void setVersionNumber(Integer value) {

        this.versionNumber = value;
    }

    /**
     * Gets the data property versionNumber
     */
    public Integer getVersionNumber() {

        return this.versionNumber;
    }


    /**
     * Sets the property isDisabled
     */
    public void setIsDisabled(Boolean value) {

        // A Boolean, so null means unset, which is neither true nor false; unboxing it throws
        // NullPointerException.
        this.isDisabled = value;
    }

    /**
     * Gets the data property isDisabled
     */
    public Boolean getIsDisabled() {

        return this.isDisabled;
    }


    /**
     * Generation of the SequenceFlow URI and URI in range
     */
    @Override
    public void genURI() {

        // Tasks are referenced by ID and index only, so only the parent's URI generation runs.
        super.genURI();
    }
}
