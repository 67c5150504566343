/*
 * Edit text whose font is picked by the atypeface index attribute and loaded through the shared
 * TypeFaceTextView.getTypeface cache.
 */
package com.selvario.client.android.app.common.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.selvario.client.android.app.common.R;

@SuppressWarnings({"unused"})
public class TypeFaceEditText extends AppCompatEditText {

    // No attributes here, so the theme font stays in place.
    public TypeFaceEditText(Context context) {
        super(context);
    }

    public TypeFaceEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public TypeFaceEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Skipped when the view is rendered in the layout editor preview.
        if (isInEditMode()) return;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TypeFaceEditText, 0, 0);
        int typeface = a.getInteger(R.styleable.TypeFaceEditText_atypeface, -1);
        a.recycle();
        // The -1 default stands for no attribute; a given index must lie inside the typefaces
        // array.
        if (typeface >= 0) {
            Typeface tf = TypeFaceTextView.getTypeface(getContext(), typeface);
            if (tf != null) {
                this.setTypeface(tf);
            }
        }
    }
}
