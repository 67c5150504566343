/*
 * Button that takes its font from the atypeface attribute, an index into the typefaces list that
 * TypeFaceTextView.getTypeface resolves and caches.
 */
package com.selvario.client.android.app.common.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.selvario.client.android.app.common.R;

@SuppressWarnings({"unused"})
public class TypeFaceButton extends AppCompatButton {

    // No attributes are read here, so the theme font is kept.
    public TypeFaceButton(Context context) {
        super(context);
    }

    public TypeFaceButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public TypeFaceButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Returns early in the layout editor preview, so no font is loaded there.
        if (isInEditMode()) return;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TypeFaceButton, 0, 0);
        int typeface = a.getInteger(R.styleable.TypeFaceButton_atypeface, -1);
        a.recycle();
        // The default of -1 means the attribute is absent; any given index must be within the
        // typefaces array.
        if (typeface >= 0) {
            Typeface tf = TypeFaceTextView.getTypeface(getContext(), typeface);
            if (tf != null) {
                this.setTypeface(tf);
            }
        }
    }
}
