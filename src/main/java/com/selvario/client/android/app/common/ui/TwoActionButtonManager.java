/*
 * Wraps a two-button action bar: a left view and, on the right, a ViewSwitcher whose child 0 is
 * the next button and child 1 the send button. from looks both up by id in a layout. The
 * constructor scans the left view's direct children once and remembers its text and image views
 * for the getters.
 */
package com.selvario.client.android.app.common.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.selvario.client.android.app.common.R;

/**
 * Manager de los botones de acción izquierdo y derecho (siguiente / enviar).
 */
public class TwoActionButtonManager {
    private View left;
    private ViewSwitcher right;
    private TextView leftTextView = null;
    private ImageView leftImageView = null;

    public TwoActionButtonManager(View left, ViewSwitcher right) {
        this.left = left;
        this.right = right;
        // left must be a ViewGroup or this cast throws; only direct children are scanned, and when
        // several match, the last child of each kind wins.
        ViewGroup leftVG = (ViewGroup) left;
        int childs = leftVG.getChildCount();
        for(int i=0;i<childs;i++) {
            View c = leftVG.getChildAt(i);
            // Button extends TextView, so a button child is taken as the text view.
            if (c instanceof TextView) {
                leftTextView = (TextView) c;
            } else if (c instanceof ImageView) {
                leftImageView = (ImageView) c;
            }
        }
    }

    public void showRightNext() {
        // Switches only when the other child is showing.
        if (right.getDisplayedChild() != 0) {
            right.setDisplayedChild(0);
        }
    }

    public void showRightSend() {
        if (right.getDisplayedChild() != 1) {
            right.setDisplayedChild(1);
        }
    }

    public View getLeft() {
        return left;
    }

    public View getRight() {
        return right;
    }

    public View getRightNext() {
        return right.getChildAt(0);
    }

    public View getRightSend() {
        return right.getChildAt(1);
    }

    public View getRightSendText() {
        // Searches within the send child only.
        return right.getChildAt(1).findViewById(R.id.activity_challenge_action_button_text);
    }

    public TextView getLeftTextView() {
        return leftTextView;
    }

    public ImageView getLeftImageView() {
        return leftImageView;
    }

    public void disableLeft() {
        left.setEnabled(false);
    }

    public void enableLeft() {
        left.setEnabled(true);
    }

    public void disableRight() {
        // Sets only the switcher's own enabled flag; ViewGroup.setEnabled does not pass it on to
        // the children.
        right.setEnabled(false);
    }

    public void enableRight() {
        right.setEnabled(true);
    }

    public static TwoActionButtonManager from(View view) {
        // Both ids must be in the given view's hierarchy, and the right one must be a ViewSwitcher
        // for the cast to succeed.
        View left = view.findViewById(R.id.activity_challenge_action_button_left);
        ViewSwitcher right = (ViewSwitcher) view.findViewById(R.id.activity_challenge_action_button_right_switcher);
        return new TwoActionButtonManager(left, right);
    }
}
