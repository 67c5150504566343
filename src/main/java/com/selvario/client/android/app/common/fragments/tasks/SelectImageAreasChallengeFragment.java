/*
 * Shows an image, lets the user mark areas on it, and submits the marked points as the
 * "image_areas_answer" case property. onCreate reads the task parameters text_to_show,
 * information, image_areas and image_areas_order. Together they give the description, the image
 * URL, how many regions are required with their labels, and whether order matters. onCreateView
 * sets the ViewRegionLayout to named, fixed-bounds regions when order matters, and to plain
 * numbered markers otherwise. The action button checks that enough regions exist, sorts them by
 * index and sends each centroid. The fragment finishes when the send task returns Boolean true.
 */
package com.selvario.client.android.app.common.fragments.tasks;

import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.selvario.client.android.app.common.SelvarioClientApplication;
import com.selvario.client.android.app.common.R;
import com.selvario.client.android.app.common.activities.ChallengeActivity;
import com.selvario.client.android.app.common.helpers.TaskIdHelper;
import com.selvario.client.android.app.common.helpers.TaskNamingHelper;
import com.selvario.client.android.app.common.tasks.SendLocalCasePropertyResultTask;
import com.selvario.client.android.app.common.ui.DynamicLoadingImageView;
import com.selvario.client.android.app.common.ui.imageregions.Region;
import com.selvario.client.android.app.common.ui.imageregions.SelectableRegionImageView;
import com.selvario.client.android.app.common.ui.imageregions.ViewRegionLayout;
import com.selvario.client.android.app.common.utils.ModelUtilsKt;
import com.selvario.client.android.app.common.utils.StringUtils;
import com.selvario.client.android.app.common.utils.TaskUtils;

