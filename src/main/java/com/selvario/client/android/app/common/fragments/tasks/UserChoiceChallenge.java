/*
 * Lets the user pick exactly one of the paths listed in the task's "userchoicepaths" metadata.
 * onCreate turns each path into a SelectableOption labeled with its task name and fetches the
 * workflow style. onCreateView shows the options in a ListView through OptionsAdapter, whose row
 * clicks go to onListItemClick to keep a single selection. The action button sends the chosen
 * path's pathIndex as an integer case property named "virtual_select_" plus the current task ID,
 * and any successful finish of that background task closes the challenge.
 */
package com.selvario.client.android.app.common.fragments.tasks;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.selvario.client.android.app.common.SelvarioClientApplication;
import com.selvario.client.android.app.common.R;
import com.selvario.client.android.app.common.activities.ChallengeActivity;
import com.selvario.client.android.app.common.flex.style.Style;
import com.selvario.client.android.app.common.flex.style.StyleSelector;
import com.selvario.client.android.app.common.helpers.TaskIdHelper;
import com.selvario.client.android.app.common.helpers.TaskNamingHelper;
import com.selvario.client.android.app.common.model.UserChoicePathAsMetadata;
import com.selvario.client.android.app.common.tasks.SendLocalCasePropertyResultTask;
import com.selvario.client.android.app.common.utils.ModelUtilsKt;
import com.selvario.client.android.app.common.utils.StringUtils;
import com.selvario.client.android.app.common.utils.TaskUtils;

import es.bellalia.citius.hmb.model.IntegerType;
import es.bellalia.citius.hmb.model.Metadata;
import es.bellalia.citius.hmb.model.Task;
import es.bellalia.citius.hmb.simplerestclients.auxmodel.UserChoicePathTask;
import es.bellalia.citius.hmb.simplerestclients.auxmodel.WorkflowDescriptor;

import java.util.ArrayList;
import java.util.List;

public class UserChoiceChallenge extends ChallengeFragment {

    /**
     * Filled in onCreate in metadata order; the adapter and both click handlers work on this same
     * list.
     */
    private List<SelectableOption> userChoicePaths = null;
    private TextView description;
    /**
     * Workflow style used to decorate the list rows.
     */
    private Style style = null;

    /**
     * Wraps a path with its display text and a selection flag that survives row recycling, since
     * getView copies the flag back onto each row.
     */
    public class SelectableOption {
        private UserChoicePathTask option;
        /**
         * Starts false, so no option is selected when the list first appears.
         */
        private boolean isSelected;
        private String text;

        public SelectableOption(UserChoicePathTask opt, String text) {
            option = opt;
            this.text = text;
        }

        public UserChoicePathTask getOption() {
            return option;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        public String getText() {
            return text;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Task thisTask = getTaskContext().getTask();

        WorkflowDescriptor wfDescriptor = getTaskContext().getWorkflow();

        // This style comes from the StyleSelector module, while the send step later gets its style
        // through the flex config.
        style = SelvarioClientApplication.from(getContext()).getModule(StyleSelector.class).getStyle(getTaskContext().getWorkflow());

        // ver si tiene asociado el metadata userchoicepaths.
        Metadata userChoiceMeta = TaskUtils.getMetadata(thisTask.getMetadata(), "userchoicepaths");

        // Stays true unless the metadata is a UserChoicePathAsMetadata with at least one path; a
        // missing or empty list ends the challenge with a format error.
        boolean badMetadata = true;

        if (userChoiceMeta instanceof UserChoicePathAsMetadata) {
            List<UserChoicePathTask> userChoicePathTasks = ((UserChoicePathAsMetadata) userChoiceMeta).getUserChoicePaths();

            if (userChoicePathTasks != null && userChoicePathTasks.size() > 0) {
                userChoicePaths = new ArrayList<>();
                for (UserChoicePathTask path : userChoicePathTasks) {
                    // The label is the name of the path's task, resolved against the current
                    // workflow.
                    userChoicePaths.add(new SelectableOption(path, TaskNamingHelper.getTaskName(getContext(), path.getTask(), wfDescriptor)));
                }
                badMetadata = false;
            }
        }

        if (badMetadata) {
            finishChallengeFormatError();
            return;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View main = autoInflateJava(inflater, R.layout.fragment_challenge_userchoice_main, container, false);

        Task thisTask = getTaskContext().getTask();

        // set Activity title
        ChallengeActivity.Companion.from(this).setChallengeName(TaskNamingHelper.getTaskName(getContext(), thisTask, getTaskContext().getWorkflow()));

        // configure this with proper text
        description = main.findViewById(R.id.activity_challenge_description);

        // title
        String desc = ModelUtilsKt.getTranslatedDescription(thisTask, getContext());

        if (!StringUtils.isEmpty(desc)) {
            description.setText(desc.trim());
            description.setVisibility(View.VISIBLE);
        } else {
            // hide if empty
            description.setVisibility(View.GONE);
        }

        // Passing the style makes getView decorate each row; resource 0 goes unused because
        // getView inflates its own layout.
        OptionsAdapter adapter = new OptionsAdapter(getContext(), 0, userChoicePaths, style);
        ListView lv = (ListView) main.findViewById(R.id.activity_challenge_userchoice_list);
        lv.setAdapter(adapter);

        main.findViewById(R.id.activity_challenge_action_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onActionButtonClick();
            }
        });

        // resolve string resource for action button
        TextView buttonText = main.findViewById(R.id.activity_challenge_action_button_text);
        buttonText.setText(R.string.task_info_action);

        return main;
    }

