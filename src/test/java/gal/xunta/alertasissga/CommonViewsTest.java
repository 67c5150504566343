/*
 * Creates each reusable view from the client library in a plain Robolectric activity and checks
 * one behaviour per view: check-box state views, crop offsets, QR drawing, clearing a rounded
 * image, fractional child sizing and the inner image of a dynamically loaded view. Views that are
 * never attached are sized with layOut, which forces an exact size and lays the view out at the
 * origin.
 */
package gal.xunta.alertasissga;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.graphics.Matrix;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.selvario.client.android.app.common.R;
import com.selvario.client.android.app.common.ui.CustomCheckBox;
import com.selvario.client.android.app.common.ui.CustomCropImageView;
import com.selvario.client.android.app.common.ui.DynamicLoadingImageView;
import com.selvario.client.android.app.common.ui.QRView;
import com.selvario.client.android.app.common.ui.RelativePositionFrameLayout;
import com.selvario.client.android.app.common.ui.RoundedImageView;

import gal.xunta.alertasissga.testing.Waits;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The client library's views, each on its own in a plain activity.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonViewsTest {
    /**
     * JUnit creates a new test instance for each test, so every test gets its own freshly set-up
     * activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * EXACTLY specs force the given size whatever the view asks for, so detached views get a real
     * size without a window.
     */
    private static void layOut(View v, int width, int height) {
        v.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, width, height);
    }

    @Test
    public void checkBoxGivenItsViewsShowsTheOneOfItsState() {
        CustomCheckBox box = new CustomCheckBox(activity);
        View checked = new View(activity), unchecked = new View(activity);

        // Before any toggle the box is unchecked, so the unchecked view is the one shown.
        box.setViews(checked, unchecked);
        assertSame(unchecked, box.getCurrentView());
        box.toggle();
        assertSame(checked, box.getCurrentView());
    }

    /**
     * Where a 100x100 view shows its drawable from: the image's shift in x and y.
     */
    private float[] shift(CustomCropImageView crop, int width, int height) {
        // A GradientDrawable with setSize has that intrinsic size, which is all the crop needs; no
        // pixels are drawn.
        GradientDrawable image = new GradientDrawable();
        image.setSize(width, height);
        crop.setImageDrawable(image);
        layOut(crop, 100, 100);
        float[] m = new float[9];
        // Only the translation entries of the 3x3 matrix are returned, since only the crop shift
        // is checked.
        crop.getImageMatrix().getValues(m);
        return new float[]{m[Matrix.MTRANS_X], m[Matrix.MTRANS_Y]};
    }

    @Test
    public void cropTakesEachFractionOnItsOwnAxis() {
        // A 200x100 image in the 100x100 view overflows it by 100 px in x; a width fraction of 0
        // keeps the left edge, so the shift is 0 on both axes.
        AttributeSet left = Robolectric.buildAttributeSet().addAttribute(R.attr.widthPercent, "0").build();
        assertArrayEquals(new float[]{0, 0}, shift(new CustomCropImageView(activity, left), 200, 100), 0.01f);
        // A 100x200 image overflows by 100 px in y, and a height fraction of 1 shows the bottom
        // edge, so y shifts by -100.
        AttributeSet bottom = Robolectric.buildAttributeSet().addAttribute(R.attr.heightPercent, "1").build();
        assertArrayEquals(new float[]{0, -100}, shift(new CustomCropImageView(activity, bottom), 100, 200), 0.01f);

        CustomCropImageView right = new CustomCropImageView(activity);
        // An x fraction of 1 shifts the 200x100 image by the full 100 px overflow to -100; the 0.5
        // in y applies to an axis with no overflow, so y stays 0.
        right.setOffset(1, 0.5f);
        assertArrayEquals(new float[]{-100, 0}, shift(right, 200, 100), 0.01f);
    }

    @Test
    public void qrViewsLaidOutWithoutContentsOrSizeDrawWithoutFailing() {
        // Neither content nor attributes are given; the view is only measured and laid out at a
        // fixed size, which must not throw.
        layOut(new QRView(activity), 100, 100);

        // Wrapping its content, an asynchronous view has no size until its code is drawn.
        AttributeSet async = Robolectric.buildAttributeSet().addAttribute(R.attr.qrAsync, "true")
                .addAttribute(R.attr.qrContent, "ISSGA").build();
        QRView qr = new QRView(activity, async);
        activity.setContentView(qr, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The wait succeeds only once the asynchronous drawing has given the wrap-content view a
        // width.
        Waits.until("the code drawn", () -> qr.getWidth() > 0);
    }

    @Test
    public void roundedImageCanBeCleared() {
        RoundedImageView round = new RoundedImageView(activity);
        round.setBorderRadius(8);
        // Clears the view before it has ever had an image, with a border radius already set.
        round.setImageDrawable(null);

        GradientDrawable image = new GradientDrawable();
        image.setSize(20, 20);
        round.setImageDrawable(image);
        // Clears it again after a real 20x20 image, and the view must then report no drawable.
        round.setImageDrawable(null);
        assertNull(round.getDrawable());
    }

    @Test
    public void aChildSizedByFractionFillsTheOtherDimension() {
        RelativePositionFrameLayout layout = new RelativePositionFrameLayout(activity);
        View child = new View(activity);
        // Width is wrap_content but layout_widthPerc asks for 50% of the parent, and the height
        // matches the parent.
        layout.addView(child, layout.generateLayoutParams(Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.layout_width, "wrap_content")
                .addAttribute(android.R.attr.layout_height, "match_parent")
                .addAttribute(R.attr.layout_widthPerc, "50%").build()));

        layOut(layout, 200, 100);

        // 50% of the 200 px wide layout is 100 px, and match_parent gives the full 100 px height.
        assertEquals(100, child.getMeasuredWidth());
        assertEquals(100, child.getMeasuredHeight());
    }

    @Test
    public void imageViewBuiltInCodeGetsItsImage() {
        DynamicLoadingImageView image = new DynamicLoadingImageView(activity);
        // Built from code with no attributes, the view is attached with fixed 100x100 params
        // before its inner image view is checked.
        activity.setContentView(image, new ViewGroup.LayoutParams(100, 100));

        assertNotNull(image.getImageView());
    }
}
