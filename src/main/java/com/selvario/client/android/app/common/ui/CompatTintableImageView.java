/*
 * An image view whose colour filter tracks a ColorStateList, read from the cciv_tint attribute or
 * passed to setColorFilter(ColorStateList). Each drawable state change reapplies the list's colour
 * for the current state.
 */
package com.selvario.client.android.app.common.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.selvario.client.android.app.common.R;

public class CompatTintableImageView extends AppCompatImageView {

    private ColorStateList tint;

    /**
     * This constructor reads no attributes, so the tint stays null until setColorFilter is called.
     */
    public CompatTintableImageView(Context context) {
        super(context);
    }

    public CompatTintableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public CompatTintableImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CompatTintableImageView, defStyleAttr, 0);
        tint = a.getColorStateList(R.styleable.CompatTintableImageView_cciv_tint);
        a.recycle();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Nothing is done without a list, or when the list gives the same colour for every state.
        if (tint != null && tint.isStateful())
            updateTintColor();
    }

    /**
     * The list must be non-null. It is stored for later state changes, and its colour for the
     * current state is applied now, falling back to 0 when no state matches.
     */
    public void setColorFilter(ColorStateList tint) {
        this.tint = tint;
        super.setColorFilter(tint.getColorForState(getDrawableState(), 0));
    }

    private void updateTintColor() {
        setColorFilter(tint.getColorForState(getDrawableState(), 0));
    }

}
