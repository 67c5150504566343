/*
 * Shows one informational challenge step and lets the user confirm it. onCreate reads the task's
 * "information" parameter and picks a display type from the task operator. Any unknown operator or
 * any exception ends the step with a format error. onCreateView then renders plain text, a grid of
 * images with full-screen viewers, or an embedded child HtmlInfoFragment for web, video and audio.
 * The action button sends a true boolean under "information_ok" through a background task, and a
 * Boolean true result finishes the step; until then onBackPressed lets the web child or open image
 * viewers consume back presses, using the type and handlers set up earlier.
 */
package com.selvario.client.android.app.common.fragments.tasks;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.gridlayout.widget.GridLayout;

import com.selvario.client.android.app.common.SelvarioClientApplication;
import com.selvario.client.android.app.common.R;
import com.selvario.client.android.app.common.activities.ChallengeActivity;
import com.selvario.client.android.app.common.apiclient.RESTAPIClients;
import com.selvario.client.android.app.common.fragments.tasks.questfragments.HtmlInfoFragment;
import com.selvario.client.android.app.common.helpers.FullScreenImageHelper;
import com.selvario.client.android.app.common.helpers.TaskIdHelper;
import com.selvario.client.android.app.common.helpers.TaskNamingHelper;
import com.selvario.client.android.app.common.model.UrlInfo;
import com.selvario.client.android.app.common.model.constants.ConstantsKt;
import com.selvario.client.android.app.common.tasks.SendLocalCasePropertyResultTask;
import com.selvario.client.android.app.common.ui.DynamicLoadingImageView;
import com.selvario.client.android.app.common.utils.ModelUtilsKt;
import com.selvario.client.android.app.common.utils.StringUtils;
import com.selvario.client.android.app.common.utils.TaskUtils;

import es.bellalia.citius.hmb.model.BooleanType;
import es.bellalia.citius.hmb.model.Operator;
import es.bellalia.citius.hmb.model.StringType;
import es.bellalia.citius.hmb.model.Task;

import java.util.ArrayList;
import java.util.List;

public class InfoChallengeFragment extends ChallengeFragment {
    private String description;
    private String payload;
    private InfoType type;
    /**
     * Passed on to the child HtmlInfoFragment only when true, so it must be set before
     * onCreateView builds the child.
     */
    private boolean transparentWebViewBackground = false;
    /**
     * One entry per displayed image whose full-screen helper attached; onBackPressed asks each of
     * them to close.
     */
    private List<FullScreenImageHelper.PhotoViewHandler> handlers = new ArrayList<>();

    public InfoChallengeFragment() {

    }

