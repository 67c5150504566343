/*
 * Stand-in for the SeekBarCompat library (app.minimize.com.seek_bar_compat), which no registry
 * serves. The code only calls the tint and split-track setters, which the platform SeekBar has.
 */
package app.minimize.com.seek_bar_compat;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class SeekBarCompat extends SeekBar {

    public SeekBarCompat(Context context) {
        super(context);
    }

    public SeekBarCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
