/*
 * RecyclerView that trades places with a separate empty view. When its adapter has no items, the
 * empty view is shown and the list is hidden, and the reverse happens otherwise. setAdapter moves
 * a single observer from the old adapter to the new one and syncs visibility at once.
 */
package com.ralvevex.app7548.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class RecyclerViewWithEmptyPlaceholder extends RecyclerView {

    private View mEmptyView;
    private Adapter mObservedAdapter;

    public RecyclerViewWithEmptyPlaceholder(Context context) { super(context); }
    public RecyclerViewWithEmptyPlaceholder(Context context, AttributeSet attrs) { super(context, attrs); }
    public RecyclerViewWithEmptyPlaceholder(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }

    /**
     * Nothing is re-checked here, so an empty view set after the adapter takes effect only on the
     * next change.
     */
    public void setEmptyView(View emptyView) {
        mEmptyView = emptyView;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (mObservedAdapter != null) {
            mObservedAdapter.unregisterAdapterDataObserver(mEmptyObserver);
            mObservedAdapter = null;
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(mEmptyObserver);
            mObservedAdapter = adapter;
        }

        // Runs the check right away, because registering the observer does not fire for data that
        // is already present.
        mEmptyObserver.onChanged();
    }

    private AdapterDataObserver mEmptyObserver = new AdapterDataObserver() {
        // Only full-change notifications are handled here; range notifications fall back to the
        // base observer's defaults. With no adapter or no empty view, the visibilities are left
        // alone.
        @Override
        public void onChanged() {
            Adapter adapter = getAdapter();
            if (adapter != null && mEmptyView != null) {
                if (adapter.getItemCount() == 0) {
                    mEmptyView.setVisibility(View.VISIBLE);
                    RecyclerViewWithEmptyPlaceholder.this.setVisibility(View.GONE);
                } else {
                    mEmptyView.setVisibility(View.GONE);
                    RecyclerViewWithEmptyPlaceholder.this.setVisibility(View.VISIBLE);
                }
            }
        }
    };
}
