package es.bellalia.citius.hmb.simplerestclients.auxmodel;

/**
 * A workflow offered to the user, with its execution, its status and whether the user accepted
 * it.
 */
public class SegmentationEntryWithWF {

    public WorkflowDescriptor workflow;

    public String executionId;

    public String status;

    public boolean accepted;
}
