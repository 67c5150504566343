package gal.xunta.alertasissga.testing;

import android.widget.ImageView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * GIF views try every image resource as a GIF first, with the library's native decoder, which a
 * JVM host lacks. On a device a still image fails that try and is set as a plain image; here every
 * image is set that way, so GIF views show still images and never load the decoder.
 */
@Implements(className = "pl.droidsonroids.gif.GifViewUtils", isInAndroidSdk = false)
public class ShadowGifViewUtils {
    @Implementation
    protected static boolean setResource(ImageView view, boolean isSrc, int resId) {
        return false;
    }
}
