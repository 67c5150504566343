/*
 * Contract for a screen that switches fullscreen mode and exposes its container, video view,
 * zoomable image view and normal content view.
 */
package com.selvario.client.android.app.common.integration;

import android.view.View;
import android.view.ViewGroup;

import uk.co.senab.photoview.PhotoView;

public interface FullscreenToggleActivity {
    void setFullscreenMode(boolean fullscreenMode);

    ViewGroup getFullscreenContainer();

    ViewGroup getFullscreenVideoView();

    PhotoView getFullscreenImageView();

    View getContentView();
}
