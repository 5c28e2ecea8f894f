/*
 * Card that inflates an image placeholder inside itself, which callers hide once the real content
 * is ready.
 */
package com.ralvevex.app7548.view;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.ralvevex.app7548.R;

public class PlaceholderCardView extends CardView {

    private ImageView mPlaceHolder;

    public PlaceholderCardView(Context context) {
        super(context);
        init();
    }

    public PlaceholderCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PlaceholderCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View parentView = inflate(getContext(), R.layout.content_image_placeholder, this);
        mPlaceHolder = parentView.findViewById(R.id.card_view_placeholder);
    }

    /**
     * GONE takes the placeholder out of the layout entirely instead of only making it invisible.
     */
    public void hidePlaceholder() {
        mPlaceHolder.setVisibility(View.GONE);
    }
}
