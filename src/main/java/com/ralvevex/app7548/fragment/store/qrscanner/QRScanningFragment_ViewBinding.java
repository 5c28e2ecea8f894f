/*
 * Connects a QRScanningFragment to its inflated layout. The constructor looks up each annotated
 * view by id, stores it in the fragment's fields, and attaches a click listener to the try-again
 * button that calls onTryAgainClicked. unbind reverses this by nulling those fields and detaching
 * the listener, and it can succeed only once per binding.
 */
package com.ralvevex.app7548.fragment.store.qrscanner;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvevex.app7548.R;

public class QRScanningFragment_ViewBinding implements Unbinder {
  private QRScanningFragment target;

  /**
   * Kept so unbind can still remove the click listener after the fragment's field has been
   * cleared.
   */
  private View tryAgainScanView;

  @UiThread
  public QRScanningFragment_ViewBinding(final QRScanningFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws with the field's description when the id is missing from the
    // layout, so a layout mismatch fails at bind time rather than later.
    target.mScanSuccessView = Utils.findRequiredView(source, R.id.scan_success_include, "field 'mScanSuccessView'");
    target.mScannedAppIv = Utils.findRequiredViewAsType(source, R.id.scanned_app_logo_iv, "field 'mScannedAppIv'", ImageView.class);
    target.mScannedAppTv = Utils.findRequiredViewAsType(source, R.id.scanned_app_name_tv, "field 'mScannedAppTv'", TextView.class);
    target.mDownloadScannedAppBtn = Utils.findRequiredViewAsType(source, R.id.download_scanned_app_tv, "field 'mDownloadScannedAppBtn'", Button.class);
    target.mGoToHomePage = Utils.findRequiredViewAsType(source, R.id.go_to_home_page_tv, "field 'mGoToHomePage'", TextView.class);
    target.mScanFailView = Utils.findRequiredView(source, R.id.scan_fail_include, "field 'mScanFailView'");
    // The try-again view is looked up once and serves both the field and the click method, which
    // is why the description names both.
    view = Utils.findRequiredView(source, R.id.try_again_scan_tv, "field 'mTryAgainScanBtn' and method 'onTryAgainClicked'");
    target.mTryAgainScanBtn = Utils.castView(view, R.id.try_again_scan_tv, "field 'mTryAgainScanBtn'", Button.class);
    tryAgainScanView = view;
    // The debouncing listener collapses rapid repeated clicks, so a quick double tap does not
    // start two scan attempts.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onTryAgainClicked();
      }
    });
    target.mFailScanGoToHomePage = Utils.findRequiredViewAsType(source, R.id.fail_scan_go_to_home_page_tv, "field 'mFailScanGoToHomePage'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QRScanningFragment target = this.target;
    // A second call finds target already null and throws, so the bindings can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the binding keeps no reference to the fragment from here on.
    this.target = null;

    target.mScanSuccessView = null;
    target.mScannedAppIv = null;
    target.mScannedAppTv = null;
    target.mDownloadScannedAppBtn = null;
    target.mGoToHomePage = null;
    target.mScanFailView = null;
    target.mTryAgainScanBtn = null;
    target.mFailScanGoToHomePage = null;

    // Detaching the listener stops a late click from calling into the unbound fragment.
    tryAgainScanView.setOnClickListener(null);
    tryAgainScanView = null;
  }
}
