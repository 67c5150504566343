package es.bellalia.citius.hmb.simplerestclients.auxmodel;

import es.bellalia.citius.hmb.model.Task;

/**
 * A user choice path together with the task it leads to.
 */
public class UserChoicePathTask extends UserChoicePath {

    public Task task;

    public Task getTask() {
        return task;
    }
}
