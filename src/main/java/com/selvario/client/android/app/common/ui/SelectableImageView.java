/*
 * Image view with one selected flag that backs both the selected and the Checkable API, and that
 * draws a selection overlay over the image while the flag is set. A tap toggles the flag:
 * onTouchEvent claims the down event so it receives the release, and toggles only when the release
 * falls inside the view. onDraw paints the normal image first, then a translucent black layer and
 * a centered tick scaled to a third of the view's shorter side.
 */
package com.selvario.client.android.app.common.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Checkable;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.selvario.client.android.app.common.R;

/**
 * An ImageView that supports Checkable.
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public class SelectableImageView extends ImageView implements Checkable {
    // The single state flag; setSelected, setChecked, toggle and taps all write it, and each write
    // is followed by invalidate so onDraw repaints the overlay.
    private boolean isSelected;

    public SelectableImageView(Context context) {
        super(context);
    }

    public SelectableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SelectableImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SelectableImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean isSelected() {
        return isSelected;
    }

    // Keeps the flag in this class's field instead of calling the superclass.
    @Override
    public void setSelected(boolean selected) {
        isSelected = selected;
        invalidate();
    }

    private int getMinSize() {
        int width = getWidth();
        int height = getHeight();
        return (width < height) ? width : height;
    }

    @Override
    protected void onDraw(@NonNull Canvas c) {
        super.onDraw(c);
        // The overlay is drawn after super.onDraw so it sits above the image.
        if (isSelected) {
            Paint paint = new Paint(Paint.LINEAR_TEXT_FLAG);
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL);
            // Semi-transparent black dims the whole view.
            paint.setColor(0x55000000);
            c.drawRect(0, 0, getWidth(), getHeight(), paint);

            // The tick bitmap is decoded from resources on every draw of a selected view.
            Bitmap image = BitmapFactory.decodeResource(getContext().getResources(), R.mipmap.imgsel_tick);
            Rect overlaySrc = new Rect(0, 0, image.getWidth(), image.getHeight());
            int resizedWidth, resizedHeight;
            // The tick is scaled so its extent along the shorter side is a third of that side,
            // keeping its aspect ratio; for example, a 300x200 view with a 90x90 tick gives height
            // 66, ratio about 1.36 and width 66.
            if (getWidth() > getHeight()) { //landscape
                resizedHeight = getHeight() / 3;
                float ratio = (float) image.getHeight() / (float) resizedHeight;
                resizedWidth = (int) ((float) image.getWidth() / ratio);
            } else {//portrait
                resizedWidth = getWidth() / 3;
                float ratio = (float) image.getWidth() / (float) resizedWidth;
                resizedHeight = (int) ((float) image.getHeight() / ratio);
            }
            // Centered on the view's middle; halving with integer division drops an odd pixel, so
            // in the 300x200 case the rect runs from 117,67 to 183,133.
            Rect overlayDest = new Rect(
                    (getWidth() / 2) - (resizedWidth / 2),
                    (getHeight() / 2) - (resizedHeight / 2),
                    (getWidth() / 2) + (resizedWidth / 2),
                    (getHeight() / 2) + (resizedHeight / 2)
            );
            // Restores full opacity, because setColor also gave the paint the overlay color's
            // alpha.
            paint.setAlpha(0xFF);
            c.drawBitmap(image, overlaySrc, overlayDest, paint);
        }
    }

    // Flips the flag without going through setChecked or notifying anyone.
    private void onImageClick() {
        isSelected = !isSelected;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true; // Returning true here makes sure the ACTION_UP event is delivered to this view
            case MotionEvent.ACTION_UP:
                Rect rect = new Rect();
                getHitRect(rect);
                // getHitRect is in parent coordinates, so the view's position is added to the
                // event's local position; a release outside the view does not toggle.
                if (rect.contains(Math.round(getX() + event.getX()), Math.round(getY() + event.getY()))) {
                    onImageClick();
                }
        }
        // Up events and all other events still reach the superclass handler.
        return super.onTouchEvent(event);
    }

    @Override
    public void setChecked(boolean checked) {
        isSelected = checked;
        invalidate();
    }

    @Override
    public boolean isChecked() {
        return isSelected;
    }

    @Override
    public void toggle() {
        isSelected = !isSelected;
        invalidate();
    }
}
