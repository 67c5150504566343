/*
 * Challenge screen where the user either rates a task with stars or writes an opinion, depending
 * on the task's operator. onCreate picks the rating type, and onCreateView sets the challenge name
 * and description and shows only the matching input. The action button validates the input and
 * sends it as a local case property through a background task attached to this fragment. A Boolean
 * true result then finishes the challenge.
 */
package com.selvario.client.android.app.common.fragments.tasks;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.selvario.client.android.app.common.R;
import com.selvario.client.android.app.common.activities.ChallengeActivity;
import com.selvario.client.android.app.common.helpers.TaskIdHelper;
import com.selvario.client.android.app.common.helpers.TaskNamingHelper;
import com.selvario.client.android.app.common.model.constants.ConstantsKt;
import com.selvario.client.android.app.common.tasks.SendLocalCasePropertyResultTask;
import com.selvario.client.android.app.common.utils.ModelUtilsKt;
import com.selvario.client.android.app.common.utils.StringUtils;
import com.selvario.client.android.app.common.utils.TaskUtils;

import es.bellalia.citius.hmb.model.IntegerType;
import es.bellalia.citius.hmb.model.ParameterValue;
import es.bellalia.citius.hmb.model.StringType;
import es.bellalia.citius.hmb.model.Task;

public class ChallengeSendRatingFragment extends ChallengeFragment {

    /**
     * Chooses which input the screen shows; it is set once in onCreate from the task operator.
     */
    private enum RatingType {
        OPINION,
        SCORE,
    }

