/*
 * Shows an image with rounded corners by turning whatever drawable is set into a
 * RoundedBitmapDrawable whose corner radius is mBorderRadius. The radius comes from the
 * riv_borderRadius XML attribute or from setBorderRadius. Both that setter and setImageDrawable go
 * through setRoundedImageDrawable whenever the radius is positive and a drawable exists.
 * drawableToBitmap supplies the bitmap: it reuses a BitmapDrawable's own bitmap or renders any
 * other drawable onto a new one.
 */
package com.selvario.client.android.app.common.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.selvario.client.android.app.common.R;

/**
 * Para mostrar la imagen con esquinas redondeadas.
 */
@SuppressWarnings({"unused"})
public class RoundedImageView extends CustomCropImageView {
    // Corner radius in pixels, as getDimension returns it; zero or less leaves drawables
    // untouched.
    private float mBorderRadius = 0;
    private Drawable mInterceptedDrawable = null;

    public RoundedImageView(Context context) {
        super(context);
        init(context, null);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init(context, attrs);
    }

    // Runs after the superclass constructor, while mBorderRadius was still zero, so any drawable
    // set during that constructor was stored unrounded; setBorderRadius then rounds it.
    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RoundedImageView, 0, 0);
            float radius = ta.getDimension(R.styleable.RoundedImageView_riv_borderRadius, 0F);
            setBorderRadius(radius);
            ta.recycle();
        }
    }

    public void setBorderRadius(float radius) {
        mBorderRadius = radius;
        // Only a positive radius rewraps the image; with no drawable set, the radius is just
        // stored for the next setImageDrawable.
        if (mBorderRadius > 0 && getDrawable() != null) {
            setRoundedImageDrawable(getDrawable());
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // A null drawable or a non-positive radius passes straight to the superclass with no
        // wrapping.
        if (mBorderRadius > 0 && drawable != null) {
            setRoundedImageDrawable(drawable);
        } else {
            super.setImageDrawable(drawable);
        }
    }

    private void setRoundedImageDrawable(Drawable drawable) {
        // When called from setBorderRadius, drawable is getDrawable() itself, so an already
        // rounded image only has its radius changed; for example, radius 8 and then 16 keeps the
        // same bitmap.
        Drawable currentDrawable = getDrawable();
        // Only reuse the current rounded drawable when no other image is being set
        if (currentDrawable != null && currentDrawable instanceof RoundedBitmapDrawable
                && (drawable == null || drawable == currentDrawable)) {
            ((RoundedBitmapDrawable) currentDrawable).setCornerRadius(mBorderRadius);
        } else {
            // Any other drawable, including a different rounded one, is rasterized and wrapped
            // anew; the super call stores the wrapper directly, bypassing this class's override.
            RoundedBitmapDrawable d = RoundedBitmapDrawableFactory.create(getResources(), drawableToBitmap(drawable));
            d.setCornerRadius(mBorderRadius);
            super.setImageDrawable(d);
        }
    }

    // Returns a BitmapDrawable's own bitmap object when it holds one; otherwise it draws the
    // drawable into a new ARGB_8888 bitmap at the drawable's intrinsic size.
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            if (bitmapDrawable.getBitmap() != null) {
                return bitmapDrawable.getBitmap();
            }
        }
        Bitmap image;
        // Drawables without an intrinsic size, such as a ColorDrawable that reports -1, get a 1x1
        // bitmap, so they render as their single color.
        if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            image = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888); // Single color bitmap will be created of 1x1 pixel
        } else {
            image = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(image);
        // Bounds must match the bitmap before drawing, or the drawable paints at its old bounds;
        // this also overwrites the passed drawable's bounds.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return image;
    }
}
