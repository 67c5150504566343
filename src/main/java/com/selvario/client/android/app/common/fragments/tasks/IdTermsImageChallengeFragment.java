/*
 * Runs a matching challenge in which the user pairs text terms with numbered regions drawn over an
 * image. The answer is the chosen term-to-region pairs. onCreate reads the prompt, the image URL
 * and the image areas from task parameters. It turns each area into one TermElement and one
 * RegionElement and shuffles them together with a fixed seed. onCreateView splits them again:
 * regions become views placed at their coordinates over the image, and terms go to a grid. A
 * shared SelectionPairHelper records which term is paired with which region. The action button
 * turns those pairs into an ImageSelectionAreas answer and sends it.
 */
package com.selvario.client.android.app.common.fragments.tasks;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.selvario.client.android.app.common.SelvarioClientApplication;
import com.selvario.client.android.app.common.R;
import com.selvario.client.android.app.common.activities.ChallengeActivity;
import com.selvario.client.android.app.common.adapter.TermToGridAdapter;
import com.selvario.client.android.app.common.helpers.SelectionPairHelper;
import com.selvario.client.android.app.common.helpers.TaskIdHelper;
import com.selvario.client.android.app.common.helpers.TaskNamingHelper;
import com.selvario.client.android.app.common.tasks.SendLocalCasePropertyResultTask;
import com.selvario.client.android.app.common.ui.ClickableRegionsLayout;
import com.selvario.client.android.app.common.ui.DynamicLoadingImageView;
import com.selvario.client.android.app.common.utils.ModelUtilsKt;
import com.selvario.client.android.app.common.utils.StringUtils;
import com.selvario.client.android.app.common.utils.TaskUtils;

import es.bellalia.citius.hmb.model.ImageArea;
import es.bellalia.citius.hmb.model.ImageSelectionAreas;
import es.bellalia.citius.hmb.model.ParameterValue;
import es.bellalia.citius.hmb.model.StringType;
import es.bellalia.citius.hmb.model.Task;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

/**
 * IdTermsImage Challenge page
 * <p>
 * Case Properties
 * - text_to_show >> StringValue
 * - information >> StringValue with URL of image
 * - image_areas >> ImageSelectionAreas
 * Answer is:
 * - image_areas_answer >> ImageSelectionAreas
 */
public class IdTermsImageChallengeFragment extends ChallengeFragment {

    /**
     * Created in onCreateView and shared by the region views and the grid adapter. It is the one
     * place where pairings are stored.
     */
    private SelectionPairHelper selectionHelper = null;

    private String imageUrl = null;
    private String description = null;

    /**
     * Holds the term and region elements in shuffled order, two per image area. It is never null
     * after onCreate, because format errors leave it empty.
     */
    private List<SelectionPairHelper.Element<NamedPoint>> regions = null;

