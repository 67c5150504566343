/*
 * Metadata subclass that keeps a list of user choice path tasks and stores a readable text form of
 * that list as the metadata value.
 */
package com.selvario.client.android.app.common.model;

import es.bellalia.citius.hmb.model.Metadata;
import es.bellalia.citius.hmb.simplerestclients.auxmodel.UserChoicePath;
import es.bellalia.citius.hmb.simplerestclients.auxmodel.UserChoicePathTask;

import java.util.List;

public class UserChoicePathAsMetadata extends Metadata {
    private List<UserChoicePathTask> userChoicePaths;

    public UserChoicePathAsMetadata() {
    }

    public UserChoicePathAsMetadata(String name, List<UserChoicePathTask> userChoicePaths) {
        setWfontology_Name(name);
        // Each entry becomes [pathIndex -> taskId] followed by a comma and a space; for example,
        // two entries give "[0 -> a], [1 -> b], ".
        StringBuilder str = new StringBuilder();
        for (UserChoicePath ucp : userChoicePaths) {
            str.append("[");
            str.append("" + ucp.pathIndex);
            str.append(" -> " + ucp.taskId);
            str.append("], ");
        }
        setMetadataValue(str.toString());
        // The value string is built only here, and setUserChoicePaths does not rebuild it.
        this.userChoicePaths = userChoicePaths;
    }

    public List<UserChoicePathTask> getUserChoicePaths() {
        return userChoicePaths;
    }

    public void setUserChoicePaths(List<UserChoicePathTask> userChoicePaths) {
        this.userChoicePaths = userChoicePaths;
    }
}
