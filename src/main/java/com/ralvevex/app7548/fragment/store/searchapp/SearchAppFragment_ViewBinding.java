/*
 * Connects a SearchAppFragment to its inflated layout. The constructor looks up each required view
 * by id, stores it in the fragment's fields, and attaches debounced click listeners that forward
 * to the fragment's handler methods. The two clickable views are also kept here so that unbind can
 * detach their listeners later. unbind clears both the fragment's view fields and the listeners,
 * and a second call throws.
 */
package com.ralvevex.app7548.fragment.store.searchapp;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ViewFlipper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvevex.app7548.R;

public class SearchAppFragment_ViewBinding implements Unbinder {
  private SearchAppFragment target;

  private View backButtonView;
  private View goToNearbyFabView;

  @UiThread
  public SearchAppFragment_ViewBinding(final SearchAppFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if source has no view with this id. The description string names the
    // field and method so the failure message says what needed the view.
    view = Utils.findRequiredView(source, R.id.search_toolbar_back_btn, "field 'mBackButton' and method 'onBackButtonClicked'");
    target.mBackButton = Utils.castView(view, R.id.search_toolbar_back_btn, "field 'mBackButton'", ImageButton.class);
    backButtonView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
    // calls onBackButtonClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackButtonClicked();
      }
    });
    target.mSearchAppEditText = Utils.findRequiredViewAsType(source, R.id.search_toolbar_et, "field 'mSearchAppEditText'", EditText.class);
    target.mPreviousSearchesAppRecycler = Utils.findRequiredViewAsType(source, R.id.previous_searches_list, "field 'mPreviousSearchesAppRecycler'", RecyclerView.class);
    target.mSearchAppResultRecycler = Utils.findRequiredViewAsType(source, R.id.search_result_list, "field 'mSearchAppResultRecycler'", RecyclerView.class);
    target.mViewFlipper = Utils.findRequiredViewAsType(source, R.id.recycler_view_flipper, "field 'mViewFlipper'", ViewFlipper.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.previous_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    // This view is looked up only for its click listener, and no fragment field receives it.
    view = Utils.findRequiredView(source, R.id.go_to_nearby_fab, "method 'onGoToNearbyClicked'");
    goToNearbyFabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGoToNearbyClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchAppFragment target = this.target;
    // Nulling target right after this check makes a repeated unbind fail here instead of touching
    // fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackButton = null;
    target.mSearchAppEditText = null;
    target.mPreviousSearchesAppRecycler = null;
    target.mSearchAppResultRecycler = null;
    target.mViewFlipper = null;
    target.mSwipeRefreshLayout = null;

    // Removing the listeners means the views no longer reach the fragment through the anonymous
    // listener classes.
    backButtonView.setOnClickListener(null);
    backButtonView = null;
    goToNearbyFabView.setOnClickListener(null);
    goToNearbyFabView = null;
  }
}