    /**
     * Reads the challenge's parameters and builds the shuffled term and region list that
     * onCreateView lays out.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Task task = getTaskContext().getTask();

        ChallengeActivity.Companion.from(this).setChallengeName(
                TaskNamingHelper.getTaskName(getContext(), task, getTaskContext().getWorkflow()));

        // parameters:

        // text_to_show
        ParameterValue parameter = TaskUtils.getParameterByName(task, "text_to_show");
        if (parameter != null && parameter.getNamedParameterValue() != null &&
                parameter.getNamedParameterValue() instanceof StringType) {
            // found text
            description = ((StringType) parameter.getNamedParameterValue()).getStringValue();
        }
        // An empty text_to_show falls back to the task's translated description.
        if (StringUtils.isEmpty(description)) {
            description = ModelUtilsKt.getTranslatedDescription(task, getContext());
        }

        // information >> StringValue with URL of image
        parameter = TaskUtils.getParameterByName(task, "information");
        if (parameter != null && parameter.getNamedParameterValue() != null &&
                parameter.getNamedParameterValue() instanceof StringType) {
            // found text
            String imageUrlInfo = ((StringType) parameter.getNamedParameterValue()).getStringValue();
            // Values starting with "http" are used as they are. Any other value is treated as a
            // relative reference and resolved through the app's clients.
            if (imageUrlInfo.startsWith("http")) {
                imageUrl = imageUrlInfo;
            } else {
                imageUrl = SelvarioClientApplication.from(getContext()).getClients()
                        .resolveSelvarioImageUrl(imageUrlInfo);
            }
        } else {
            // error!
            finishError();
        }

        // image_areas
        parameter = TaskUtils.getParameterByName(task, "image_areas");
        // Missing or mistyped areas end the challenge with a format error.
        if (parameter != null && parameter.getNamedParameterValue() != null &&
                parameter.getNamedParameterValue() instanceof ImageSelectionAreas) {
            // found areas
            ImageSelectionAreas selectionAreas = (ImageSelectionAreas) parameter.getNamedParameterValue();
            List<ImageArea> areaList = selectionAreas.getAreas();

            // Sorts the list returned by getAreas in place, by index, so term numbers follow area
            // order. A null index would make compareTo throw.
            Collections.sort(areaList, new Comparator<ImageArea>() {
                @Override
                public int compare(ImageArea o1, ImageArea o2) {
                    return o1.getIndex().compareTo(o2.getIndex());
                }
            });

            regions = new ArrayList<>();

            // idx counts every area, so a term with no text is labelled by its 1-based position
            // after sorting. For areas with texts "A", "" and "C", the labels are "A", "2" and
            // "C".
            int idx = 1;
            for (ImageArea area : areaList) {
                if (!StringUtils.isEmpty(area.getText())) {
                    regions.add(TermElement.create(getContext(), new NamedPoint(area.getText())));
                } else {
                    regions.add(TermElement.create(getContext(), new NamedPoint(idx + "")));
                }
                // Coordinates are truncated to int, so 12.9 becomes 12. Those truncated values are
                // the ones sent back in the answer.
                regions.add(RegionElement.create(getContext(), new NamedPoint(area.getMinX().intValue(), area.getMinY().intValue())));
                idx++;
            }

            // mix the areas
            Collections.shuffle(regions, new Random(56));

        } else {
            // error!
            finishChallengeFormatError();
            // An empty list lets onCreateView run without failing, with a pair count of 0.
            regions = new ArrayList<>();
        }
    }

    /**
     * Builds the image, the region overlays and the term grid. A fresh SelectionPairHelper is
     * created here, so pairings do not survive recreation of the view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = autoInflateJava(inflater, R.layout.fragment_challenge_idtermsimg_main, container, false);

        TextView descriptionTextView = (TextView) view.findViewById(R.id.activity_challenge_description);

        if (!StringUtils.isEmpty(description)) {
            descriptionTextView.setText(description.trim());
            descriptionTextView.setVisibility(View.VISIBLE);
        } else {
            descriptionTextView.setVisibility(View.GONE);
        }

        // url
        DynamicLoadingImageView imageView = (DynamicLoadingImageView) view.findViewById(R.id.activity_challenge_idtermsimg_region_img);
        // With no URL, the image view gets no source, but the regions are still placed.
        if (imageUrl != null) imageView.setImageURL(imageUrl);

        // Each region view is placed at its area's x and y within this layout.
        ClickableRegionsLayout clickableLayout = (ClickableRegionsLayout) view.findViewById(R.id.activity_challenge_idtermsimg_region_layout);
        List<ClickableRegionsLayout.ViewWithPosition> viewWithPositions = new ArrayList<>();

        // creating helper
        selectionHelper = new SelectionPairHelper(getContext(), regions.size() / 2);

        // Terms keep the shuffled order in the grid. Only the regions are removed from the list.
        List<SelectionPairHelper.Element<NamedPoint>> termsLeft = new ArrayList<>();

        for (SelectionPairHelper.Element<NamedPoint> region : regions) {
            if (region instanceof TermElement) {
                // add to grid
                termsLeft.add(region);
            } else {
                // The region view is inflated into the clickable layout without being attached,
                // because setViews positions it.
                View regionView = inflater.inflate(R.layout.fragment_challenge_idtermsimg_region, clickableLayout, false);

                viewWithPositions.add(new ClickableRegionsLayout.ViewWithPosition(regionView, region.getValue().x, region.getValue().y));

                // add to helper
                selectionHelper.attachView(region, regionView);

            }
        }

        // set views in the clickable layout
        clickableLayout.setViews(viewWithPositions);

        // configure grid
        RecyclerView gridView = (RecyclerView) view.findViewById(R.id.activity_challenge_idtermsimg_grid);
        // The grid uses three columns when areSmallTerms finds no term longer than 8 characters,
        // and two columns otherwise.
        int columns = 2;
        if (areSmallTerms(termsLeft)) {
            columns = 3;
        }
        StaggeredGridLayoutManager layoutMgr = new StaggeredGridLayoutManager(columns, StaggeredGridLayoutManager.VERTICAL);

        gridView.setLayoutManager(layoutMgr);
        // The adapter shares the helper, so tapping a term and tapping a region update the same
        // pairing state.
        gridView.setAdapter(new TermToGridAdapter(getContext(), termsLeft, selectionHelper));

        // action button click listener
        view.findViewById(R.id.activity_challenge_action_button).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onActionButtonClick();
                    }
                }
        );

        ((TextView) view.findViewById(R.id.activity_challenge_action_button_text)).setText(R.string.task_idtermsimg_action);

        return view;
    }

    /**
     * Sends the answer only when no send is running and every term is paired, so a second tap
     * while sending does nothing.
     */
    private void onActionButtonClick() {
        if (isLivePreviewChallenge()) {
            Toast.makeText(getContext(), R.string.livepreview_challenge_action, Toast.LENGTH_SHORT).show();
        } else {
            if (isBackgroundTaskRunning()) {
                return;
            }
            if (!selectionHelper.areAllSelectionsFilled()) {
                Toast.makeText(getContext(), R.string.task_idtermsimg_error_no_selection, Toast.LENGTH_LONG).show();
                return;
            }
            // send answer
            ImageSelectionAreas imageAnswer = new ImageSelectionAreas();
            // Each pair becomes one ImageArea holding the term's text and the paired region's
            // integer coordinates as floats.
            for (SelectionPairHelper.ElementSelection selection : selectionHelper.getSelections()) {
                ImageArea area = new ImageArea();
                area.setText(((NamedPoint) selection.getTerm().getValue()).term); // text of the term
                area.setMinX(new Float(((NamedPoint) selection.getDefinition().getValue()).x));// >> coordinates
                area.setMinY(new Float(((NamedPoint) selection.getDefinition().getValue()).y));// >> coordinates
                imageAnswer.addAreas(area);
            }

            SendLocalCasePropertyResultTask sendOutputTask = new SendLocalCasePropertyResultTask(getContext(), TaskIdHelper.newTaskId("sendtermsdefsanswer"),
                    getTaskContext(), "image_areas_answer", imageAnswer);

            SelvarioClientApplication.from(getContext()).getFlexConfig()
                    .getStyleSelector().getStyle(getTaskContext().getWorkflow())
                    .applyStyleToSendTaskResult(sendOutputTask, getTaskContext().getTask());

            // The task is attached before it runs so its completion is sent to
            // onCurrentBackgroundTaskFinishedOk.
            attach(sendOutputTask);
            sendOutputTask.execute();
        }
    }

