/*
 * A TypeFaceTextView whose setTypeface overloads both ignore their arguments, so typeface changes
 * requested through either method on this view are discarded.
 */
package com.selvario.client.android.app.common.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

public class RestrictedTypeFaceTextView extends TypeFaceTextView {
    public RestrictedTypeFaceTextView(Context context) {
        super(context);
    }

    public RestrictedTypeFaceTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RestrictedTypeFaceTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Both overloads are overridden because each is a separate public entry point; a style-only
     * change made through this one is dropped too.
     */
    @Override
    public void setTypeface(Typeface tf, int style) {
        // do NOTHING (or no-op)
    }

    @Override
    public void setTypeface(Typeface tf) {
        // do NOTHING (or no-op)
    }
}
