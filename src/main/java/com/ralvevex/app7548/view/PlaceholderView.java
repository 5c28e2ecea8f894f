/*
 * Scrollable holder that shows exactly one of three states: a loading spinner, a no-items text or
 * an empty-search-results block. Each show method sets all three visibilities at once, so the
 * calls can come in any order and the last one decides what is shown.
 */
package com.ralvevex.app7548.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralvevex.app7548.R;
import com.github.rahatarmanahmed.cpv.CircularProgressView;

import timber.log.Timber;

public class PlaceholderView extends ScrollView {

    private CircularProgressView mProgressBar;
    private TextView mTextView;
    private LinearLayout mEmptySearchResults;

    public PlaceholderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public PlaceholderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PlaceholderView(Context context) {
        super(context);
        init();
    }

    private void init() {
        Timber.d("init");
        View parentView = inflate(getContext(), R.layout.placeholder_layout, this);
        mProgressBar = parentView.findViewById(R.id.progressBar);
        mTextView = parentView.findViewById(R.id.no_items_holder);
        mEmptySearchResults = parentView.findViewById(R.id.content_no_results);
        // Stretches the inflated content to the full height of the scroll view when it is shorter,
        // so the placeholders are laid out over the whole area.
        setFillViewport(true);
    }

    /**
     * Tints only the spinner; the text and the empty-results block keep their layout colors.
     */
    public void setColor(int color) {
        mProgressBar.setColor(color);
    }

    public void showText() {
        mTextView.setVisibility(VISIBLE);
        mProgressBar.setVisibility(GONE);
        mEmptySearchResults.setVisibility(GONE);
    }

    public void showLoading() {
        mTextView.setVisibility(GONE);
        mProgressBar.setVisibility(VISIBLE);
        mEmptySearchResults.setVisibility(GONE);
    }

    public void showEmptySearchResults() {
        mTextView.setVisibility(GONE);
        mProgressBar.setVisibility(GONE);
        mEmptySearchResults.setVisibility(VISIBLE);
    }
}