    @Override
    protected void onCurrentBackgroundTaskFinishedOk(Object result) { // when answer is sent
        // Finishes only on a Boolean true result. Anything else keeps the challenge open.
        if (result != null && result instanceof Boolean && (Boolean) result) {
            // success!
            finishOk();
        }
    }

    /**
     * Holds either a term (built with text) or a region position (built with x and y). Fields not
     * given by the constructor keep their defaults: a term has x and y of 0, and a region has a
     * null term.
     */
    public static class NamedPoint {
        public String term;
        public int x, y;

        public NamedPoint(String term) {
            this.term = term;

        }

        public NamedPoint(int x, int y) {
            this.x = x;
            this.y = y;
        }
    }

    public static class TermElement extends SelectionPairHelper.Element<NamedPoint> {

        protected TermElement(Context context, NamedPoint value, boolean isTerm) {
            super(context, value, isTerm);
        }

        /**
         * Selection colors the first child of the term's view, not the view itself, so the layout
         * must have a child at index 0.
         */
        @Override
        public void select(int color) {
            ViewGroup vg = (ViewGroup) getView();
            vg.getChildAt(0).setBackgroundColor(color);
        }

        @Override
        public void deselect() {
            ViewGroup vg = (ViewGroup) getView();
            vg.getChildAt(0).setBackgroundColor(deselColor);
        }

        public static TermElement create(Context context, NamedPoint point) {
            return new TermElement(context, point, true);
        }
    }

    public static class RegionElement extends SelectionPairHelper.Element<NamedPoint> {

        protected RegionElement(Context context, NamedPoint value, boolean isTerm) {
            super(context, value, isTerm);
            // Overrides the inherited deselected color with the region-specific no-selection
            // background.
            deselColor = context.getResources().getColor(R.color.chll_termsimg_nosel_bg);
        }

        /**
         * mutate() gives this view its own drawable state, so recoloring one region does not
         * recolor others built from the same background resource.
         */
        @Override
        public void select(int color) {
            GradientDrawable d = (GradientDrawable) getView().getBackground().mutate();
            d.setColor(color);
            getView().setBackgroundDrawable(d);
        }

        @Override
        public void deselect() {
            GradientDrawable d = (GradientDrawable) getView().getBackground().mutate();
            d.setColor(deselColor);
            getView().setBackgroundDrawable(d);
        }

        public static RegionElement create(Context context, NamedPoint point) {
            return new RegionElement(context, point, false);
        }
    }

    /**
     * Measures text with a default TextView paint and returns its pixel width divided by the
     * screen width. Text 270 px wide on a 1080 px screen gives 0.25.
     */
    private float textWidthRatio(String text) {
        TextView textView = new TextView(getContext());

        textView.setVisibility(View.GONE);

        Rect r = new Rect();
        Paint p = textView.getPaint();
        p.getTextBounds(text, 0, text.length(), r);
        int textWidth = r.width(); //get the text width
        System.out.println("...text view width..." + textWidth);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay()
                .getMetrics(displayMetrics);

        return (float) textWidth / (float) displayMetrics.widthPixels;

    }


    /**
     * Returns true only when no term is longer than 8 characters. "Pancreas" (8) still counts as
     * small, but "Gallbladder" (11) makes the result false.
     */
    private Boolean areSmallTerms(List<SelectionPairHelper.Element<NamedPoint>> termsLeft) {
        int count = 0;
        for (SelectionPairHelper.Element<NamedPoint> el : termsLeft) {
            if (el.getValue().term.length() > 8) {
                count++;
            }
        }

        return (count == 0);
    }
}
