/*
 * Shows a grid of images taken from the task's "information" parameter and lets the user pick one,
 * several, or an ordered sequence of them, then sends the picks as a case property result.
 * onCreate builds the SelectableImage list, onCreateView inflates one SelectableView per image and
 * registers the fragment as their check listener, and onCheckedChanged keeps the single choice or
 * hands out order numbers through usedIndexes. onActionButtonClick checks the selection, builds
 * the result and runs a SendLocalCasePropertyResultTask, and onCurrentBackgroundTaskFinishedOk
 * finishes the challenge when that task returns true. setMode has to be called before views are
 * checked in ordered mode, since usedIndexes is only created there.
 */
package com.selvario.client.android.app.common.fragments.tasks;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.TextView;
import android.widget.Toast;

import androidx.gridlayout.widget.GridLayout;

import com.selvario.client.android.app.common.SelvarioClientApplication;
import com.selvario.client.android.app.common.R;
import com.selvario.client.android.app.common.activities.ChallengeActivity;
import com.selvario.client.android.app.common.apiclient.RESTAPIClients;
import com.selvario.client.android.app.common.helpers.TaskIdHelper;
import com.selvario.client.android.app.common.helpers.TaskNamingHelper;
import com.selvario.client.android.app.common.tasks.SendLocalCasePropertyResultTask;
import com.selvario.client.android.app.common.ui.DynamicLoadingImageView;
import com.selvario.client.android.app.common.ui.SelectableView;
import com.selvario.client.android.app.common.utils.ModelUtilsKt;
import com.selvario.client.android.app.common.utils.StringUtils;
import com.selvario.client.android.app.common.utils.TaskUtils;

import es.bellalia.citius.hmb.model.IntegerType;
import es.bellalia.citius.hmb.model.NativeDataObject;
import es.bellalia.citius.hmb.model.ParameterValue;
import es.bellalia.citius.hmb.model.StringType;
import es.bellalia.citius.hmb.model.Task;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Select image(s) from given URLs challenge
 */
public class SelectImagesChallengeFragment extends ChallengeFragment implements SelectableView.OnCheckedChangeListener {
    /**
     * The mode picks the result shape: single sends an IntegerType under "image_selection_index",
     * while multi and ordered send a "//"-joined string under "image_selections_index".
     */
    public enum SelectionMode {
        SINGLE_SELECTION,
        MULTI_SELECTION,
        ORDERED_SELECTION
    }


    private String description = null;
    private List<SelectableImage> images = null;
    private SelectionMode mode = SelectionMode.SINGLE_SELECTION;
    /**
     * Zero-based order numbers handed out in ordered mode, kept in ascending order by
     * onCheckedChanged; stays null in the other modes, where it is never read.
     */
    private List<Integer> usedIndexes = null;

