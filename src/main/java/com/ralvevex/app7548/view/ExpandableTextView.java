/*
 * Shows text with a show-more control that appears when the laid-out text runs past three lines
 * and expands it to full height. A pre-draw listener checks the laid-out line count before each
 * draw. It shows the control only while the text has more than three lines and has not been
 * expanded. Clicking the text or the control animates maxLines up to the full line count and makes
 * links tappable; restoreExpand collapses it again. The text colour, font and size are taken from
 * the ett_ attributes when those are set.
 */
package com.ralvevex.app7548.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvevex.app7548.R;
import com.ralvevex.app7548.util.MeasureUtilsKt;
import com.ralvevex.app7548.util.extension.android.TextViewKt;

import uk.co.chrisjenx.calligraphy.CalligraphyUtils;

public class ExpandableTextView extends LinearLayout {

    private static final int MAX_VISIBLE_LINE_COUNT = 3;
    /**
     * Property name driven by ObjectAnimator, which calls setMaxLines on the TextView for each
     * animated value.
     */
    private static final String MAX_LINES = "maxLines";
    private static final int DURATION = 100;

    private TextView mExpandView;
    private NoScrollTextView mTextView;
    /**
     * Set once the text has been expanded, and keeps the show-more control hidden until
     * restoreExpand clears it.
     */
    private boolean isExpandClicked = false;

    public ExpandableTextView(Context context) {
        super(context);
        init(context, null);
    }

    public ExpandableTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ExpandableTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private ViewTreeObserver.OnPreDrawListener mOnPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            // Runs before each draw of the tree and always returns true, so the frame is never
            // cancelled; it does nothing until the text has a layout.
            if (mTextView != null && mTextView.getLayout() != null) {
                if (mTextView.getLayout().getLineCount() > MAX_VISIBLE_LINE_COUNT &&
                        !isExpandClicked) {
                    mExpandView.setVisibility(View.VISIBLE);
                } else {
                    mExpandView.setVisibility(View.GONE);
                }
                return true;
            }
            return true;
        }
    };

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Acts only while collapsed. For example, with maxLines 3 and 7 lines of text,
            // maxLines rises from 3 to 7 over 100 ms, and later clicks do nothing until
            // restoreExpand.
            if (mTextView.getMaxLines() <= MAX_VISIBLE_LINE_COUNT) {
                isExpandClicked = true;
                // Links become tappable only once the text has been expanded.
                mTextView.setMovementMethod(LinkMovementMethod.getInstance());
                animateTextView(mTextView, mTextView.getLineCount());
            }
        }
    };

    private void animateTextView(TextView textView, int lineCount) {
        ObjectAnimator animator = ObjectAnimator.ofInt(textView, MAX_LINES, lineCount);
        animator.setDuration(DURATION).start();
    }

    private void init(Context context, @Nullable AttributeSet attrs) {
        setOrientation(VERTICAL);

        View rootView = inflate(getContext(), R.layout.content_expandable_text, this);

        mTextView = (NoScrollTextView) rootView.findViewById(R.id.user_comment);
        mExpandView = (TextView) rootView.findViewById(R.id.show_more_btn);

        // Both views share one listener, so tapping the text itself also expands it.
        mTextView.setOnClickListener(mOnClickListener);
        mExpandView.setOnClickListener(mOnClickListener);

        ViewTreeObserver vto = mTextView.getViewTreeObserver();
        vto.addOnPreDrawListener(mOnPreDrawListener);

        if(attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ExpandableTextView);

            int textColor = a.getColor(R.styleable.ExpandableTextView_ett_textColor, Color.WHITE);
            // White is the fallback, so only a colour other than white overrides the layout's text
            // colour.
            if (textColor != Color.WHITE) {
                mTextView.setTextColor(textColor);
            }
            String customFont = a.getString(R.styleable.ExpandableTextView_ett_customFont);
            if (!TextUtils.isEmpty(customFont)) {
                CalligraphyUtils.applyFontToTextView(mTextView.getContext(), mTextView, customFont);
            }
            int defaultTextSize = getResources().getDimensionPixelSize(R.dimen.expandable_text_view_default_text_size);
            // The size is read in pixels and converted to sp for setTextSize. A value equal to the
            // default dimension leaves the layout's size in place.
            float textSize = a.getDimensionPixelSize(R.styleable.ExpandableTextView_ett_textSize,
                    defaultTextSize);
            if (textSize != defaultTextSize) {
                mTextView.setTextSize(MeasureUtilsKt.px2sp(context.getResources(), textSize));
            }
            a.recycle();
        }
    }

    public void restoreExpand() {
        isExpandClicked = false;
        // Collapses at once without animation and shows the control; the next pre-draw hides it
        // again if the text fits in three lines.
        mTextView.setMaxLines(MAX_VISIBLE_LINE_COUNT);
        mExpandView.setVisibility(VISIBLE);
    }

    public void setText(String text) {
        mTextView.setText(text);
        TextViewKt.makeTextViewWithHyperlink(mTextView);
        // A null text hides the whole view.
        setVisibility(text == null? GONE : VISIBLE);
    }
}
