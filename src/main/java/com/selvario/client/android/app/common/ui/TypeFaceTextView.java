/*
 * Text view whose font is chosen by an atypeface index, plus the static getTypeface lookup that
 * TypeFaceButton and TypeFaceEditText share. getTypeface maps the index to an asset file name
 * through a string array resource and loads the font from assets. It keeps both the array and each
 * loaded Typeface in one static map of weak references, so they are reused while something else
 * still holds them.
 */
package com.selvario.client.android.app.common.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.selvario.client.android.app.common.R;

import java.lang.ref.WeakReference;
import java.util.HashMap;

@SuppressWarnings({"unused"})
public class TypeFaceTextView extends AppCompatTextView {
    // Keys are asset file names plus one fixed key for the name array; a cleared reference counts
    // as a miss and the value is reloaded.
    private final static HashMap<String, WeakReference> typeFaceCache = new HashMap<>();

    public TypeFaceTextView(Context context) {
        super(context);
    }

    public TypeFaceTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public TypeFaceTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (isInEditMode()) return;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TypeFaceTextView, 0, 0);
        int typeface = a.getInteger(R.styleable.TypeFaceTextView_atypeface, -1);
        a.recycle();
        if (typeface >= 0) {
            Typeface tf = getTypeface(getContext(), typeface);
            if (tf != null) {
                super.setTypeface(tf);
            }
        }
    }

    static Typeface getTypeface(@NonNull Context context, int typeface) {
        // The name array is fetched first so the index can be mapped; for example, index 2 reads
        // typefaces[2] and uses that name as both cache key and asset path.
        WeakReference ref = typeFaceCache.get("...");
        String[] typefaces = ref != null ? (String[]) ref.get() : null;
        if (typefaces == null) {
            typefaces = context.getResources().getStringArray(R.array.typefaces);
            typeFaceCache.put("...", new WeakReference(typefaces));
        }
        // An index outside the array throws ArrayIndexOutOfBoundsException.
        String filename = typefaces[typeface];
        ref = typeFaceCache.get(filename);
        Typeface tf = ref != null ? (Typeface) ref.get() : null;
        if (tf == null) {
            // Loaded only on a miss; the new font is cached weakly, so the entry stays alive only
            // while callers keep the font.
            tf = Typeface.createFromAsset(context.getAssets(), filename);
            typeFaceCache.put(filename, new WeakReference(tf));
        }
        return tf;
    }
}
