package es.bellalia.citius.hmb.sdk.engine.model;

/**
 * A user choice path together with the task it leads to.
 */
public class UserChoicePathTask extends UserChoicePath {

    public UserChoicePathTask(int pathIndex, String taskId) {
        super(pathIndex, taskId);
    }
}
