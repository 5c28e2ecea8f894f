// Stand-in for the PageIndicatorView library, which is not served here: only the members this
// app calls.
package com.rd;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.rd.utils.DensityUtils;

/** A centered row of dots, one per page; the selected one is drawn dark, the others light. */
public class PageIndicatorView extends View {

    private static final int RADIUS_DP = 3;
    private static final int SPACING_DP = 8;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mCount;
    private int mSelection;

    public PageIndicatorView(Context context) {
        this(context, null);
    }

    /**
     * The attributes are ignored here: count and selection come only from the setters, and radius,
     * spacing and colors from the fixed values, unlike the library, which reads its piv_ XML
     * attributes.
     */
    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getCount() {
        return mCount;
    }

    public void setCount(int count) {
        mCount = Math.max(0, count);
        mSelection = Math.min(mSelection, Math.max(0, mCount - 1));
        requestLayout();
        invalidate();
    }

    public void setSelection(int position) {
        mSelection = Math.max(0, Math.min(position, mCount - 1));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int radius = DensityUtils.dpToPx(RADIUS_DP);
        int width = mCount * 2 * radius + Math.max(0, mCount - 1) * DensityUtils.dpToPx(SPACING_DP);
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(2 * radius + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int radius = DensityUtils.dpToPx(RADIUS_DP);
        int step = 2 * radius + DensityUtils.dpToPx(SPACING_DP);
        float x = (getWidth() - (mCount * step - DensityUtils.dpToPx(SPACING_DP))) / 2f + radius;
        float y = getHeight() / 2f;
        for (int i = 0; i < mCount; i++) {
            mPaint.setColor(i == mSelection ? Color.DKGRAY : Color.LTGRAY);
            canvas.drawCircle(x + i * step, y, radius, mPaint);
        }
    }
}
