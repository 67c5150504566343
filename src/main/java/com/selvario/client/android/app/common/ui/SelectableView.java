/*
 * Frame layout that wraps a content view and shows a selection overlay above it, fading the
 * overlay in or out when the checked state changes. init inflates both layouts from XML
 * attributes, and the overlay defaults to a built-in layout. Every addView variant then moves the
 * overlay back to the top, so content added later never covers it. A tap inside the view calls
 * toggle, which goes through setChecked and then notifies the OnCheckedChangeListener; setChecked
 * alone does not notify.
 */
package com.selvario.client.android.app.common.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.selvario.client.android.app.common.R;
import com.selvario.client.android.app.common.utils.ViewAnimationUtils;

@SuppressWarnings({"unchecked", "unused"})
public class SelectableView extends FrameLayout implements Checkable {

    //xml
    private int selLayoutSrc = -1;
    // The overlay view; it is null until init inflates it, and while it is null every addView
    // override skips the reordering.
    private View selLayout = null;
    private int viewSrc = -1;
    private View view = null;
    // Current checked state, initially read from the selected attribute.
    private boolean isChecked = false;

    private OnCheckedChangeListener listener = null;

    // Skips init, so this instance gets neither a content view nor an overlay.
    public SelectableView(@NonNull Context context) {
        super(context);
    }

    public SelectableView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SelectableView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SelectableView(@NonNull Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SelectableView, 0, 0);
        // Without the attribute the built-in selected layout is used; customView has no default,
        // and -1 means none was given.
        selLayoutSrc = a.getResourceId(R.styleable.SelectableView_selectedView, R.layout.view_selectableview_selected);
        viewSrc = a.getResourceId(R.styleable.SelectableView_customView, -1);
        isChecked = a.getBoolean(R.styleable.SelectableView_selected, false);
        a.recycle();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflating with a null root drops the layout root's own layout_ attributes, so the child
        // gets FrameLayout defaults when it is added.
        if (viewSrc > 0) {
            View view = inflater.inflate(viewSrc, null);
            this.view = view;
            // selLayout is still null here, so this addView does no reordering.
            addView(view);
        }
        if (selLayoutSrc > 0) {
            View view = inflater.inflate(selLayoutSrc, null);
            selLayout = view;
            // The initial state is applied without animation.
            if (isChecked) {
                view.bringToFront();
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }
            // Added last, so the overlay already starts on top.
            addView(view);
        }
    }

    // Unchecked cast to the caller's expected type: a wrong type fails with ClassCastException
    // where the result is assigned, and the result is null when no customView was given.
    public <T extends View> T getSelectableView() {
        return (T) view;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        if (selLayout != null) {
            selLayout.bringToFront();
        }
    }

    @Override
    public void addView(View child) {
        super.addView(child);
        if (selLayout != null) {
            selLayout.bringToFront();
        }
    }

    @Override
    public void addView(View child, int index) {
        super.addView(child, index);
        if (selLayout != null) {
            selLayout.bringToFront();
        }
    }

    @Override
    public void addView(View child, int width, int height) {
        super.addView(child, width, height);
        if (selLayout != null) {
            selLayout.bringToFront();
        }
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        super.addView(child, params);
        if (selLayout != null) {
            selLayout.bringToFront();
        }
    }

    // Called only from toggle, with the state after the change.
    public interface OnCheckedChangeListener {
        void onCheckedChanged(Checkable view, boolean isChecked);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true; // Returning true here makes sure the ACTION_UP event is delivered to this view
            case MotionEvent.ACTION_UP:
                Rect rect = new Rect();
                getHitRect(rect);
                // Same hit test as in SelectableImageView: the release, in parent coordinates,
                // must fall inside the view.
                if (rect.contains(Math.round(getX() + event.getX()), Math.round(getY() + event.getY()))) {
                    toggle();
                }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void setChecked(boolean checked) {
        // Returning early on an unchanged state avoids rerunning the fade.
        if (isChecked == checked) {
            return;
        }
        isChecked = checked;
        if (selLayout != null) {
            // bringToFront before the fade keeps the overlay above the content while it animates.
            selLayout.bringToFront();
            if (isChecked) {
                ViewAnimationUtils.showFadeInView(getContext(), selLayout, 80);
            } else {
                // Hiding asks ViewAnimationUtils for GONE as the end visibility, so the hidden
                // overlay takes no layout space.
                ViewAnimationUtils.hideFadeOutView(getContext(), selLayout, 80, View.GONE);
            }
        }
    }

    @Override
    public boolean isChecked() {
        return isChecked;
    }

    @Override
    public void toggle() {
        // setChecked always changes the state here, so the listener fires on every toggle; for
        // example, from unchecked it receives true.
        setChecked(!isChecked);
        if (listener != null) {
            listener.onCheckedChanged(this, isChecked);
        }
    }
}
