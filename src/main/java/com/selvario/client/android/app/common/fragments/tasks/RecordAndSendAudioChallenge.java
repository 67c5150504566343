/*
 * Records a microphone clip into a temporary file in the external cache, lets the user replay or
 * discard it, and uploads it as the challenge result. onCreate reads the task's "audioDescription"
 * parameter. onCreateView wires the buttons and prepares a MediaPlayer on the temporary file. The
 * flags recorded and isRecording are the state that updateComponents turns into one of three sets
 * of visible controls: record, stop, or playback plus delete. Sending goes through SendAudioTask,
 * and the fragment finishes only when that task reports Boolean true. onDestroy releases the
 * recorder and the player and deletes the temporary file.
 */
package com.selvario.client.android.app.common.fragments.tasks;

import android.Manifest;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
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
import com.selvario.client.android.app.common.tasks.SendAudioTask;
import com.selvario.client.android.app.common.ui.CustomMediaController;
import com.selvario.client.android.app.common.utils.ModelUtilsKt;
import com.selvario.client.android.app.common.utils.StringUtils;
import com.selvario.client.android.app.common.utils.TaskUtils;
import com.selvario.client.android.app.common.utils.VersionUtils;
import com.selvario.client.android.app.common.utils.ViewAnimationUtils;

import es.bellalia.citius.hmb.model.ParameterValue;
import es.bellalia.citius.hmb.model.StringType;
import es.bellalia.citius.hmb.model.Task;

import java.io.File;
import java.io.IOException;