    public void setTransparentWebViewBackground(boolean t) {
        transparentWebViewBackground = t;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The challenge name below is set through ChallengeActivity, so any other host ends the
        // step in error and leaves type and payload unset.
        if (!(getActivity() instanceof ChallengeActivity)) {
            finishError();
            return;
        }
        // Starts each creation with no viewer handlers, so handlers from an earlier view are not
        // kept.
        handlers.clear();
        try {
            Task task = getTaskContext().getTask();
            ChallengeActivity.Companion.from(this).setChallengeName(TaskNamingHelper.getTaskName(getContext(), task, getTaskContext().getWorkflow()));
            description = ModelUtilsKt.getTranslatedDescription(task, getContext());
            Operator operator = task.getOperator();
            // A missing parameter or a value that is not a StringType throws here, and the catch
            // below turns that into a format error.
            payload = ((StringType) TaskUtils.getParameterByName(task, "information").getNamedParameterValue()).getStringValue();
            // The operator alone picks the rendering; WEB_URL and VIDEO_URL are drawn the same
            // way, but only WEB_URL gets web history handling on back.
            if (ConstantsKt.eq(operator, ConstantsKt.getOPER_INFO_WEB())) {
                type = InfoType.WEB_URL;
            } else if (ConstantsKt.eq(operator, ConstantsKt.getOPER_INFO_VIDEO())) {
                type = InfoType.VIDEO_URL;
            } else if (ConstantsKt.eq(operator, ConstantsKt.getOPER_INFO_TEXT())) {
                type = InfoType.TEXT;
            } else if (ConstantsKt.eq(operator, ConstantsKt.getOPER_IMAGE_VIEWIMAGES())) {
                type = InfoType.IMAGES;
            } else if (ConstantsKt.eq(operator, ConstantsKt.getOPER_AUDIO_LISTENAUDIO())) {
                type = InfoType.AUDIO;
            } else {
                // not a valid operator
                finishChallengeFormatError();
                return;
            }
        } catch (Exception ignored) {
            finishChallengeFormatError();
            return;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = autoInflateJava(inflater,
                R.layout.fragment_challenge_info_main, container, false);

        TextView tvText = (TextView) v.findViewById(R.id.activity_challenge_info_text);
        // Tracks whether the description may use tvText; TEXT mode needs the view for the payload,
        // so the description is not shown then.
        boolean showText = true;
        if (type == InfoType.TEXT) {
            // nothing to do here, its alone
            tvText.setText(payload);
            tvText.setVisibility(View.VISIBLE);
            showText = false;
        } else if (type == InfoType.IMAGES) {
            tvText.setVisibility(View.GONE);
            // multiple images support
            SelvarioClientApplication icApp = SelvarioClientApplication.from(getContext());
            RESTAPIClients clients = icApp.getClients();
            GridLayout imagesLayout = (GridLayout) v.findViewById(R.id.activity_challenge_info_images);
            // The payload may hold several image references; any entry not starting with "http" in
            // any letter case (which also covers "https") is treated as a server-side name and
            // resolved to a full URL first.
            for (String img : StringUtils.splitUrlsSlashSlash(payload)) {
                if (!img.toLowerCase().startsWith("http")) {
                    img = clients.resolveSelvarioImageUrl(img);
                }
                final DynamicLoadingImageView imageView = (DynamicLoadingImageView) inflater.inflate(R.layout.fragment_challenge_info_img, imagesLayout, false);
                imageView.setImageURL(img);
                // attach can return null, and only non-null handlers are tracked for back
                // handling.
                final FullScreenImageHelper.PhotoViewHandler handler = FullScreenImageHelper.attach(this, imageView);
                if (handler != null) {
                    handlers.add(handler);
                }
                imagesLayout.addView(imageView);
            }
        } else {
            tvText.setVisibility(View.GONE);
            View wv = v.findViewById(R.id.activity_challenge_info_webview);
            wv.setVisibility(View.VISIBLE);
            // embed html
            HtmlInfoFragment infoFragment = new HtmlInfoFragment();
            if (transparentWebViewBackground) {
                infoFragment.setTransparentWebViewBackground(transparentWebViewBackground);
            }
            if (type == InfoType.AUDIO) { // embed a player
                String url = payload.toLowerCase().startsWith("http") ? payload :
                SelvarioClientApplication.from(getContext()).getClients().resolveSelvarioAudioUrl(payload);

                infoFragment.setUrl(
                        new UrlInfo(
                                url
                                , "audio/*"
                        )
                );
            } else { // web and video
                infoFragment.setUrl(
                        new UrlInfo(
                                payload
                        )
                );
            }
            FragmentManager childFragManager = getChildFragmentManager();
            FragmentTransaction childFragTrans = childFragManager.beginTransaction();
            // The "html_fragment" tag is how onBackPressed finds this child again; replace keeps a
            // single child in the container if the view is rebuilt.
            childFragTrans.replace(R.id.activity_challenge_info_webview, infoFragment, "html_fragment");
            childFragTrans.commit();
        }

        // For every type but TEXT, a non-empty description is shown trimmed above the content.
        if (showText && !StringUtils.isEmpty(description)) {
            tvText.setVisibility(View.VISIBLE);
            tvText.setText(description.trim());
        }

        // continue
        v.findViewById(R.id.activity_challenge_action_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onActionButtonClick();
            }
        });
        // set button text
        ((TextView) v.findViewById(R.id.activity_challenge_action_button_text)).setText(R.string.task_info_action);
        return v;
    }

    private void onActionButtonClick() {
        // In live preview the result is never sent, only a short notice is shown.
        if (isLivePreviewChallenge()) {
            // not available on live challenges
            Toast.makeText(getContext(), R.string.livepreview_challenge_action, Toast.LENGTH_SHORT).show();
            return;
        }
        // prevent double tap or ...
        if (isBackgroundTaskRunning()) {
            return;
        }
        BooleanType btype = new BooleanType();
        btype.setBooleanValue(true);
        SendLocalCasePropertyResultTask bgTask = new SendLocalCasePropertyResultTask(getContext(),
                TaskIdHelper.newTaskId("sendinfocontinue"),
                getTaskContext(), "information_ok", btype);
        // The workflow style is applied before the task is attached and run, so it affects this
        // send.
        SelvarioClientApplication.from(getContext()).getFlexConfig().getStyleSelector().getStyle(getTaskContext().getWorkflow())
                .applyStyleToSendTaskResult(bgTask, getTaskContext().getTask());

        // Attaching routes the task's outcome back to onCurrentBackgroundTaskFinishedOk.
        attach(bgTask);
        bgTask.execute();
    }

    /**
     * Returns true when the press was consumed here. For WEB_URL this is the child's goBack
     * result; TEXT, VIDEO_URL, AUDIO and a missing child give false.
     */
    @Override
    public boolean onBackPressed() {
        // if its a web view, control history
        if (type == InfoType.WEB_URL) {
            // get html fragment and get back
            Fragment frag = getChildFragmentManager().findFragmentByTag("html_fragment");
            if (frag != null) {
                if (frag instanceof HtmlInfoFragment) {
                    return ((HtmlInfoFragment) frag).goBack();
                }
            }
        } else if (type == InfoType.IMAGES) {
            // close every handler, report whether any of them was closed
            boolean allClosed = false;
            for (FullScreenImageHelper.PhotoViewHandler handler : handlers) {
                if (handler.close() || allClosed) {
                    allClosed = true;
                }
            }
            return allClosed;
        }
        return false;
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

    private enum InfoType {TEXT, WEB_URL, VIDEO_URL, IMAGES, AUDIO}
}
