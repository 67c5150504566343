package com.selvario.client.android.app.common.utils;

import android.content.Context;
import android.media.MediaPlayer;

public class MediaPlayerHelper {

    /**
     * Plays a raw sound resource once and releases the player when it ends. A sound that cannot be
     * played is skipped.
     */
    public static void playShortSound(Context context, int rawResId) {
        if (context == null) return;
        MediaPlayer player;
        try {
            player = MediaPlayer.create(context, rawResId);
        } catch (RuntimeException e) {
            return;
        }
        if (player == null) return;
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        player.start();
    }
}
