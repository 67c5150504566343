/*
 * Static helpers that each pass their second argument to one setter call, or one field assignment,
 * on the object given first.
 */
package androidx.tracing;

import android.content.res.ColorStateList;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import androidx.drawerlayout.widget.DrawerLayout;

import app.minimize.com.seek_bar_compat.SeekBarCompat;

public final /* synthetic */ class Trace$$ExternalSyntheticApiModelOutline0 {
    public static /* synthetic */ void m(SeekBarCompat seekBarCompat, ColorStateList colorStateList) {
        seekBarCompat.setProgressBackgroundTintList(colorStateList);
    }

    /**
     * Named m$1 because its parameter types match the first m; it sets the thumb tint instead of
     * the progress background tint.
     */
    public static /* synthetic */ void m$1(SeekBarCompat seekBarCompat, ColorStateList colorStateList) {
        seekBarCompat.setThumbTintList(colorStateList);
    }

    public static /* synthetic */ void m(SeekBarCompat seekBarCompat, boolean splitTrack) {
        seekBarCompat.setSplitTrack(splitTrack);
    }

    public static /* synthetic */ void m(DrawerLayout drawerLayout, View.OnApplyWindowInsetsListener onApplyWindowInsetsListener) {
        drawerLayout.setOnApplyWindowInsetsListener(onApplyWindowInsetsListener);
    }

    /**
     * Stores the caller's array reference itself, so later edits to that array show through
     * editorInfo.
     */
    public static /* synthetic */ void m(EditorInfo editorInfo, String[] contentMimeTypes) {
        editorInfo.contentMimeTypes = contentMimeTypes;
    }
}
