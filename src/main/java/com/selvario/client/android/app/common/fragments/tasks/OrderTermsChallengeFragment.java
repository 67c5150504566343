/*
 * Presents a task's terms in shuffled order as a drag-to-reorder list and submits the order the
 * user leaves them in. onCreate checks the "terms" parameter, shuffles its terms and wraps each in
 * an OrderedTerm holding its starting index. onCreateView seeds a TermsAdapter on a DragListView
 * with those wrappers and renumbers them after every drag so the shown ordinal follows the row.
 * The action button sends the adapter's current order as a TermsAndDefinitionsAnswer under
 * "terms_answer", and a Boolean true result finishes the step.
 */
package com.selvario.client.android.app.common.fragments.tasks;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.selvario.client.android.app.common.SelvarioClientApplication;
import com.selvario.client.android.app.common.R;
import com.selvario.client.android.app.common.activities.ChallengeActivity;
import com.selvario.client.android.app.common.helpers.TaskIdHelper;
import com.selvario.client.android.app.common.helpers.TaskNamingHelper;
import com.selvario.client.android.app.common.tasks.SendLocalCasePropertyResultTask;
import com.selvario.client.android.app.common.utils.ModelUtilsKt;
import com.selvario.client.android.app.common.utils.StringUtils;
import com.selvario.client.android.app.common.utils.TaskUtils;
import com.woxthebox.draglistview.DragItem;
import com.woxthebox.draglistview.DragItemAdapter;
import com.woxthebox.draglistview.DragListView;