import es.bellalia.citius.hmb.model.BooleanType;
import es.bellalia.citius.hmb.model.ImageArea;
import es.bellalia.citius.hmb.model.ImageSelectionAreas;
import es.bellalia.citius.hmb.model.ParameterValue;
import es.bellalia.citius.hmb.model.StringType;
import es.bellalia.citius.hmb.model.Task;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SelectImageAreasChallengeFragment extends ChallengeFragment implements SelectableRegionImageView.OnRegionChangeListener {


    private String imageUrl = null;
    private String description = null;
    /**
     * Stays -1 when image_areas is absent. With -1, the check in onActionButtonClick only rejects
     * zero regions, because no size is below -1.
     */
    private int maxRegions = -1;
    private boolean inOrder = false;
    /**
     * One label per area in index order. An area with no text gets its 1-based position as a
     * string instead.
     */
    private List<String> regionNames = null;
    /**
     * Set true as soon as any area falls back to a numeric label.
     */
    private boolean showIndex = false;
    private ViewRegionLayout regions = null;
    private TextView progress = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Task task = getTaskContext().getTask();

        ChallengeActivity.Companion.from(this).setChallengeName(TaskNamingHelper.getTaskName(getContext(), task, getTaskContext().getWorkflow()));

        //Get task description
        ParameterValue textToShowValue = TaskUtils.getParameterByName(task, "text_to_show");
        if (textToShowValue != null && textToShowValue.getNamedParameterValue() != null && textToShowValue.getNamedParameterValue() instanceof StringType){
            description = ((StringType)textToShowValue.getNamedParameterValue()).getStringValue();
        }

        // Runs whether the parameter was missing or empty, so any blank text falls back to the
        // task's translated description.
        if (StringUtils.isEmpty(description)){
            description = ModelUtilsKt.getTranslatedDescription(task, getContext());
        }


        //Information / Image
        ParameterValue informationValue = TaskUtils.getParameterByName(task, "information");
        if (informationValue != null && informationValue.getNamedParameterValue() != null && informationValue.getNamedParameterValue() instanceof StringType){

            /*
             * The image may be given either as a full URL or as an image id/path
             * that has to be resolved. We make sure we are using the right URL
             */
            String imageidname = ((StringType)informationValue.getNamedParameterValue()).getStringValue();
            // The prefix check also matches "https" URLs, which are used unchanged.
            if (imageidname.startsWith("http")){
                imageUrl = imageidname;
            }else{
                //Use Image resolver
                imageUrl = SelvarioClientApplication.from(getContext()).getClients().resolveSelvarioImageUrl(imageidname);
            }
        }else{
            // Marks the challenge as failed, but the rest of onCreate still runs and parses the
            // other parameters.
            finishError();
        }


        //Regions
        ParameterValue image_areasValue = TaskUtils.getParameterByName(task, "image_areas");
        if (image_areasValue != null && image_areasValue.getNamedParameterValue() != null && image_areasValue.getNamedParameterValue() instanceof ImageSelectionAreas){
            ImageSelectionAreas regionsObjs = ((ImageSelectionAreas)image_areasValue.getNamedParameterValue());
            List<ImageArea> areaList = regionsObjs.getAreas();

            // Sort areas by index
            Collections.sort(areaList, new Comparator<ImageArea>() {
                @Override
                public int compare(ImageArea o1, ImageArea o2) {
                    return o1.getIndex().compareTo(o2.getIndex());
                }
            });

            // Example: areas with texts "Head", "" and "Tail" give maxRegions 3, regionNames
            // ["Head", "2", "Tail"], and showIndex true.
            maxRegions = areaList.size();
            regionNames = new ArrayList<>();
            int counter = 1;
            for(ImageArea area : areaList){
                if (!StringUtils.isEmpty(area.getText())){
                    regionNames.add(area.getText());
                }else {
                    showIndex = true;
                    regionNames.add(""+counter);
                }
                counter++;
            }
        }

        //Ordered?
        ParameterValue image_areas_orderValue = TaskUtils.getParameterByName(task, "image_areas_order");
        if (image_areas_orderValue != null && image_areas_orderValue.getNamedParameterValue() != null && image_areas_orderValue.getNamedParameterValue() instanceof BooleanType){
            // An exception while reading the value is treated as unordered, the same as a missing
            // parameter.
            try{
                inOrder = ((BooleanType)image_areas_orderValue.getNamedParameterValue()).getBooleanValue();
            }catch (Exception ex){
                inOrder = false;//assume
            }
        }else{
            inOrder = false;
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = autoInflateJava(inflater, R.layout.fragment_challenge_selectimageareas_main, container, false);

        //Description
        TextView tmp = (TextView)root.findViewById(R.id.activity_challenge_description);
        if (!StringUtils.isEmpty(description)){
            tmp.setText(description.trim());
            tmp.setVisibility(View.VISIBLE);
        }else{
            tmp.setVisibility(View.GONE);
        }

        //Image
        ((DynamicLoadingImageView)root.findViewById(R.id.activity_challenge_selectimageareas_region_img)).setImageURL(imageUrl);

        regions = (ViewRegionLayout)root.findViewById(R.id.activity_challenge_selectimageareas_regions);
        // In ordered mode each region carries the label for its position. In unordered mode the
        // layout only limits how many markers can be placed.
        if (inOrder){
            regions.setFixBounds(true);
            regions.setBehaviour(new ViewRegionLayout.RegionNameBehaviour(regionNames));
        }else{
            regions.setFixBounds(false);
            regions.setBehaviour(new ViewRegionLayout.RegionMarkerBehaviour(maxRegions));
        }


        progress = (TextView)root.findViewById(R.id.activity_challenge_selectimageareas_progress);

        root.findViewById(R.id.activity_challenge_action_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onActionButtonClick();
            }
        });

        tmp = (TextView)root.findViewById(R.id.activity_challenge_action_button_text);
        tmp.setText(R.string.task_select_image_areas_button);


        return root;
    }

    private void onActionButtonClick() {
        if (isLivePreviewChallenge()) {
            Toast.makeText(getContext(), R.string.livepreview_challenge_action, Toast.LENGTH_SHORT).show();
        }else {
            // Example: with maxRegions 3 and two regions drawn, the plural message is formatted
            // with 3. When maxRegions is 1 or -1, the singular message is shown.
            if (regions.getRegions().size()==0 || regions.getRegions().size()<maxRegions){

                if (maxRegions > 1) {
                    Toast.makeText(getContext(), String.format(getString(R.string.task_select_image_areas_no_selection_N), maxRegions), Toast.LENGTH_LONG).show();
                }else{
                    Toast.makeText(getContext(), R.string.task_select_image_areas_no_selection, Toast.LENGTH_LONG).show();
                }
            }else{
                ImageSelectionAreas areas = new ImageSelectionAreas();

                // Sorts a copy, so the layout's own region list keeps its order.
                List<Region> sortedRegions = new ArrayList<>(regions.getRegions());
                Collections.sort(sortedRegions, new Comparator<Region>() {
                    @Override
                    public int compare(Region o1, Region o2) {
                        return Integer.valueOf(o1.getIndex()).compareTo(Integer.valueOf(o2.getIndex()));
                    }
                });

                // Areas are added in ascending region index order, so the answer list follows that
                // order.
                for(Region region : sortedRegions){
                    Point p = region.getCentroid();
                    // only the centroid is sent, stored as the area's min point
                    ImageArea area = new ImageArea();
                    area.setMinX(p.x);
                    area.setMinY(p.y);
                    areas.addAreas(area);
                }
                SendLocalCasePropertyResultTask task = new SendLocalCasePropertyResultTask(getContext(), TaskIdHelper.newTaskId("sendselregionanswer"), getTaskContext(), "image_areas_answer", areas);

                // The workflow's style is applied before the task is attached and executed.
                SelvarioClientApplication.from(getContext()).getFlexConfig().getStyleSelector().getStyle(getTaskContext().getWorkflow()).applyStyleToSendTaskResult(task, getTaskContext().getTask());

                attach(task);
                task.execute();
            }
        }
    }

    @Override
    protected void onCurrentBackgroundTaskFinishedOk(Object backgroundTaskResult) {
        // Only a Boolean true result finishes the challenge. Any other result leaves the user on
        // the screen.
        if (backgroundTaskResult != null && backgroundTaskResult instanceof Boolean &&
                ((Boolean)backgroundTaskResult).booleanValue() == true){
            finishOk();
        }
    }

    @Override
    public void onRegionCreated(Region region) {
        // Check if we have to update the progress indicator
        if (maxRegions > 1 && progress != null){
            progress.setText(String.format("%d/%d", regions.getRegions().size(), maxRegions));
        }
    }

    @Override
    public void onRegionRemoved(Region region) {
        // Removal reuses the same refresh, so the count drops when a region is removed.
        onRegionCreated(region);
    }
}
