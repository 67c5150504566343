/*
 * A playback control overlay: it inflates a layout with a play/pause switcher, a seek bar and two
 * time labels, adds itself to an anchor ViewGroup on show() and drives a
 * MediaController.MediaPlayerControl. setAnchorView must run first, because it builds the child
 * views that every other method reads, and show() returns early without an anchor. While the
 * overlay is showing and the player is playing, MessageHandler re-posts SHOW_PROGRESS about once
 * per second of playback to refresh the seek bar and labels. A seek-bar drag suspends those ticks.
 * MediaPlayerAdapter lets a plain MediaPlayer stand in as the control interface.
 */
package com.selvario.client.android.app.common.ui;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.selvario.client.android.app.common.R;

import java.lang.ref.WeakReference;
import java.util.Formatter;
import java.util.Locale;

public class CustomMediaController extends FrameLayout {

    private Context mContext;
    private MediaController.MediaPlayerControl mPlayer;
    private ViewGroup mAnchor;
    private View mRoot;
    /**
     * True only between a show() that attached the view to mAnchor and the next hide(); the
     * handler stops rescheduling once this is false.
     */
    private boolean mShowing = false;

    private View mPauseButton = null;
    private View mPlayButton = null;
    private SeekBar mSeekBar = null;
    private TextView mTimeCurrent = null;
    private TextView mTimeTotal = null;
    private ViewSwitcher mLeftButtonSwitcher = null;

    /**
     * Set for the length of a seek-bar touch; while true, setProgress leaves the UI untouched and
     * no new progress tick is scheduled.
     */
    private boolean					isDragging = false;

    /**
     * mFormatter writes into this builder; both are created in initControllerView, so
     * stringForTime works only after the views are built.
     */
    private StringBuilder	mFormatBuilder;
    private Formatter		mFormatter;

    /**
     * MessageHandler keeps only a weak reference to this view, so pending messages do not keep a
     * detached controller alive.
     */
    private Handler mHandler = new MessageHandler(this);

    private static final int SHOW_PROGRESS = 12;

    public CustomMediaController(Context context) {
        super(context);
        mContext = context;
    }

    public CustomMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public CustomMediaController(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    public CustomMediaController(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        mContext = context;
    }

    /**
     * Records the anchor and rebuilds the content; removeAllViews makes a repeated call replace
     * the inflated layout rather than stack a second copy.
     */
    public void setAnchorView(ViewGroup view) {
        mAnchor = view;
        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(
        		ViewGroup.LayoutParams.MATCH_PARENT,
        		ViewGroup.LayoutParams.MATCH_PARENT
        		);

        removeAllViews();
        View v = makeControllerView();
        addView(v, frameParams);
    }

    protected View makeControllerView() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mRoot = inflater.inflate(R.layout.view_custom_media_controller_main, null);
        initControllerView(mRoot);

        return mRoot;
    }
    
    /**
     * Swapping the player refreshes the switcher and progress at once; that refresh is skipped
     * until setAnchorView has built the views.
     */
    public void setMediaPlayer(MediaController.MediaPlayerControl mp) {
        mPlayer = mp;
        updatePausePlay();
    }
    
    public void setMediaPlayer(MediaPlayer player) {
        mPlayer = new MediaPlayerAdapter(player);
        updatePausePlay();
    }

    /**
     * An IncompatibleClassChangeError from canPause() is swallowed, which leaves the pause button
     * enabled.
     */
    private void disableUnsupportedButtons() {
        if (mPlayer == null) {
            return;
        }

        try {
            if (mPauseButton != null && !mPlayer.canPause()) {
                mPauseButton.setEnabled(false);
            }
        } catch (IncompatibleClassChangeError ex) {
        }
    }


    /**
     * Integer division drops the milliseconds. For example, 3,725,000 ms is 3725 s, which formats
     * as "1:02:05", and 65,000 ms formats as "01:05".
     */
    private String stringForTime(int timeMs) {
        int totalSeconds = timeMs / 1000;

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours   = totalSeconds / 3600;

        // The shared builder is cleared first; otherwise each result would be appended to the
        // previous text.
        mFormatBuilder.setLength(0);
        if (hours > 0) {
            return mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            return mFormatter.format("%02d:%02d", minutes, seconds).toString();
        }
    }

