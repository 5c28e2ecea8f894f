/*
 * Builds the body of the marketing dialog as a vertical LinearLayout: a message area inflated from
 * a layout, then a positive and a negative button inflated from their own layouts and appended
 * below it. The positive button's background takes the brand color and the negative one a fixed
 * light gray; both lose their border. Setup runs in the constructor, so the setters can be called
 * at once. The setters fill in the text and click listeners later, once the owning dialog exists.
 */
package com.ralvevex.app7548.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.LayoutRes;
import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvevex.app7548.R;

import timber.log.Timber;

public class MarketingDialogView extends LinearLayout {

    /**
     * Applied to all four sides of the layout.
     */
    private static final int SIDE_PADDING_DP = 15;

    private final int mBrandColor;

    private TextView mMessageView;
    private TextView mPositiveButton;
    private TextView mNegativeButton;

    public MarketingDialogView(Context context, int brandColor) {
        super(context);
        mBrandColor = brandColor;
        init();
    }

    private void init() {
        Timber.d("init");
        setOrientation(VERTICAL);

        // Example: 15 dp at density 2.0 gives 30 px; at density 1.5, 22.5 + 0.5 gives 23 px.
        int sidePaddingPx = dp2px(SIDE_PADDING_DP);
        setPadding(sidePaddingPx, sidePaddingPx, sidePaddingPx, sidePaddingPx);

        // Inflating with this as the root attaches the layout's children to this view, so the
        // message comes before the buttons added after it.
        View view = inflate(getContext(), R.layout.marketing_dialog_layout, this);
        mMessageView = (TextView) view.findViewById(R.id.message);

        mPositiveButton = createMarketingDialogPositiveButton(getContext(), this, mBrandColor);
        addView(mPositiveButton);

        mNegativeButton = createMarketingDialogNegativeButton(getContext(), this);
        addView(mNegativeButton);
    }

    private TextView createMarketingDialogPositiveButton(Context context, ViewGroup parent, int brandColor) {
        return createMarketingDialogButton(context, parent, brandColor, R.layout.content_marketing_dialog_positive_button);
    }

    private TextView createMarketingDialogNegativeButton(Context context, ViewGroup parent) {
        return createMarketingDialogButton(context, parent, Color.parseColor("#f6f6f6"), R.layout.content_marketing_dialog_negative_button);
    }

    private TextView createMarketingDialogButton(Context context, ViewGroup parent, int normalBgColor, @LayoutRes int buttonLayoutId) {
        // Passing the parent with attachToRoot false lets the XML layout params resolve against
        // it, while the button is added later through addView. The cast below needs the layout's
        // background to be a GradientDrawable, or a ClassCastException is thrown.
        TextView button = (TextView) LayoutInflater.from(context).inflate(buttonLayoutId, parent, false);
        GradientDrawable bgDrawable = (GradientDrawable) button.getBackground();
        bgDrawable.setColor(normalBgColor);
        // A stroke width of 0 removes any border set in the drawable resource.
        bgDrawable.setStroke(0, 0);
        return button;
    }

    public void setMessage(@StringRes int messageId) {
        mMessageView.setText(messageId);
    }

    public void setPositiveButton(@StringRes int positiveText, View.OnClickListener listener) {
        mPositiveButton.setText(positiveText);
        mPositiveButton.setOnClickListener(listener);
    }

    public void setNegativeButton(@StringRes int positiveText, View.OnClickListener listener) {
        mNegativeButton.setText(positiveText);
        mNegativeButton.setOnClickListener(listener);
    }

    /**
     * Converts dp to pixels and adds 0.5 before truncating, so the result is rounded to the
     * nearest pixel rather than floored.
     */
    private int dp2px(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
