package gal.xunta.alertasissga.testing;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/**
 * Robolectric's WebView loads nothing and reports a load progress of 0 forever; a device reports
 * 100 once the page is in. With this shadow a page whose finish callback a test drives counts as
 * fully loaded.
 */
@Implements(WebView.class)
public class ShadowLoadedWebView extends ShadowWebView {
    @Implementation
    protected int getProgress() {
        return 100;
    }
}
