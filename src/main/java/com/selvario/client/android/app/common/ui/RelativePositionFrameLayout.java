/*
 * Sizes and places children as fractions of this layout's own measured size, using per-child XML
 * attributes. During inflation, generateLayoutParams creates the custom LayoutParams, and its
 * constructor reads the attributes through MyLayoutInfo.from. onMeasure first lets FrameLayout
 * measure normally. Then, for each child that carries these params, it rewrites width, height and
 * margins in pixels from the fractions and re-measures that child against the parent's exact size.
 * A fraction left at its -1 default is skipped, so unset attributes keep plain FrameLayout
 * behaviour.
 */
package com.selvario.client.android.app.common.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.selvario.client.android.app.common.R;

public class RelativePositionFrameLayout extends FrameLayout {

    public RelativePositionFrameLayout(Context context) {
        super(context);
    }

    public RelativePositionFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RelativePositionFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public RelativePositionFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's own size must be known first, because every fraction below is multiplied by
        // getMeasuredWidth or getMeasuredHeight.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final int width = getMeasuredWidth();
        final int height = getMeasuredHeight();
        final int N = getChildCount();
        for (int i = 0; i < N; i++) {
            View v = getChildAt(i);
            ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
            // Children whose params are not this class's LayoutParams keep the result of the
            // normal FrameLayout pass.
            if (layoutParams instanceof LayoutParams) {
                LayoutParams myParams = (LayoutParams) layoutParams;
                MyLayoutInfo info = myParams.getLayoutInfo();

                // Only when at least one fraction applied are the margins written and the child
                // measured a second time.
                boolean changed = false;
                if (info.widthPercent >= 0) {
                    changed = true;
                    // For example, a parent 400px wide with widthPerc 25% gives a width of 100;
                    // the int cast truncates toward zero.
                    myParams.width = (int) (width * info.widthPercent);
                }
                if (info.heightPercent >= 0) {
                    changed = true;
                    myParams.height = (int) (height * info.heightPercent);
                }
                // Sides without a fraction keep their existing pixel margins.
                int leftMargin = myParams.leftMargin;
                int topMargin = myParams.topMargin;
                int rightMargin = myParams.rightMargin;
                int bottomMargin = myParams.bottomMargin;
                if (info.leftMarginPercent >= 0) {
                    changed = true;
                    leftMargin = (int) (width * info.leftMarginPercent);
                }
                if (info.topMarginPercent >= 0) {
                    changed = true;
                    topMargin = (int) (height * info.topMarginPercent);
                }
                if (info.rightMarginPercent >= 0) {
                    changed = true;
                    rightMargin = (int) (width * info.rightMarginPercent);
                }
                if (info.bottomMarginPercent >= 0) {
                    changed = true;
                    bottomMargin = (int) (height * info.bottomMarginPercent);
                }

                // Width-based aspect ratio takes precedence over the height-based one
                if (info.aspectRatioToWidth >= 0) {
                    changed = true;
                    // The base is myParams.width as it stands now: the fraction result if
                    // widthPerc is set, otherwise the declared width. For example, width 100 with
                    // a ratio of 0.5 gives a height of 50.
                    myParams.height = (int) (myParams.width * info.aspectRatioToWidth);
                } else if (info.aspectRatioToHeight >= 0) {
                    changed = true;
                    myParams.width = (int) (myParams.height * info.aspectRatioToHeight);
                }

                if (info.positionXPercent >= 0) {
                    changed = true;
                    // Centres the child on the point, using the size that results after the
                    // aspect-ratio step. For example, a parent 400 wide, positionX 50% and a child
                    // 100 wide give a left margin of 200 - 50 = 150. This replaces any
                    // leftMarginPercent result.
                    leftMargin = ((int) (width * info.positionXPercent)) - (myParams.width / 2);
                }
                if (info.positionYPercent >= 0) {
                    changed = true;
                    topMargin = ((int) (height * info.positionYPercent)) - (myParams.height / 2);
                }

                if (changed) {
                    // The margins go into the params before measuring, because
                    // measureChildWithMargins reads them from the child's params.
                    myParams.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
                    // Both specs are EXACTLY at the parent's size. A child dimension set to
                    // concrete pixels above is therefore measured at exactly that size; the used
                    // width and height of 0 reserve nothing for siblings.
                    measureChildWithMargins(v, MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), 0,
                            MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY), 0);
                    v.setLayoutParams(myParams);
                    v.requestLayout();
                }
            }
        }
    }

    @Override
    public RelativePositionFrameLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    /**
     * Holds one child's fractional settings. The value -1 means "not set", and onMeasure tests
     * with >= 0, so an explicit 0 counts as set, for example a zero margin.
     */
    private static class MyLayoutInfo {
        public float widthPercent = -1.0F;
        public float heightPercent = -1.0F;
        public float leftMarginPercent = -1.0F;
        public float topMarginPercent = -1.0F;
        public float rightMarginPercent = -1.0F;
        public float bottomMarginPercent = -1.0F;
        public float positionXPercent = -1.0F;
        public float positionYPercent = -1.0F;
        public float aspectRatioToWidth = -1.0F; // read "followWidth" => height defined by X ratio to the width
        public float aspectRatioToHeight = -1.0F; // read "followHeight" => width defined by X ratio to the height

        public static MyLayoutInfo from(Context ctx, AttributeSet attrs) {
            MyLayoutInfo info = new MyLayoutInfo();
            TypedArray typedArray = ctx.obtainStyledAttributes(attrs, R.styleable.RelativePositionFrameLayout_Layout);
            // With base and pbase both 1, getFraction turns 25% into 0.25. The -1 default marks
            // the attribute as absent.
            info.heightPercent = typedArray.getFraction(R.styleable.RelativePositionFrameLayout_Layout_layout_heightPerc, 1, 1, -1.0F);
            info.widthPercent = typedArray.getFraction(R.styleable.RelativePositionFrameLayout_Layout_layout_widthPerc, 1, 1, -1.0F);
            info.leftMarginPercent = typedArray.getFraction(R.styleable.RelativePositionFrameLayout_Layout_layout_marginLeftPerc, 1, 1, -1.0F);
            info.topMarginPercent = typedArray.getFraction(R.styleable.RelativePositionFrameLayout_Layout_layout_marginTopPerc, 1, 1, -1.0F);
            info.rightMarginPercent = typedArray.getFraction(R.styleable.RelativePositionFrameLayout_Layout_layout_marginRightPerc, 1, 1, -1.0F);
            info.bottomMarginPercent = typedArray.getFraction(R.styleable.RelativePositionFrameLayout_Layout_layout_marginBottomPerc, 1, 1, -1.0F);
            info.positionXPercent = typedArray.getFraction(R.styleable.RelativePositionFrameLayout_Layout_layout_positionXPerc, 1, 1, -1.0F);
            info.positionYPercent = typedArray.getFraction(R.styleable.RelativePositionFrameLayout_Layout_layout_positionYPerc, 1, 1, -1.0F);
            // The ratios are plain floats, not fractions: 0.5 means half of the other dimension.
            info.aspectRatioToWidth = typedArray.getFloat(R.styleable.RelativePositionFrameLayout_Layout_layout_spectRatioToWidth, -1.0F);
            info.aspectRatioToHeight = typedArray.getFloat(R.styleable.RelativePositionFrameLayout_Layout_layout_spectRatioToHeight, -1.0F);
            // Every value has already been copied into info, so the TypedArray can go back to the
            // pool.
            typedArray.recycle();
            return info;
        }
    }

    /**
     * Standard FrameLayout params (margins and gravity) plus the fractional settings that
     * onMeasure reads.
     */
    public static class LayoutParams extends FrameLayout.LayoutParams {
        // Defaults to "nothing set" for params not inflated from XML
        private MyLayoutInfo layoutInfo = new MyLayoutInfo();

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            layoutInfo = MyLayoutInfo.from(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(int width, int height, int gravity) {
            super(width, height, gravity);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.MarginLayoutParams source) {
            super(source);
        }

        /**
         * None of the copy constructors copy layoutInfo from the source, even when the source is
         * this class, so the copy starts with every fraction unset.
         */
        public LayoutParams(FrameLayout.LayoutParams source) {
            super(source);
        }

        /**
         * Returns the live object, so changes to it take effect on the next measure pass.
         */
        public MyLayoutInfo getLayoutInfo() {
            return layoutInfo;
        }
    }
}
