/*
 * A checkbox built on a ViewSwitcher that holds two layouts, the unchecked one as child 0 and the
 * checked one as child 1. It switches between them when toggled by a click or by setChecked. The
 * layouts and the starting state come from XML attributes read before init, or later from
 * setViews. Each change of state notifies the listener, and the checked flag is saved and restored
 * with the view's instance state.
 */
package com.selvario.client.android.app.common.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Checkable;
import android.widget.ViewSwitcher;

import com.selvario.client.android.app.common.R;

public class CustomCheckBox extends ViewSwitcher implements Checkable {

    /**
     * Parcels the checked flag as an int, 1 for checked and 0 otherwise, after the parent's state.
     * The Parcel constructor reads it back in the same order.
     */
    public static class SavedState extends BaseSavedState {
        public boolean isChecked;

        private SavedState(Parcelable p) {
            super(p);
        }

        public SavedState(Parcel in) {
            super(in);
            isChecked = (in.readInt() != 0);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(isChecked ? 1 : 0);
        }

        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {

            @Override
            public SavedState createFromParcel(Parcel source) {
                return new SavedState(source);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

    private boolean isChecked = false;
    /**
     * Layout resource ids of the two faces. A value of 0 means not set, and then init adds no
     * children.
     */
    private int checkedViewRsc = 0,
            uncheckedViewRsc = 0;
    private SelectableView.OnCheckedChangeListener onCheckedChangeListener = null;

    public CustomCheckBox(Context context) {
        // Without attributes no layouts are known, so only the click listener is installed;
        // setViews has to supply the children.
        super(context);
        init();
    }

    public CustomCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Attributes must be read before init, because init inflates from the resource ids they
        // set.
        setupAttrs(context, attrs);
        init();
    }

    private final void setupAttrs(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomCheckBox, 0, 0);
        if (a.hasValue(R.styleable.CustomCheckBox_checkedView))
            checkedViewRsc = a.getResourceId(R.styleable.CustomCheckBox_checkedView, 0);
        if (a.hasValue(R.styleable.CustomCheckBox_uncheckedView))
            uncheckedViewRsc = a.getResourceId(R.styleable.CustomCheckBox_uncheckedView, 0);
        if (a.hasValue(R.styleable.CustomCheckBox_checked))
            isChecked = a.getBoolean(R.styleable.CustomCheckBox_checked, false);
        a.recycle();
    }

    private void init() {
        // inflate views
        LayoutInflater inflater = LayoutInflater.from(getContext());
        if (checkedViewRsc != 0 && uncheckedViewRsc != 0) {
            addView(inflater.inflate(uncheckedViewRsc, this, false));
            addView(inflater.inflate(checkedViewRsc, this, false));
            // Starting checked shows child 1 straight away, without playing the in-animation.
            if (isChecked) {
                setAnimateFirstView(false);
                showNext();
            }
        }

        // add click
        // listener
        setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                toggle();
            }
        });
    }

    @Override
    public boolean isChecked() {
        return isChecked;
    }

    @Override
    public void setChecked(boolean checked) {
        setChecked(checked, false);
    }

    private void setChecked(boolean checked, boolean isFromState) {
        // The XOR makes this a no-op, with no listener call, when the state does not change.
        if (isChecked ^ checked) {
            isChecked = checked;

            // A restore turns off the first-view animation so the view does not animate into its
            // saved state.
            if (isFromState) {
                setAnimateFirstView(false);
            }

            if (isChecked) {
                // The switcher wraps around its children, so with two faces both showPrevious and
                // showNext move to the other face.
                showPrevious();
            } else {
                showNext();
            }

            if (onCheckedChangeListener != null) {
                onCheckedChangeListener.onCheckedChanged(this, isChecked);
            }
        }
    }

    @Override
    public void toggle() {
        setChecked(!isChecked());
    }

    /**
     * After the children are replaced the switcher starts on child 0, so the checked face is shown
     * only when the state is already checked.
     */
    public void setViews(View checkedView, View uncheckedView) {
        removeAllViews();
        // Same indexes as init: child 0 unchecked, child 1 checked.
        addView(uncheckedView);
        addView(checkedView);
        if (isChecked) {
            showNext();
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        final Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        ss.isChecked = isChecked;
        return ss;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The checked state is applied before the parent's state is restored, and the listener is
        // notified if the restored value differs.
        final SavedState ss = (SavedState) state;
        setChecked(ss.isChecked, true);
        super.onRestoreInstanceState(ss.getSuperState());
    }

    /**
     * The listener receives this view and the new state on every real change, including one caused
     * by a restore.
     */
    public void setOnCheckedChangeListener(
            SelectableView.OnCheckedChangeListener onCheckedChangeListener) {
        this.onCheckedChangeListener = onCheckedChangeListener;
    }
}
