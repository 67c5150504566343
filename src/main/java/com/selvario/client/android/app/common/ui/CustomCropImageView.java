/*
 * An ImageView that scales its drawable to cover the view, then chooses which part of the overflow
 * to show using fractions of the spare width and height. Crop settings come from XML, as crop
 * indexes or percents, or from setOffset. Any of them switches the scale type to MATRIX. setFrame
 * rebuilds the image matrix before each frame change, and without a custom crop the view behaves
 * as a plain ImageView.
 */
package com.selvario.client.android.app.common.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.selvario.client.android.app.common.R;

public class CustomCropImageView extends ImageView {

    private boolean isCustomCrop = false;
    /**
     * Fractions of the spare drawable pixels skipped on each axis: 0 shows the left or top edge, 1
     * shows the right or bottom edge, and 0.5 shows the centre.
     */
    private float mWidthPercent = 0.5f;
    private float mHeightPercent = 0.5f;

    public CustomCropImageView(Context context) {
        super(context);
        init(context, null);
    }

    public CustomCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CustomCropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public CustomCropImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomCropImageView, 0, 0);
            // -1 marks an unset attribute, so only values of zero or more take effect.
            int horizontalCropIndex = a.getInteger(R.styleable.CustomCropImageView_horizontalCrop, -1),
                    verticalCropIndex = a.getInteger(R.styleable.CustomCropImageView_verticalCrop, -1);
            float heightPercent = a.getFloat(R.styleable.CustomCropImageView_heightPercent, -1),
                    widthPercent = a.getFloat(R.styleable.CustomCropImageView_widthPercent, -1);
            if (horizontalCropIndex >= 0) {
                // A crop index n maps to 0.5 * n, so 0 gives 0, 1 gives 0.5 and 2 gives 1. An
                // index wins over a percent given for the same axis.
                mWidthPercent = 0.5f * horizontalCropIndex;
                isCustomCrop = true;
            } else if (widthPercent >= 0) {
                mWidthPercent = widthPercent;
                isCustomCrop = true;
            }
            if (verticalCropIndex >= 0) {
                mHeightPercent = 0.5f * verticalCropIndex;
                isCustomCrop = true;
            } else if (heightPercent >= 0) {
                mHeightPercent = heightPercent;
                isCustomCrop = true;
            }
            a.recycle();
        }
        if (isCustomCrop)
            setScaleType(ScaleType.MATRIX);
    }

    /**
     * The values are used as the same fractions as the XML percents, and they take effect at the
     * next setFrame.
     */
    public void setOffset(float xPercent, float yPercent) {
        isCustomCrop = true;
        mWidthPercent = xPercent;
        mHeightPercent = yPercent;
        setScaleType(ScaleType.MATRIX);
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        if (!isCustomCrop) return super.setFrame(l, t, r, b);

        Matrix matrix = getImageMatrix();
        // Measured sizes minus padding give the content area used for the matrix.
        final int vwidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        final int vheight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        final int dwidth = getDrawable() != null? getDrawable().getIntrinsicWidth() : 0;
        final int dheight = getDrawable() != null? getDrawable().getIntrinsicHeight() : 0;
        float scale;
        // Picks the larger of the two fill scales, so the drawable covers the view on both axes
        // and overflows on one.
        if (dwidth * vheight > vwidth * dheight) {
            scale = (float) vheight / (float) dheight;
        } else {
            scale = (float) vwidth / (float) dwidth;
        }
        // Size of the visible window in drawable pixels.
        float scaledX = vwidth / scale;
        float scaledY = vheight / scale;
        // With a 200x100 drawable in a 100x100 view, the scale is 1 and the window is 100x100. A
        // width fraction of 0.5 then gives an offset of (200 - 100) * 0.5 = 50, which shows
        // columns 50 to 150.
        float pixelOffsetX = (dwidth-scaledX) *mWidthPercent;
        float pixelOffsetY = (dheight-scaledY) *mHeightPercent;
        // FILL maps the window onto the whole content area. Both rectangles have the same aspect
        // ratio, so the image is not distorted.
        matrix.setRectToRect(new RectF(pixelOffsetX, pixelOffsetY, scaledX + pixelOffsetX, scaledY + pixelOffsetY), new RectF(0, 0, vwidth, vheight), Matrix.ScaleToFit.FILL);
        setImageMatrix(matrix);
        return super.setFrame(l, t, r, b);
    }

}
