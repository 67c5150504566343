/*
 * Records a chosen path as its index and the id of a task.
 */
package es.bellalia.citius.hmb.sdk.engine.model;

import java.io.Serializable;

public class UserChoicePath implements Serializable {

    public int pathIndex;
    public String taskId;

    public UserChoicePath(int pathIndex, String taskId) {
        this.pathIndex = pathIndex;
        this.taskId = taskId;
    }

    public void setPathIndex(int pathIndex) {
        this.pathIndex = pathIndex;
    }

    /**
     * The TaskURI accessors read and write the taskId field.
     */
    public void setTaskURI(String taskId) {
        this.taskId = taskId;
    }

    public int getPathIndex() {
        return pathIndex;
    }

    public String getTaskURI() {
        return taskId;
    }

}