    /**
     * Each call that sets ORDERED_SELECTION starts an empty usedIndexes; other modes leave the
     * list as it was.
     */
    public void setMode(SelectionMode mode) {
        this.mode = mode;
        if(mode == SelectionMode.ORDERED_SELECTION) {
            usedIndexes = new ArrayList<>();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The clients are only needed to resolve image references that are not full http URLs.
        RESTAPIClients clients = SelvarioClientApplication.from(getContext()).getClients();

        // Challenge name
        Task task = getTaskContext().getTask();
        ChallengeActivity activity = ChallengeActivity.Companion.from(this);
        activity.setChallengeName(TaskNamingHelper.getTaskName(getContext(), task, getTaskContext().getWorkflow()));

        // get the description (either the text_to_show parameter or the translated description)
        try {
            // Any exception here, such as a missing parameter or a value that is not a StringType,
            // is swallowed so that the fallback below decides the description.
            description = ((StringType) TaskUtils.getParameterByName(task, "text_to_show").getNamedParameterValue()).getStringValue();
        } catch(Exception ex) {
        }
        if(StringUtils.isEmpty(description)) {
            description = ModelUtilsKt.getTranslatedDescription(task, getContext());
        }

        // parse images
        ParameterValue parameterByName = TaskUtils.getParameterByName(task, "information");
        // Without a string "information" parameter the challenge ends with an error; images is
        // still set to an empty list so onCreateView can iterate it.
        if(parameterByName == null || parameterByName.getNamedParameterValue() == null || !(parameterByName.getNamedParameterValue() instanceof StringType)) {
            finishError();
            images = new ArrayList<>();
            return;
        }

        images = new ArrayList<>();
        // Indexes are one-based in the order the URLs appear: the first URL gets 1, the second 2,
        // and these are the values sent in the result.
        int i = 1;
        for(String imageUrl : StringUtils.splitUrlsSlashSlash(((StringType) parameterByName.getNamedParameterValue()).getStringValue())) {
            // The check also accepts "https"; anything else is resolved by the clients into a full
            // image URL.
            if (!imageUrl.startsWith("http")) {
                imageUrl = clients.resolveSelvarioImageUrl(imageUrl);
            }
            images.add(new SelectableImage(i++, imageUrl));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = autoInflateJava(inflater, R.layout.fragment_challenge_selimgs_main, container, false);

        // Description handling
        TextView descriptionView = (TextView) mainView.findViewById(R.id.activity_challenge_description);
        if(StringUtils.isEmpty(description)) {
            descriptionView.setVisibility(View.GONE);
        } else {
            descriptionView.setVisibility(View.VISIBLE);
            descriptionView.setText(description.trim());
        }

        // Images handling
        GridLayout gl = (GridLayout) mainView.findViewById(R.id.activity_challenge_selimgs_grid);
        int i = 1;
        for(SelectableImage image : images) {
            SelectableView sv = null;
            // The ordered layout carries the view_selectable_view_index text view that
            // onCheckedChanged fills with the order number.
            if(this.mode == SelectionMode.ORDERED_SELECTION) {
                sv = (SelectableView) inflater.inflate(R.layout.fragment_challenge_selimgs_order_img, gl, false);
            } else {
                sv = (SelectableView) inflater.inflate(R.layout.fragment_challenge_selimgs_img, gl, false);
            }
            // The layout's first child is expected to be the image view that loads the URL.
            DynamicLoadingImageView picture = (DynamicLoadingImageView) sv.getChildAt(0);
            picture.setImageURL(image.getUrl());
            // Linking the view lets the selection state be read back from it on the action button
            // click.
            image.setSelectableView(sv);
            sv.setOnCheckedChangeListener(this);
            // The seventh image, for example, gets the tag "img0007".
            sv.setTag(String.format("img%04d", i));
            gl.addView(sv);
            i++;
        }

        // attach action button click handler
        View actionButton = mainView.findViewById(R.id.activity_challenge_action_button);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onActionButtonClick();
            }
        });
        ((TextView)mainView.findViewById(R.id.activity_challenge_action_button_text)).setText(R.string.task_select_image_button);

