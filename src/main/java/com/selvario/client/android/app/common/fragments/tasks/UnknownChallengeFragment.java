/*
 * Fallback challenge screen for tasks with no dedicated view: it sets the activity title to the
 * task name and shows a fixed layout with no action. In debug builds onCreate also prints the
 * task's operator URI, each parameter and each metadata entry to standard output.
 */
package com.selvario.client.android.app.common.fragments.tasks;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selvario.client.android.app.common.SelvarioClientApplication;
import com.selvario.client.android.app.common.R;
import com.selvario.client.android.app.common.activities.ChallengeActivity;
import com.selvario.client.android.app.common.helpers.TaskNamingHelper;

import es.bellalia.citius.hmb.model.Metadata;
import es.bellalia.citius.hmb.model.ParameterValue;
import es.bellalia.citius.hmb.model.StringType;
import es.bellalia.citius.hmb.model.Task;

import java.util.List;

public class UnknownChallengeFragment extends ChallengeFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Task task = getTaskContext().getTask();
        // set Activity title
        ChallengeActivity.Companion.from(this).setChallengeName(TaskNamingHelper.getTaskName(getContext(), task, getTaskContext().getWorkflow()));

        // The dump runs only when the build config module reports a debug build.
        if (SelvarioClientApplication.from(getContext()).getBuildConfigModule().debug()) {
            System.out.println("OPER = " + task.getOperator().getURI());

            List<ParameterValue> params = task.getParameterValue();
            if (params != null) {
                for (ParameterValue param : params) {
                    // String parameters print their raw string value; any other value, including
                    // null, prints through string concatenation.
                    if (param.getNamedParameterValue() != null && param.getNamedParameterValue() instanceof StringType) {
                        System.out.println("PARAM: " + param.getNamedParameter().getWfontology_Name() + " = " + ((StringType) param.getNamedParameterValue()).getStringValue());
                    } else {
                        System.out.println("PARAM: " + param.getNamedParameter().getWfontology_Name() + " = " + param.getNamedParameterValue());
                    }
                }
            }

            // Null parameter or metadata lists are skipped instead of printed.
            if (task.getMetadata() != null) {
                for (Metadata meta : task.getMetadata()) {
                    System.out.println("METADATA: " + meta.getWfontology_Name() + " = " + meta.getMetadataValue());
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // No button is wired here, so this screen never sends a result.
        return autoInflateJava(inflater, R.layout.fragment_challenge_unknown, container, false);
    }
}
