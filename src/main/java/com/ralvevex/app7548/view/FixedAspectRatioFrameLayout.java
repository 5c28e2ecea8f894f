/*
 * Measures the largest box with the configured width-to-height ratio that fits the sizes offered,
 * then measures its children to exactly that box. The ratio comes from the aspect_width and
 * aspect_height attributes and defaults to 4:3. setAspectRatio changes it and triggers a new
 * measure.
 */
package com.ralvevex.app7548.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.ralvevex.app7548.R;

/**
 * Frame layout that maintains specified width:height ratio when measuring.
 */
public class FixedAspectRatioFrameLayout extends FrameLayout {

    /**
     * Terms of the ratio; only their quotient matters, so 4:3 and 8:6 measure the same.
     */
    private int mAspectRatioWidth;
    private int mAspectRatioHeight;

    public FixedAspectRatioFrameLayout(Context context) {
        super(context);
        init(context, null);
    }

    public FixedAspectRatioFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public FixedAspectRatioFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FixedAspectRatioFrameLayout);
        mAspectRatioWidth = a.getInt(R.styleable.FixedAspectRatioFrameLayout_aspect_width, 4);
        mAspectRatioHeight = a.getInt(R.styleable.FixedAspectRatioFrameLayout_aspect_height, 3);
        a.recycle();
    }

    public void setAspectRatio(int width, int height) {
        mAspectRatioWidth = width;
        mAspectRatioHeight = height;
        // requestLayout remeasures with the new ratio, and invalidate redraws.
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure modes are ignored and only the sizes are used.
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);

        // Try width adaptive
        int expectHeight = width * mAspectRatioHeight / mAspectRatioWidth;
        int expectWidth = width;

        // Too high, height based
        if (expectHeight > height) {
            // Example: 1000x600 at 4:3 first asks for a height of 750, which is too tall, so the
            // width becomes 600*4/3=800 and the box is 800x600. Integer division rounds down.
            expectWidth = height * mAspectRatioWidth / mAspectRatioHeight;
            expectHeight = height;
        }

        // Children are measured against the exact box, which also becomes this layout's own size.
        super.onMeasure(View.MeasureSpec.makeMeasureSpec(expectWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(expectHeight, View.MeasureSpec.EXACTLY));
    }
}
