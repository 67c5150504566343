package es.bellalia.citius.hmb.simplerestclients.auxmodel;

/**
 * The execution status of one task of a case.
 */
public class TaskStatus {

    public String taskId;

    public String status;
}