public class RecordAndSendAudioChallenge extends ChallengeFragment implements
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {


    /**
     * Request code passed with the RECORD_AUDIO permission request when startRecording finds the
     * permission missing.
     */
    private static final int REQUEST_PERMISSION_RECORD_AUDIO = 128;
    private TextView mainBtnText = null;
    private TextView description = null;
    private ViewGroup mediaControllerAnchor = null;
    /**
     * Recording, playback and upload all use the same cache path, "tmpRecord", so each new
     * recording overwrites the previous one.
     */
    private File currentRecordFile = null;
    private String audioDescription;
    private MediaRecorder mRecorder = null;
    private MediaPlayer mMediaPlayer = null;
    private CustomMediaController mMediaController = null;
    private View deleteBtn = null;
    private View recordBtn = null;
    private View stopRecordingBtn = null;
    private View stopRecordingAnim = null;
    /**
     * Together with isRecording this selects the UI state in updateComponents; the combination
     * recorded && isRecording matches no branch there, so the views are left as they are.
     */
    private boolean recorded = false;
    private boolean isRecording = false;
    /**
     * Created when the fragment is constructed; onPrepared uses it to post the controller's show
     * call.
     */
    private Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Task task = getTaskContext().getTask();
        ChallengeActivity.Companion.from(this).setChallengeName(TaskNamingHelper.getTaskName(getContext(), task, getTaskContext().getWorkflow()));
        // A missing or non-string parameter ends the challenge with an error. A string that is
        // present but empty falls back to the task's translated description. On the error path
        // audioDescription stays null, so onCreateView hides the description view.
        ParameterValue description = TaskUtils.getParameterByName(task, "audioDescription");
        if (description != null && description.getNamedParameterValue() != null && description.getNamedParameterValue() instanceof StringType){

            audioDescription = ((StringType)description.getNamedParameterValue()).getStringValue();

            // if no description is defined for the task, use the challenge description
            if (StringUtils.isEmpty(audioDescription)){
                audioDescription = ModelUtilsKt.getTranslatedDescription(task, getContext());
            }
        }else{
            finishError();
        }
    }



    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = autoInflateJava(inflater, R.layout.fragment_challenge_recordandsend_main, container, false);

        root.findViewById(R.id.activity_challenge_action_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onActionButtonClick();
            }
        });

        description = (TextView)root.findViewById(R.id.activity_challenge_description);
        if (!StringUtils.isEmpty(audioDescription)){
            description.setText(audioDescription.trim());
            description.setVisibility(View.VISIBLE);
        }else{
            description.setVisibility(View.GONE);
        }
        mainBtnText = (TextView)root.findViewById(R.id.activity_challenge_action_button_text);
        mediaControllerAnchor = (ViewGroup)root.findViewById(R.id.activity_challenge_recordandsend_anchor);


        mainBtnText.setText(R.string.task_recordandsend_action);

        recordBtn = root.findViewById(R.id.activity_challenge_recordandsend_recordBtn);
        stopRecordingBtn = root.findViewById(R.id.activity_challenge_recordandsend_stopRecordingBtn);
        stopRecordingAnim = root.findViewById(R.id.activity_challenge_recordandsend_stopRecordingBtn_img);
        deleteBtn = root.findViewById(R.id.activity_challenge_recordandsend_deleteBtn);

        recordBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startRecording();
            }
        });

        stopRecordingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stopRecording();
            }
        });

        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteRecordedFile();
            }
        });


        mMediaController = new CustomMediaController(getContext());
        mMediaController.setAnchorView(mediaControllerAnchor);
        // The player is prepared on the cache path right away. The playback controls still stay
        // hidden until recorded becomes true.
        File cacheDir = getContext().getExternalCacheDir();
        currentRecordFile = new File(cacheDir, "tmpRecord");
        preparePlayFile(currentRecordFile.getAbsolutePath());
        updateComponents();
        return root;
    }


    /**
     * On Android 6 and later the runtime permission is checked; on older versions it is granted at
     * install time. The calls set the audio source, then the output format, then the file and the
     * encoder, because MediaRecorder needs the source and format set before the encoder. If
     * prepare fails, the recorder is released, isRecording stays false and the UI does not change.
     */
    private void startRecording() {
        boolean hasPermission = true;
        if (VersionUtils.isAndroid6()){
            hasPermission = hasPermission(Manifest.permission.RECORD_AUDIO);
        }else{
            hasPermission = true;
        }
        if (hasPermission) {
            File cacheDir = getContext().getExternalCacheDir();
            currentRecordFile = new File(cacheDir, "tmpRecord");
            mRecorder = new MediaRecorder();
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mRecorder.setOutputFile(currentRecordFile.getAbsolutePath());
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            try {
                mRecorder.prepare();
            } catch (IOException e) {
                e.printStackTrace();
                mRecorder.release();
                mRecorder = null;
                return;
            }
            mRecorder.start();
            isRecording = true;
            updateComponents();
        }else{
            // This only asks for the permission. Recording does not start here, so the user has to
            // press record again after granting it.
            requestPermission(REQUEST_PERMISSION_RECORD_AUDIO, Manifest.permission.RECORD_AUDIO, "");
        }
    }

    /**
     * Stops the audio recording
     */
    private void stopRecording(){
        // stop() can throw, for example when it is called too soon after start and no data was
        // captured. The exception is swallowed and recorded is still set true. The player is then
        // re-prepared on the new file; if that preparation throws IOException, recorded is reset
        // to false.
        isRecording = false;
        recorded = true;
        try {
            mRecorder.stop();
        } catch (Exception ex) {

        }
        mRecorder.reset();
        mRecorder.release();
        mRecorder = null;
        preparePlayFile(currentRecordFile.getAbsolutePath());

        updateComponents();
    }



    /**
     * Any earlier player is reset and released first, so only one player holds the file. Only
     * IOException is caught. On that failure recorded is cleared and the playback controls are
     * hidden.
     */
    private void preparePlayFile(String localURL){
        if (mMediaPlayer!=null){
            mMediaPlayer.reset();
            mMediaPlayer.release();
        }
        mMediaPlayer = new MediaPlayer();

        try{
            mMediaPlayer.setDataSource(localURL);
            mMediaPlayer.setOnPreparedListener(this);
            mMediaPlayer.setOnCompletionListener(this);
            mMediaPlayer.prepare();

        }catch (IOException ex){
            recorded = false;
            updateComponents();
        }
    }

    /**
     * Only clears the flag and hides the playback controls. The file stays on disk until the next
     * recording overwrites it or onDestroy deletes it. The call is ignored while recording, or
     * when there is nothing recorded.
     */
    private void deleteRecordedFile() {
        //if there is a recording
        if (recorded && !isRecording) {
            recorded = false;
            updateComponents();
        }
    }

    /**
     * In live preview mode only a toast is shown and nothing is uploaded.
     */
    private void onActionButtonClick() {
        if (isLivePreviewChallenge()) {
            Toast.makeText(getContext(), R.string.livepreview_challenge_action, Toast.LENGTH_SHORT).show();
        }else{

            // validate data (if any)
            if (!recorded) {
                Toast.makeText(getContext(), R.string.task_recordandsend_error_noaudio, Toast.LENGTH_SHORT).show();
                return;
            }

            // The upload reads the temporary file through a file Uri, so that file must still
            // exist when the task runs.
            SendAudioTask task = new SendAudioTask(getContext(), TaskIdHelper.newTaskId("sendaudiot"), getTaskContext(), Uri.fromFile(currentRecordFile));
            attach(task);
            // The workflow's style is applied to the task after it is attached and before it
            // executes.
            SelvarioClientApplication.from(getContext()).getFlexConfig().getStyleSelector().getStyle(getTaskContext().getWorkflow()).applyStyleToSendTaskResult(task, getTaskContext().getTask());
            task.execute();
        }
    }


    /**
     * Maps the flags to views. While recording, only the stop button and its animation show. With
     * nothing recorded, only the record button shows. After a recording, the player controls and
     * the delete button show.
     */
    private void updateComponents() {

        if (!recorded && isRecording) {
            ViewAnimationUtils.hideFadeOutView(getContext(), recordBtn, View.GONE);
            ViewAnimationUtils.showFadeInView(getContext(),stopRecordingBtn);
            // The stop indicator animates only when its background is an AnimationDrawable.
            if (stopRecordingAnim.getBackground() instanceof AnimationDrawable){
                ((AnimationDrawable) stopRecordingAnim.getBackground()).start();
            }
            ViewAnimationUtils.hideFadeOutView(getContext(),mediaControllerAnchor, View.GONE);
            ViewAnimationUtils.hideFadeOutView(getContext(),deleteBtn, View.GONE);
        }else if (!recorded && !isRecording){
            ViewAnimationUtils.showFadeInView(getContext(),recordBtn);
            ViewAnimationUtils.hideFadeOutView(getContext(),stopRecordingBtn, View.GONE);
            ViewAnimationUtils.hideFadeOutView(getContext(),mediaControllerAnchor, View.GONE);
            ViewAnimationUtils.hideFadeOutView(getContext(),deleteBtn, View.GONE);
        }else if (recorded && !isRecording){
            ViewAnimationUtils.hideFadeOutView(getContext(),recordBtn, View.GONE);
            ViewAnimationUtils.hideFadeOutView(getContext(), stopRecordingBtn, View.GONE);
            ViewAnimationUtils.showFadeInView(getContext(),mediaControllerAnchor);
            ViewAnimationUtils.showFadeInView(getContext(),deleteBtn);
        }
    }


    /**
     * Binds the controller to the field player and anchors it. The show call is posted to the
     * handler so it runs after this callback returns.
     */
    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        //prepare controller
        mMediaController.setMediaPlayer(mMediaPlayer);
        mMediaController.setAnchorView(mediaControllerAnchor);

        handler.post(new Runnable() {
            public void run() {
                mMediaController.setEnabled(true);
                mMediaController.show();
            }
        });
    }

    /**
     * stop() is wrapped because the recorder may never have started or may have nothing recorded.
     * It is then reset and released so the microphone is freed even when the fragment is destroyed
     * mid-recording.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        // clean resources
        if (mRecorder != null){
            try {
                mRecorder.stop();
            } catch (Exception ex) {

            }
            mRecorder.reset();
            mRecorder.release();
            mRecorder = null;
        }

        if (mMediaPlayer!=null){
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        if (mMediaController!=null){
            mMediaController.hide();
            mMediaController = null;
        }

        // Removes the temporary clip so no recording is left in the cache after the fragment is
        // gone.
        if (currentRecordFile != null && currentRecordFile.exists()) {
            currentRecordFile.delete();
        }
    }


    @Override
    protected void onCurrentBackgroundTaskFinishedOk(Object backgroundTaskResult) {
        // Only a Boolean true result finishes the challenge. A false, null or non-Boolean result
        // leaves the fragment open.
        if (backgroundTaskResult != null && backgroundTaskResult instanceof Boolean &&
                ((Boolean)backgroundTaskResult).booleanValue() == true){
            finishOk();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // Rewinds to the start and refreshes the play/pause button, so the next play starts again
        // from the beginning.
        if (mMediaPlayer!=null){
            mMediaPlayer.seekTo(0);
        }
        if (mMediaController!=null){
            mMediaController.updatePausePlay();
        }
    }
}
