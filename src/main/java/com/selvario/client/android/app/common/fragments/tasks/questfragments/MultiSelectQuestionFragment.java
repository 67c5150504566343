/*
 * Shows one choice question as a checkable list and turns the user's picks into an answer object.
 * One of the three setQuestion overloads must run before the view is built. Each one fills the
 * shared options list with SelectableOption wrappers and records the question id, the text and a
 * Type. onListItemClick keeps the selected flags on those wrappers, onStart rebuilds the adapter
 * and copies the flags back into the ListView check marks, and getQuestionAnswer reads only the
 * flags to build a multiple, single or true/false answer.
 */
package com.selvario.client.android.app.common.fragments.tasks.questfragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.ListFragment;

import com.selvario.client.android.app.common.R;
import com.selvario.client.android.app.common.flex.style.Style;

import es.bellalia.citius.hmb.model.MultipleAnswerQuestion;
import es.bellalia.citius.hmb.model.MultipleAnswerQuestionAnswer;
import es.bellalia.citius.hmb.model.Option;
import es.bellalia.citius.hmb.model.QuestionAnswer;
import es.bellalia.citius.hmb.model.SingleAnswerQuestion;
import es.bellalia.citius.hmb.model.SingleAnswerQuestionAnswer;
import es.bellalia.citius.hmb.model.TrueOrFalseQuestion;
import es.bellalia.citius.hmb.model.TrueOrFalseQuestionAnswer;

import java.util.ArrayList;
import java.util.List;

public class MultiSelectQuestionFragment extends ListFragment implements QuestionFragment {
    private String questionId = null;
    private String questText = null;
    /**
     * Wrappers shown by the adapter and changed by clicks. The selected flags here, not the
     * ListView's own check state, decide the answer. Each setQuestion call replaces the list, so
     * earlier picks are dropped.
     */
    private List<SelectableOption> options = null;
    private Type type;
    private Style style = null;

    public void setQuestion(MultipleAnswerQuestion question){
        this.options = new ArrayList<SelectableOption>();
        for (Option opt : question.getOptions()){
            options.add(new SelectableOption(opt));
        }
        questionId = question.getReferenceId();
        this.questText = question.getText();
        type = Type.MULTISEL;
    }

    public void setQuestion(SingleAnswerQuestion question){
        this.options = new ArrayList<SelectableOption>();
        for (Option opt : question.getOptions()){
            options.add(new SelectableOption(opt));
        }
        questionId = question.getReferenceId();
        this.questText = question.getText();
        type = Type.SINGLESEL;
    }

    /**
     * True/false questions carry no options, so two are made here, with URIs "true" and "false"
     * and localised labels. getQuestionAnswer later maps the chosen URI back to a boolean. True is
     * added first, so it is row 0.
     */
    public void setQuestion(Context context, TrueOrFalseQuestion question){
        this.options = new ArrayList<SelectableOption>();
        Option trueOpt = new Option();
        trueOpt.setURI("true");
        trueOpt.setText(context.getString(R.string.task_questionnaire_true_option));
        Option falseOpt = new Option();
        falseOpt.setURI("false");
        falseOpt.setText(context.getString(R.string.task_questionnaire_false_option));

        options.add(new SelectableOption(trueOpt));
        options.add(new SelectableOption(falseOpt));

        this.questText = question.getText();
        this.questionId = question.getReferenceId();
        type = Type.TRUEFALSE;
    }

    public void setStyle(Style style) {
        this.style = style;
    }