    private void onActionButtonClick() {
        if (isLivePreviewChallenge()) {
            Toast.makeText(getContext(), R.string.livepreview_challenge_action, Toast.LENGTH_SHORT).show();
            return;
        }

        // Counts selected options and keeps the last one found; onListItemClick keeps at most one
        // selected, and the count still guards against more.
        int nSelected = 0;
        UserChoicePathTask selectedOption = null;
        for (SelectableOption option : userChoicePaths) {
            if (option.isSelected()) {
                nSelected += 1;
                selectedOption = option.getOption();
            }
        }

        // Zero or more than one selection both show the same no-selection toast and send nothing.
        if (nSelected <= 0) {
            Toast.makeText(getContext(), R.string.task_userchoice_noselection, Toast.LENGTH_LONG).show();
        } else if (nSelected == 1) {
            IntegerType selectedPath = new IntegerType();
            // The value sent is the path's pathIndex, not the option's position in the list.
            selectedPath.setIntegerValue(selectedOption.pathIndex);

            // The property name joins "virtual_select_" with this task's ID, so a task ID "t7"
            // gives "virtual_select_t7".
            SendLocalCasePropertyResultTask sendResultTask = new SendLocalCasePropertyResultTask(
                    getContext(),
                    TaskIdHelper.newTaskId("userchoicet1"),
                    getTaskContext(),
                    "virtual_select_" + getTaskContext().getTaskId(),
                    selectedPath);

            Style style = SelvarioClientApplication.from(getContext()).getFlexConfig().getStyleSelector().getStyle(getTaskContext().getWorkflow());
            // The workflow style can adjust the send task before it is attached and run.
            style.applyStyleToSendTaskResult(sendResultTask, getTaskContext().getTask());

            attach(sendResultTask);

            sendResultTask.execute();
        } else {
            // Force to have exactly 1 selected path only.
            Toast.makeText(getContext(), R.string.task_userchoice_noselection, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Tapping an already selected option does nothing, so a selection can be moved but not
     * cleared.
     */
    private void onListItemClick(ListView l, View v, SelectableOption o) {
        if (!o.isSelected()) {
            // Clears the selected state on every visible row and on every option, so at most one
            // stays selected.
            for (int i = 0, childCount = l.getChildCount(); i < childCount; i++) {
                l.getChildAt(i).setSelected(false);
            }

            for (SelectableOption option : userChoicePaths) {
                option.setSelected(false);
            }

            // v is one of the rows the loop just cleared, so this selects the option, and the row
            // then mirrors it.
            o.setSelected(!v.isSelected());
            v.setSelected(o.isSelected());
        }
    }

    /**
     * Adapter over the options list; each row reuses the multi-select question item layout.
     */
    public class OptionsAdapter extends ArrayAdapter<SelectableOption> {

        private LayoutInflater inflater;
        private Style style = null;

        public OptionsAdapter(Context context, int resource, List<SelectableOption> objects) {
            super(context, resource, objects);
            inflater = LayoutInflater.from(context);
        }

        /**
         * With this constructor rows get the workflow style; the three-argument one leaves style
         * null and rows unstyled.
         */
        public OptionsAdapter(Context context, int resource, List<SelectableOption> objects, Style style) {
            super(context, resource, objects);
            inflater = LayoutInflater.from(context);
            this.style = style;

        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            final OptionViewHolder viewHolder;
            // A new row is inflated once and keeps its text view in a holder stored as its tag; a
            // recycled row takes the holder back from the tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.fragment_challenge_quest_multisel_item, null);
                viewHolder = new OptionViewHolder();
                viewHolder.text = convertView.findViewById(R.id.activity_challenge_quest_multisel_item_text);
                viewHolder.rootView = convertView;
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (OptionViewHolder) convertView.getTag();
            }

            final SelectableOption item = getItem(position);
            viewHolder.text.setText(item.getText());
            // Restores the row's selected state from its option, since a recycled row may still
            // show another option's state.
            convertView.setSelected(item.isSelected());

            if (style != null) {
                style.applyStyleToMultiSelectQuestionItem(convertView);
            }

            // The listener is set again on each bind because a recycled row now stands for a new
            // position; the option is looked up at click time.
            viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // parent is cast to ListView, so this adapter works only inside one.
                    onListItemClick((ListView) parent, v, getItem(position));
                }
            });
            return convertView;
        }

        public class OptionViewHolder {
            public TextView text;
            public View rootView;
        }
    }

    /**
     * Finishes on any successful result, whatever its value or type.
     */
    @Override
    protected void onCurrentBackgroundTaskFinishedOk(Object result) {
        // everything ok, we can simply finish this activity:
        finishOk();
    }
}
