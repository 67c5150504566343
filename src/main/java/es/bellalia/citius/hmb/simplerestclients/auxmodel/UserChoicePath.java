package es.bellalia.citius.hmb.simplerestclients.auxmodel;

/**
 * One path of a user choice: its index and the task it leads to.
 */
public class UserChoicePath {

    public int pathIndex;

    public String taskId;
}