    @Override
    public void onStart() {
        super.onStart();

        // A new adapter over the same options list is set each time the fragment starts, and the
        // loop below restores the check marks from the stored flags.
        setListAdapter(new OptionsAdapter(getContext(), android.R.layout.simple_list_item_multiple_choice, options, style));
        getListView().setItemsCanFocus(false);
        // Only MULTISEL lets several rows stay checked. Single and true/false both use single
        // choice, which matches the clearing done in onListItemClick.
        if (type == Type.MULTISEL){
            getListView().setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        } else {
            getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        }

        //set choices
        for (int i =0 ; i < options.size(); i++){
            getListView().setItemChecked(i, options.get(i).isSelected());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance){

        View r = inflater.inflate(R.layout.fragment_challenge_quest_multisel, container, false);
        ((TextView)r.findViewById(R.id.activity_challenge_quest_question)).setText(questText);

        return r;
    }

    @Override
    public QuestionAnswer getQuestionAnswer() throws NotAnsweredException {
        // For example, with options A, B and C and only B flagged, this yields [B]. An empty list
        // means nothing was picked and is reported by the exception.
        List<Option> selectedIds = getCurrentSelectedOptions();

        if (selectedIds.size() <= 0){
            throw new NotAnsweredException();
        }

        if (type == Type.MULTISEL) {
            MultipleAnswerQuestionAnswer ans = new MultipleAnswerQuestionAnswer();
            ans.setQuestionId(this.questionId);
            ans.setSelectedOptions(selectedIds);

            return ans;
        } else if (type == Type.SINGLESEL) {
            SingleAnswerQuestionAnswer ans = new SingleAnswerQuestionAnswer();
            ans.setQuestionId(this.questionId);
            // For this type, click handling clears every other flag, so at most one option is
            // flagged and index 0 is that option.
            ans.setSelectedOption(selectedIds.get(0));

            return ans;
        } else if (type == Type.TRUEFALSE) {
            TrueOrFalseQuestionAnswer ans = new TrueOrFalseQuestionAnswer();
            // Compares the chosen option's URI with the one given to the true option, so picking
            // row 1 ("false") gives false.
            boolean res = "true".equals(selectedIds.get(0).getURI());
            ans.setBooleanResponse(res);
            ans.setQuestionId(this.questionId);

            return ans;
        }

        return null;
    }

    /**
     * Walks options in list order, so the result keeps the order in which the options were shown,
     * not the order in which they were clicked.
     */
    public List<Option> getCurrentSelectedOptions(){
        List<Option> currentSelected = new ArrayList<Option>();
        for (SelectableOption selection : options){
            if (selection.isSelected()){
                currentSelected.add(selection.getOption());
            }
        }

        return currentSelected;
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);

        // Multi-select toggles the clicked row, so clicking row 2 twice leaves it unflagged. Other
        // types clear all flags and then set the clicked one, so clicking an already chosen row
        // keeps it chosen rather than clearing the answer.
        if (type == Type.MULTISEL) {
            options.get(position).setSelected(!(options.get(position).isSelected()));
        } else {
            for (SelectableOption option : options){
                option.setSelected(false);
            }
            options.get(position).setSelected(true);
        }
    }

    public enum Type {MULTISEL, SINGLESEL, TRUEFALSE};

    /**
     * Pairs an Option with a selection flag that starts false. As an inner class, each instance
     * holds a reference to the fragment.
     */
    public class SelectableOption {
        private Option option;
        private boolean isSelected;

        public SelectableOption(Option option){
            this.option = option;
        }

        public Option getOption(){
            return this.option;
        }

        public boolean isSelected(){
            return this.isSelected;
        }

        public void setSelected(boolean flag){
            this.isSelected = flag;
        }

        public String getText(){
            return option.getText();
        }
    }

    /**
     * Renders each SelectableOption with the fragment's own row layout and an optional Style. Only
     * the text is bound here; the checked state is set through the ListView's choice mode and
     * setItemChecked.
     */
    public class OptionsAdapter extends ArrayAdapter<SelectableOption> {
        private LayoutInflater inflater;
        private Style style = null;

        public OptionsAdapter(Context context, int textViewResourceId, List<SelectableOption> objects) {
            super(context, textViewResourceId, objects);
            // Cache the LayoutInflate to avoid asking for a new one each time.
            inflater = LayoutInflater.from(context);
        }

        public OptionsAdapter(Context context, int textViewResourceId, List<SelectableOption> objects, Style style) {
            super(context, textViewResourceId, objects);
            // Cache the LayoutInflate to avoid asking for a new one each time.
            inflater = LayoutInflater.from(context);
            this.style =style;
        }

        public class OptionViewHolder {
            public TextView text;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            // A ViewHolder keeps references to children views to avoid unneccessary calls
            // to findViewById() on each row.
            OptionViewHolder holder;

            // When convertView is not null, we can reuse it directly, there is no need
            // to re-inflate it. We only inflate a new View when the convertView supplied
            // by ListView is null.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.fragment_challenge_quest_multisel_item, null);

                // Creates a ViewHolder and stores a reference to the text view
                // we want to bind data to.
                holder = new OptionViewHolder();
                holder.text = (TextView) convertView.findViewById(R.id.activity_challenge_quest_multisel_item_text);

                convertView.setTag(holder);
            } else {
                // Get the ViewHolder back to get fast access to the TextView.
                holder = (OptionViewHolder) convertView.getTag();
            }

            // Bind the data efficiently with the holder.
            SelectableOption option = getItem(position);
            // The text is rebound on every call because a recycled row may still show another
            // option's label, and the style is reapplied to every row handed out.
            holder.text.setText(option.getText());
            if (style != null) {
                style.applyStyleToMultiSelectQuestionItem(convertView);
            }

            return convertView;
        }
    }

}
