package com.selvario.client.android.app.common.helpers;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.selvario.client.android.app.common.integration.FullscreenToggleActivity;
import com.selvario.client.android.app.common.ui.DynamicLoadingImageView;

import uk.co.senab.photoview.PhotoView;

/**
 * Shows an image fullscreen, with zoom, when the user taps it. The host activity must be a
 * FullscreenToggleActivity.
 */
public class FullScreenImageHelper {

    /**
     * Closes the fullscreen image its image opened.
     */
    public static class PhotoViewHandler {
        private final FullscreenToggleActivity host;
        private boolean open = false;

        private PhotoViewHandler(FullscreenToggleActivity host) {
            this.host = host;
        }

        private void open(Drawable drawable) {
            PhotoView photoView = host.getFullscreenImageView();
            photoView.setImageDrawable(drawable);
            photoView.setVisibility(View.VISIBLE);
            host.setFullscreenMode(true);
            open = true;
        }

        /**
         * Returns true when this handler's image was fullscreen and now is closed.
         */
        public boolean close() {
            if (!open) return false;
            open = false;
            PhotoView photoView = host.getFullscreenImageView();
            photoView.setImageDrawable(null);
            photoView.setVisibility(View.GONE);
            host.setFullscreenMode(false);
            return true;
        }
    }

    /**
     * Makes a tap on the image show it fullscreen. Null when the fragment's activity cannot show
     * images fullscreen.
     */
    public static PhotoViewHandler attach(Fragment fragment, final DynamicLoadingImageView image) {
        if (!(fragment.getActivity() instanceof FullscreenToggleActivity)) return null;
        final PhotoViewHandler handler = new PhotoViewHandler((FullscreenToggleActivity) fragment.getActivity());
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Drawable drawable = image.getDrawable();
                if (drawable != null) handler.open(drawable);
            }
        });
        return handler;
    }
}