import es.bellalia.citius.hmb.model.ParameterValue;
import es.bellalia.citius.hmb.model.StringType;
import es.bellalia.citius.hmb.model.Task;
import es.bellalia.citius.hmb.model.Term;
import es.bellalia.citius.hmb.model.TermsAndDefinitions;
import es.bellalia.citius.hmb.model.TermsAndDefinitionsAnswer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OrderTermsChallengeFragment extends ChallengeFragment {
    /**
     * Stays null when the parameter check in onCreate fails; onCreateView hands this list to the
     * adapter.
     */
    private List<OrderedTerm> terms = null;
    /**
     * Kept so the click handler can read the adapter's current order.
     */
    private DragListView dragListView = null;

    public OrderTermsChallengeFragment() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Task task = getTaskContext().getTask();
        ParameterValue tParam = TaskUtils.getParameterByName(task, "terms");
        // The parameter must exist and hold a TermsAndDefinitions value, otherwise the step ends
        // with a format error.
        if (tParam == null || !(tParam.getNamedParameterValue() instanceof TermsAndDefinitions)) {
            // bad bad
            finishChallengeFormatError();
            return;
        }
        TermsAndDefinitions tad = (TermsAndDefinitions) tParam.getNamedParameterValue();

        terms = new ArrayList<>();
        // A null or empty term list is also a format error; terms is left as an empty list then.
        if (tad.getTerms() == null || tad.getTerms().size() <= 0) {
            // bad bad
            finishChallengeFormatError();
            return;
        }

        // shuffle terms and generate their uris
        Collections.shuffle(tad.getTerms());
        int orderedTermCount = 0;
        for (Term xt : tad.getTerms()) {
            xt.genURI();
            // Starting positions follow the shuffled order: the first term gets 0 and is shown as
            // 1.
            terms.add(new OrderedTerm(xt, orderedTermCount++));
        }
        ChallengeActivity.Companion.from(this).setChallengeName(TaskNamingHelper.getTaskName(getContext(), task, getTaskContext().getWorkflow()));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = autoInflateJava(inflater,
                R.layout.fragment_challenge_orderterms_main, container, false);

        Task task = getTaskContext().getTask();
        TextView tvDesc = (TextView) v.findViewById(R.id.activity_challenge_description);
        String description = null;
        final ParameterValue challengeDescription = TaskUtils.getParameterByName(task, "information");
        // A non-empty "information" string takes precedence; otherwise the translated task
        // description is used, and with neither the view is hidden.
        if (challengeDescription != null && challengeDescription.getNamedParameterValue() != null && challengeDescription.getNamedParameterValue() instanceof StringType && !StringUtils.isEmpty(((StringType) challengeDescription.getNamedParameterValue()).getStringValue())) {
            description = ((StringType) challengeDescription.getNamedParameterValue()).getStringValue();
        } else if (!StringUtils.isEmpty(ModelUtilsKt.getTranslatedDescription(task, getContext()))) {
            description = ModelUtilsKt.getTranslatedDescription(task, getContext());
        }
        if (StringUtils.isEmpty(description)) {
            tvDesc.setVisibility(View.GONE);
        } else {
            tvDesc.setText(description.trim());
            tvDesc.setVisibility(View.VISIBLE);
        }

        final DragListView listView = (DragListView) v.findViewById(R.id.activity_challenge_orderterms_list);
        dragListView = listView;

        listView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The false flag means rows are dragged by the handle view given here, not by long press.
        TermsAdapter listAdapter = new TermsAdapter(terms, R.layout.fragment_challenge_orderterms_item, R.id.activity_challenge_orderterms_item_handler, false);
        listView.setAdapter(listAdapter, true);
        listView.setCanDragHorizontally(false);
        listView.setCustomDragItem(null);
        listView.getRecyclerView().setVerticalScrollBarEnabled(true);
        // Replaces the default floating view with one built from the row layout, filled by
        // MyDragItem.
        listView.setCustomDragItem(new MyDragItem(getContext(), R.layout.fragment_challenge_orderterms_item));
        listView.setDragListListener(new DragListView.DragListListener() {
            @Override
            public void onItemDragStarted(int position) {

            }

            @Override
            public void onItemDragEnded(int fromPosition, int toPosition) {
                // Rewrites each wrapper's position to its new index. Example: [a, b, c] with c
                // dragged to the top becomes [c, a, b] with positions 0, 1, 2.
                List<OrderedTerm> termsUpdate = ((TermsAdapter) listView.getAdapter()).getItemList();
                for (int n = 0; n < termsUpdate.size(); ++n) {
                    OrderedTerm xTerm = termsUpdate.get(n);
                    xTerm.setPosition(n);
                }
            }

            @Override
            public void onItemDragging(int itemPosition, float x, float y) {

            }
        });

        // continue
        v.findViewById(R.id.activity_challenge_action_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onActionButtonClick();
            }
        });
        // set button text
        ((TextView) v.findViewById(R.id.activity_challenge_action_button_text)).setText(R.string.task_orderterms_action);
        return v;
    }

    private void onActionButtonClick() {
        if (isLivePreviewChallenge()) {
            // not available on live challenges
            Toast.makeText(getContext(), R.string.livepreview_challenge_action, Toast.LENGTH_SHORT).show();
            return;
        }
        // prevent double tap or ...
        if (isBackgroundTaskRunning()) {
            return;
        }
        // The answer follows the adapter's list order, not the stored position fields.
        List<OrderedTerm> rawTerms = ((TermsAdapter) dragListView.getAdapter()).getItemList();
        List<Term> orderedTerms = new ArrayList<>();
        for (OrderedTerm dx : rawTerms) {
            orderedTerms.add(dx.getTerm());
        }

        TermsAndDefinitionsAnswer termsAndDefinitionsAnswer = new TermsAndDefinitionsAnswer();
        termsAndDefinitionsAnswer.setTerms(orderedTerms);

        SendLocalCasePropertyResultTask bgTask = new SendLocalCasePropertyResultTask(getContext(),
                TaskIdHelper.newTaskId("sendordertermssanswer"),
                getTaskContext(), "terms_answer", termsAndDefinitionsAnswer);

        SelvarioClientApplication.from(getContext()).getFlexConfig().getStyleSelector().getStyle(getTaskContext().getWorkflow())
                .applyStyleToSendTaskResult(bgTask, getTaskContext().getTask());
        attach(bgTask);
        bgTask.execute();
    }

    /**
     * Only a Boolean true finishes the step; null, false or any other type leaves it open.
     */
    @Override
    protected void onCurrentBackgroundTaskFinishedOk(Object result) {
        if (result != null) {
            if (result instanceof Boolean) {
                if ((boolean) result) {
                    finishOk();
                }
            }
        }
    }

    /**
     * Pairs a term with its zero-based row index, which the list shows as a one-based ordinal.
     */
    private static class OrderedTerm {
        private Term term;
        private int position;

        public OrderedTerm(Term t, int p) {
            term = t;
            position = p;
        }

        public Term getTerm() {
            return term;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int p) {
            position = p;
        }
    }

    /**
     * Only the term text is copied into the dragged view; its ordinal view keeps whatever the
     * layout holds.
     */
    private static class MyDragItem extends DragItem {


        public MyDragItem(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void onBindDragView(View clickedView, View dragView) {
            CharSequence text = ((TextView) clickedView.findViewById(R.id.activity_challenge_orderterms_item_text)).getText();
            ((TextView) dragView.findViewById(R.id.activity_challenge_orderterms_item_text)).setText(text);
        }
    }

    /**
     * Binds OrderedTerm rows to the item layout and gives each row a stable id taken from its
     * term's URI.
     */
    private static class TermsAdapter extends DragItemAdapter<OrderedTerm, TermsAdapter.TermViewHolder> {
        private int mLayoutId;
        private int mGrabHandleId;
        private boolean mDragOnLongPress;

        public TermsAdapter(List<OrderedTerm> list, int layoutId, int grabHandleId, boolean dragOnLongPress) {
            super();
            mDragOnLongPress = dragOnLongPress;
            mLayoutId = layoutId;
            mGrabHandleId = grabHandleId;
            // Stable ids come from getUniqueItemId, so terms whose URIs hash alike share an id.
            setHasStableIds(true);
            setItemList(list);
        }

        @Override
        public OrderTermsChallengeFragment.TermsAdapter.TermViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(mLayoutId, parent, false);
            return new TermViewHolder(view);
        }

        @Override
        public void onBindViewHolder(OrderTermsChallengeFragment.TermsAdapter.TermViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            OrderedTerm xterm = mItemList.get(position);
            holder.mText.setText(xterm.getTerm().getTerm());
            // Shows the one-based ordinal, for example position 2 as "3".
            holder.mOrd.setText("" + (xterm.getPosition() + 1));
        }

        @Override
        public long getUniqueItemId(int position) {
            // Depends on genURI having run in onCreate for every term.
            return mItemList.get(position).getTerm().getURI().hashCode();
        }

        public class TermViewHolder extends DragItemAdapter.ViewHolder {
            public TextView mText;
            public TextView mOrd;

            public TermViewHolder(final View itemView) {
                // Passes the adapter's grab handle id and long-press flag to each row's drag
                // handling.
                super(itemView, mGrabHandleId, mDragOnLongPress);
                mText = (TextView) itemView.findViewById(R.id.activity_challenge_orderterms_item_text);
                mOrd = (TextView) itemView.findViewById(R.id.activity_challenge_orderterms_item_ord);
            }
        }
    }
}
