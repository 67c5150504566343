/*
 * Describes how a finished task presents its outcome: a message, an icon resource, a display delay
 * and an optional sound that onFinish plays. It is a plain mutable holder, and zero values count
 * as "not set" in StateTask and in onFinish.
 */
package com.selvario.client.android.app.common.tasks.model;

import android.content.Context;

import com.selvario.client.android.app.common.utils.MediaPlayerHelper;

public class TaskResultState {

    /**
     * Kept for playing the sound in onFinish.
     */
    private Context context;
    private String message;
    private int iconResource;
    private int delayMillis;
    private int soundResource;

    public TaskResultState(Context context) {
        this.context = context;
    }

    public TaskResultState(Context context, String message, int iconResource, int delayMillis) {
        this.context = context;
        this.message = message;
        this.iconResource = iconResource;
        this.delayMillis = delayMillis;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getIconResource() {
        return iconResource;
    }

    public void setIconResource(int iconResource) {
        this.iconResource = iconResource;
    }

    public int getDelayMillis() {
        return delayMillis;
    }

    public void setDelayMillis(int delayMillis) {
        this.delayMillis = delayMillis;
    }

    public int getSoundResource() {
        return soundResource;
    }

    public void setSoundResource(int soundResource) {
        this.soundResource = soundResource;
    }

    public Context getContext() {
        return context;
    }

    public void onFinish() {
        // A sound resource of 0 means no sound; otherwise it is played through MediaPlayerHelper
        // with the stored context.
        if (getSoundResource() != 0) {
            MediaPlayerHelper.playShortSound(getContext(), getSoundResource());
        }
    }
}