    private TextView puntuationText;
    private TextView taskbutton;
    private RatingBar ratingBar;
    private EditText opinionET;
    /**
     * Stays null when the operator matches neither constant: then both inputs are hidden, a click
     * sends nothing, and the button still gets the opinion label.
     */
    private RatingType type;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Task task = getTaskContext().getTask();
        if (ConstantsKt.eq(task.getOperator(), ConstantsKt.getOPER_QUEST_ASSIGNPUNCT())) {
            type = RatingType.SCORE;
        } else if (ConstantsKt.eq(task.getOperator(), ConstantsKt.getOPER_QUEST_SENDOPINION())) {
            type = RatingType.OPINION;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = autoInflateJava(inflater, R.layout.fragment_challenge_send_rating, container, false);
        Task task = getTaskContext().getTask();
        ChallengeActivity.Companion.from(this).setChallengeName(TaskNamingHelper.getTaskName(getContext(), task, getTaskContext().getWorkflow()));

        // Description
        TextView descTV = (TextView) fragmentView.findViewById(R.id.activity_challenge_description);
        String description = null;
        ParameterValue paramOfDescription = TaskUtils.getParameterByName(task, "information");
        // The description comes from the task's "information" parameter when it holds a non-empty
        // string, and otherwise from the translated task description. If both are empty, the view
        // is hidden.
        if (paramOfDescription != null &&
                paramOfDescription.getNamedParameterValue() != null &&
                paramOfDescription.getNamedParameterValue() instanceof StringType &&
                !StringUtils.isEmpty(((StringType)paramOfDescription.getNamedParameterValue()).getStringValue())) {
            description = ((StringType)paramOfDescription.getNamedParameterValue()).getStringValue();
        } else if (!StringUtils.isEmpty(ModelUtilsKt.getTranslatedDescription(task, getContext()))) {
            description = ModelUtilsKt.getTranslatedDescription(task, getContext());
        }

        if (StringUtils.isEmpty(description)) {
            descTV.setVisibility(View.GONE);
        } else {
            // Surrounding whitespace is trimmed only for display, and emptiness was already
            // checked on the untrimmed text.
            descTV.setText(description.trim());
            descTV.setVisibility(View.VISIBLE);
        }

        // Button text
        taskbutton = (TextView) fragmentView.findViewById(R.id.activity_challenge_action_button_text);
        // RATING STUFF
        puntuationText = (TextView) fragmentView.findViewById(R.id.activity_challenge_rate_info);
        ratingBar = (RatingBar) fragmentView.findViewById(R.id.activity_challenge_rate_stars);
        // fromUser is ignored, so every change to the stars, including programmatic ones, updates
        // the label.
        if (type == RatingType.SCORE) {
            ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                    // The cast truncates, so 3.5 stars gives level 3.
                    starSelection((int) rating);
                }
            });
            ratingBar.setVisibility(View.VISIBLE);
            puntuationText.setVisibility(View.VISIBLE);
            taskbutton.setText(R.string.task_send_score_button);
        } else {
            puntuationText.setVisibility(View.GONE);
            ratingBar.setVisibility(View.GONE);
        }

        // OPINION STUFF
        opinionET = (EditText) fragmentView.findViewById(R.id.activity_challenge_rate_text);
        if (type == RatingType.OPINION) {
            opinionET.setVisibility(View.VISIBLE);
            taskbutton.setText(R.string.task_send_opinion_button);
        } else {
            opinionET.setVisibility(View.GONE);
        }

        // BUTTONS
        View actionButton = fragmentView.findViewById(R.id.activity_challenge_action_button);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onActionButtonClick();
            }
        });
        // This finds the same view as taskbutton, so the text set here is what finally shows.
        TextView actionButtonText = (TextView)fragmentView.findViewById(R.id.activity_challenge_action_button_text);
        if (type == RatingType.SCORE) {
            actionButtonText.setText(R.string.task_send_score_button);
        } else {
            actionButtonText.setText(R.string.task_send_opinion_button);
        }

        return fragmentView;
    }

    private void onActionButtonClick() {
        // Clicks are ignored while a background task runs, so a second send cannot start before
        // the first ends.
        if (isBackgroundTaskRunning()) {
            return;
        }
        if (type == RatingType.OPINION) {
            sendOpinion();
        } else if (type == RatingType.SCORE) {
            sendScore();
        }
    }

    private void sendOpinion() {
        String text = opinionET.getText().toString();
        // Opinions shorter than 10 characters, spaces included, are rejected with a toast; "good
        // game" has 9 characters and fails.
        if (text.length() < 10) {
            Toast.makeText(getContext(), R.string.task_send_opinion_notext_error, Toast.LENGTH_LONG).show();
            return;
        }
        StringType opinionText = new StringType();
        opinionText.setStringValue(text);
        SendLocalCasePropertyResultTask task = new SendLocalCasePropertyResultTask(getContext(), TaskIdHelper.newTaskId("sendopinion"), getTaskContext(), "opinion", opinionText);
        // attach comes before execute, so the task is registered with the fragment before it can
        // finish.
        attach(task);
        task.execute();
    }


    private void sendScore() {
        float ratingSelected = ratingBar.getRating();
        // The float is truncated, so half a star becomes 0 and is rejected the same as no rating.
        int score = (int) ratingSelected;
        if (score <= 0) {
            Toast.makeText(getContext(), R.string.task_send_score_norating_error, Toast.LENGTH_LONG).show();
            return;
        }
        IntegerType punctuation = new IntegerType();
        punctuation.setIntegerValue(score);
        // The score is sent as an integer under the property name "punctuation", while an opinion
        // goes under "opinion".
        SendLocalCasePropertyResultTask task = new SendLocalCasePropertyResultTask(getContext(), TaskIdHelper.newTaskId("sendpunct"), getTaskContext(), "punctuation", punctuation);
        attach(task);
        task.execute();
    }

    private void starSelection(int appreciationLevel) {
        // Levels 1 to 5 each map to a label; any other value, such as 0, leaves the current label
        // unchanged.
        switch (appreciationLevel) {
            case 1:
                puntuationText.setText(getString(R.string.task_puntuation_value_1));
                break;
            case 2:
                puntuationText.setText(getString(R.string.task_puntuation_value_2));
                break;
            case 3:
                puntuationText.setText(getString(R.string.task_puntuation_value_3));
                break;
            case 4:
                puntuationText.setText(getString(R.string.task_puntuation_value_4));
                break;
            case 5:
                puntuationText.setText(getString(R.string.task_puntuation_value_5));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCurrentBackgroundTaskFinishedOk(Object result) {
        // Only a Boolean true finishes the challenge; false, null or any other type does nothing
        // here.
        if (result != null && result instanceof Boolean && ((Boolean) result)) {
            finishOk();
        }
    }
}