    /**
     * The !mShowing guard prevents a second addView of this view into the anchor. A progress tick
     * is still sent on every call, so an already-visible overlay restarts its updates.
     */
    public void show() {
        if (!mShowing && mAnchor != null) {
            setProgress();
            if (mPauseButton != null) {
                mPauseButton.requestFocus();
            }
            disableUnsupportedButtons();

            FrameLayout.LayoutParams tlp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );
            
            mAnchor.addView(this, tlp);
            mShowing = true;
        }
        updatePausePlay();

        // cause the progress bar to be updated even if mShowing
        // was already true.  This happens, for example, if we're
        // paused with the progress bar showing the user hits play.
        mHandler.sendEmptyMessage(SHOW_PROGRESS);
    }

    public boolean isShowing() {
        return mShowing;
    }

    /**
     * Pending ticks are removed along with the view. mShowing is cleared even when removal throws
     * because the view was already gone.
     */
    public void hide() {
        if (mAnchor == null) {
            return;
        }
        try {
            mAnchor.removeView(this);
            mHandler.removeMessages(SHOW_PROGRESS);
        } catch (IllegalArgumentException ex) {
            Log.w("MediaController", "already removed");
        }
        mShowing = false;
    }

    /**
     * Each control is looked up by ID and used without a null check, so the layout must contain
     * all of them.
     */
    private void initControllerView(View v) {
        mPauseButton = v.findViewById(R.id.activity_challenge_recordandsend_pauseBtn);
        mPauseButton.setOnClickListener(mPauseListener);
        
        mPlayButton = v.findViewById(R.id.activity_challenge_recordandsend_playBtn);
        mPlayButton.setOnClickListener(mPlayListener);
        
        mSeekBar = (SeekBar) v.findViewById(R.id.activity_challenge_recordandsend_seekbar);
        mSeekBar.setOnSeekBarChangeListener(mSeekBarListener);
        
        mTimeCurrent = (TextView) v.findViewById(R.id.activity_challenge_recordandsend_text_currTime);
        mTimeTotal = (TextView) v.findViewById(R.id.activity_challenge_recordandsend_text_totalTime);
        
        mLeftButtonSwitcher = (ViewSwitcher) v.findViewById(R.id.activity_challenge_recordandsend_leftBtnSwitcher);

        mFormatBuilder = new StringBuilder();
        mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
    }
    
    /**
     * Returns the position in ms, or -1 when there is no player or a drag is in progress. The
     * handler uses that value to time its next tick.
     */
    private int setProgress() {
        if (mPlayer == null || isDragging) {
            return -1;
        }
        int duration = mPlayer.getDuration();
        int position = mPlayer.getCurrentPosition();
        if (mSeekBar != null) {
            // The seek bar holds thousandths of the duration; for example, 30,000 ms of 120,000 ms
            // gives a ratio of 0.25, which is progress 250.
            float ratio = (float)position / (float)duration;
            mSeekBar.setProgress((int)(ratio * 1000));
        }

        if (mTimeCurrent != null)
            mTimeCurrent.setText(stringForTime(position));
        if (mTimeTotal != null)
        	mTimeTotal.setText(stringForTime(duration));

        return position;
    }

    private View.OnClickListener mPauseListener = new View.OnClickListener() {
        public void onClick(View v) {
            doPause();
        }
    };
    
    private View.OnClickListener mPlayListener = new View.OnClickListener() {
        public void onClick(View v) {
            doPlay();
        }
    };

    private SeekBar.OnSeekBarChangeListener mSeekBarListener = new SeekBar.OnSeekBarChangeListener() {
	    @Override
	    public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
	        // Only user drags seek; programmatic setProgress calls from setProgress() also land
	        // here and must not trigger a seek.
	        if (!fromuser) {
	            return;
	        }

	        if (mPlayer == null) {
	            return;
	        }

	        // The arithmetic is widened to long because duration times progress can exceed int.
	        // For example, 3,000,000 ms × 1000 is 3×10^9; with progress 500 and a duration of
	        // 120,000 ms the result is 60,000 ms.
	        long newposition = (long) mPlayer.getDuration() * progress / 1000L;
	        mPlayer.seekTo( (int) newposition);

	        setProgress();
	    }

	    @Override
	    public void onStartTrackingTouch(SeekBar bar) {
	        isDragging = true;
	        mHandler.removeMessages(SHOW_PROGRESS);
	    }

	    @Override
	    public void onStopTrackingTouch(SeekBar bar) {
	        isDragging = false;
	        mHandler.sendEmptyMessage(SHOW_PROGRESS);
	    }
    };
    
    /**
     * Acts only when the player is playing, then stops the tick loop so the display freezes at the
     * paused position.
     */
    private void doPause() {
        if (mPlayer == null) {
            return;
        }

        if (mPlayer.isPlaying()) {
        	mPlayer.pause();
            updatePausePlay();
            mHandler.removeMessages(SHOW_PROGRESS);
        }
    }
    
    /**
     * Starts playback only if the player is not already playing, and sends a tick that restarts
     * the once-per-second refresh.
     */
    private void doPlay() {
        if (mPlayer == null) {
            return;
        }

        if (! mPlayer.isPlaying()) {
        	mPlayer.start();
            updatePausePlay();
            mHandler.sendEmptyMessage(SHOW_PROGRESS);
        }
    }

    /**
     * Child index 1 of the switcher is shown while playing and index 0 otherwise; the comparison
     * avoids re-setting a child that is already displayed.
     */
    public void updatePausePlay() {
        if (mRoot == null || mPlayer == null || mLeftButtonSwitcher == null)
            return;

        boolean playing = mPlayer.isPlaying();
        if (mLeftButtonSwitcher.getCurrentView() != mLeftButtonSwitcher.getChildAt(playing ? 1 : 0)) {
            mLeftButtonSwitcher.setDisplayedChild(playing ? 1 : 0);
        }

        setProgress();
    }

    /**
     * Runs progress ticks on the looper of the thread that created the controller, and quits
     * quietly once the view is collected or has no player.
     */
    private static class MessageHandler extends Handler {
        private final WeakReference<CustomMediaController> mView;

        MessageHandler(CustomMediaController view) {
        	mView = new WeakReference<CustomMediaController>(view);
        }

		@Override
        public void handleMessage(Message msg) {
        	CustomMediaController view = mView.get();
            if (view == null || view.mPlayer == null) {
                return;
            }

            int pos;
            switch (msg.what) {
                case SHOW_PROGRESS:
                    pos = view.setProgress();
                    if (! view.isDragging && view.mShowing && view.mPlayer.isPlaying()) {
                        msg = obtainMessage(SHOW_PROGRESS);
                        // Aligns the next tick with the next whole second of playback position;
                        // for example, at position 2,350 ms the delay is 1000 − 350 = 650 ms.
                        sendMessageDelayed(msg, 1000 - (pos % 1000));
                    }
                    break;
            }
        }
    }

    /**
     * Forwards start, pause, seek and position queries to the wrapped MediaPlayer and answers the
     * remaining queries with constants.
     */
    public static class MediaPlayerAdapter implements MediaController.MediaPlayerControl {

        private MediaPlayer mMediaPlayer = null;

        public MediaPlayerAdapter(MediaPlayer mediaPlayer) {
            mMediaPlayer = mediaPlayer;
        }

        public void start() {
            mMediaPlayer.start();
        }

        public void pause() {
            mMediaPlayer.pause();
        }

        public int getDuration() {
            return mMediaPlayer.getDuration();
        }

        public int getCurrentPosition() {
            return mMediaPlayer.getCurrentPosition();
        }

        public void seekTo(int i) {
            mMediaPlayer.seekTo(i);
        }

        public boolean isPlaying() {
            return mMediaPlayer.isPlaying();
        }

        /**
         * Buffering is always reported as 0, seeking in either direction as unsupported, and
         * pausing as always possible.
         */
        public int getBufferPercentage() {
            return 0;
        }

        public boolean canPause() {
            return true;
        }

        public boolean canSeekBackward() {
            return false;
        }

        public boolean canSeekForward() {
            return false;
        }

        public int getAudioSessionId() {
            return 0;
        }
    }
}