        return mainView;
    }

    private void onActionButtonClick() {
        // In live preview only a message is shown and nothing is sent.
        if(isLivePreviewChallenge()) {
            Toast.makeText(getContext(), R.string.livepreview_challenge_action, Toast.LENGTH_SHORT).show();
            return;
        }
        String selectionsKey = null;
        NativeDataObject selectionsValue = null;

        // For example, with images 2 and 5 checked the value becomes "2//5".
        if(mode == SelectionMode.MULTI_SELECTION) {
            StringBuilder selectionBuilder = new StringBuilder();
            for(SelectableImage image : images) {
                if(image.getSelectableView().isChecked()) {
                    if(selectionBuilder.length() > 0) selectionBuilder.append("//");
                    selectionBuilder.append(image.getIndex());
                }
            }
            String sel = selectionBuilder.toString();
            if(StringUtils.isEmpty(sel)) {
                Toast.makeText(getContext(), R.string.task_select_image_no_selection, Toast.LENGTH_LONG).show();
                return; // no selection made, simply do nothing
            }
            StringType type = new StringType();

            selectionsKey = "image_selections_index";
            type.setStringValue(sel);
            selectionsValue = type;
        } else if(mode == SelectionMode.SINGLE_SELECTION) {
            // The last checked image wins, though onCheckedChanged keeps at most one checked in
            // this mode; -1 means nothing was picked.
            int selectedIndex = -1;
            for(SelectableImage image : images) {
                if(image.getSelectableView().isChecked()){
                    selectedIndex = image.getIndex();
                }
            }
            if(selectedIndex < 0) {
                Toast.makeText(getContext(), R.string.task_select_image_no_selection, Toast.LENGTH_LONG).show();
                return; // no selection made, simply do nothing
            }
            IntegerType type = new IntegerType();
            selectionsKey = "image_selection_index";
            type.setIntegerValue(selectedIndex);
            selectionsValue = type;
        } else if(mode == SelectionMode.ORDERED_SELECTION) {
            StringBuilder selectionBuilder = new StringBuilder();
            int maxSelectionIndex = -1;
            int selCount = 0;
            // Sorting reorders the images list itself: checked images come first by selectionIndex
            // and unchecked ones after, so the joined indexes follow the user's order, e.g. image
            // 3 numbered first and image 1 second give "3//1".
            Collections.sort(images);
            for(SelectableImage image : images) {
                if(image.getSelectableView().isChecked()) {
                    if(selectionBuilder.length() > 0) selectionBuilder.append("//");
                    selectionBuilder.append(image.getIndex());
                    selCount++;
                    if(image.getSelectionIndex() > maxSelectionIndex)
                        maxSelectionIndex = image.getSelectionIndex();
                }
            }
            String sel = selectionBuilder.toString();
            if(selCount <= 0) {
                Toast.makeText(getContext(), R.string.task_select_image_no_selection, Toast.LENGTH_LONG).show();
                return; // no selection made, simply do nothing
            }
            // Order numbers are zero-based, so without gaps the largest equals the count minus
            // one; checking A, B and C (0, 1, 2) and then unchecking B leaves max 2 with count 2,
            // which asks the user to fix the order.
            if(maxSelectionIndex != selCount-1) {
                Toast.makeText(getContext(), R.string.task_select_image_fix_selection, Toast.LENGTH_LONG).show();
                return; // selection order has gaps, ask the user to fix it
            }
            StringType type = new StringType();

            selectionsKey = "image_selections_index";
            type.setStringValue(sel);
            selectionsValue = type;
        }


        // selectionsKey and selectionsValue are set by whichever mode branch ran, since every mode
        // returns early on an empty selection.
        SendLocalCasePropertyResultTask task = new SendLocalCasePropertyResultTask(getContext(), TaskIdHelper.newTaskId("sendselimgresult"), getTaskContext(), selectionsKey, selectionsValue);
        // The workflow's style is applied to the task before it is attached and executed.
        SelvarioClientApplication.from(getContext()).getFlexConfig().getStyleSelector().getStyle(getTaskContext().getWorkflow()).applyStyleToSendTaskResult(task, getTaskContext().getTask());
        attach(task);
        task.execute();
    }

    @Override
    protected void onCurrentBackgroundTaskFinishedOk(Object taskResult) {
        // Only a Boolean true finishes the challenge; false or any other result leaves it open.
        if(taskResult != null && taskResult instanceof Boolean && ((Boolean)taskResult)) {
            finishOk();
        }
    }

    @Override
    public void onCheckedChanged(Checkable checkableView, boolean isCheckedNow) {
        // Changes are acted upon only while the fragment is visible.
        if(mode == SelectionMode.SINGLE_SELECTION && isVisible())
        {
            // check this checkable and uncheck others (only one can be selected)
            for(SelectableImage image : images) {
                // Every other view is unchecked whether this one was just checked or unchecked.
                if(image.getSelectableView() != checkableView)
                    image.getSelectableView().setChecked(false);
            }
        }
        else if(mode == SelectionMode.ORDERED_SELECTION && isVisible())
        {
            View v = (View) checkableView;
            TextView numbers = (TextView) v.findViewById(R.id.view_selectable_view_index);
            // The tag holds the order number last given to this view, or null if it was never
            // numbered.
            Integer tag = (Integer) numbers.getTag();
            if(isCheckedNow)
            {
                // take the first free order number (fill gaps first)
                int order = -1;
                // Because usedIndexes is ascending, the first position whose value exceeds its
                // position marks a gap; with [0, 2], position 1 holds 2, so order becomes 1 and
                // the list becomes [0, 1, 2].
                for(int i=0; i<usedIndexes.size(); i++) {
                    Integer number = usedIndexes.get(i);
                    if(number > i) {
                        int orderIndex = 0;
                        if(i > 0)
                            orderIndex = usedIndexes.get(i-1)+1;
                        order = orderIndex;
                        usedIndexes.add(orderIndex, i);
                        break;
                    }
                }
                // Without a gap the next number follows the largest, e.g. [0, 1] hands out 2.
                if(order < 0 && usedIndexes.size() > 0) {
                    Integer nextOrder = usedIndexes.get(usedIndexes.size()-1) + 1;
                    order = nextOrder;
                    usedIndexes.add(nextOrder);
                } else if(order < 0 && usedIndexes.size() <= 0) {
                    usedIndexes.add(Integer.valueOf(0));
                    order = 0;
                }
                // The shown number is one-based, so order 0 displays as "1".
                numbers.setText(""+(order+1));
                numbers.setTag(Integer.valueOf(order));

                for(SelectableImage image : images) {
                    if (image.getSelectableView() == checkableView)
                        image.setSelectionIndex(order);
                }
            }
            else
            {
                if(tag != null) {
                    // tag is an Integer, so remove drops that value rather than the entry at that
                    // position, freeing the number for the next check.
                    usedIndexes.remove(tag);
                }
            }
        }
        // in multi selection mode there is nothing to do (any checkable state is allowed)
    }


    /**
     * Pairs an image's result index and URL with its view and, in ordered mode, the order number
     * it was given.
     */
    public static class SelectableImage implements Comparable<SelectableImage> {
        private int index;  // the selectable index (to be used in the task result)
        private String url; // the selectable url
        private SelectableView selectableView; // the selectable view
        /**
         * Stays -1 until onCheckedChanged numbers the image in ordered mode.
         */
        private int selectionIndex = -1;

        public SelectableImage(int index, String url) {
            this.index = index;
            this.url = url;
        }
        public SelectableImage(int index, String url, SelectableView selectableView) {
            this.index = index;
            this.url = url;
            this.selectableView = selectableView;
        }
        public SelectableView getSelectableView() { return selectableView; }
        public void setSelectableView(SelectableView view) { this.selectableView = view; }
        public int getIndex(){ return index; }
        public String getUrl(){ return url; }
        public int getSelectionIndex() { return selectionIndex; }
        public void setSelectionIndex(int selectionIndex) { this.selectionIndex = selectionIndex; }

        /**
         * Checked images sort before unchecked ones and two checked images sort by selectionIndex;
         * two unchecked images, or any pair with a null view, compare equal, so the stable sort
         * keeps their list order.
         */
        @Override
        public int compareTo(SelectableImage o) {
            // both selected: order by selection index
            if(selectableView != null && selectableView.isChecked() && o.getSelectableView() != null && o.getSelectableView().isChecked())
                return Integer.valueOf(selectionIndex).compareTo(o.getSelectionIndex());
            // only this one selected: goes first
            if(selectableView != null && selectableView.isChecked() && o.getSelectableView() != null && !o.getSelectableView().isChecked())
                return -1;
            // only the other one selected: goes after
            if(selectableView != null && !selectableView.isChecked() && o.getSelectableView() != null && o.getSelectableView().isChecked())
                return 1;
            return 0;
        }
    }
}
