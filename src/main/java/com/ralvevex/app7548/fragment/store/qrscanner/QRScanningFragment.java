/*
 * Runs a single QR scan screen: once the view is created it asks for camera permission through a
 * PermissionHelper and, when granted, starts QRScannerActivity for a result. A denied permission
 * shows an error toast and pops the back stack, and a scan that yields no text pops it too.
 * Permission results come back to this fragment and are handed to the current helper. The scan
 * result comes back through onActivityResult, which shows the success panel and toasts the scanned
 * text. The try-again button reruns the whole permission and scan sequence.
 */
package com.ralvevex.app7548.fragment.store.qrscanner;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvevex.app7548.R;
import com.ralvevex.app7548.activity.QRScannerActivity;
import com.ralvevex.app7548.base.fragment.BaseFragment;
import com.ralvevex.app7548.base.fragment.BasePresenter;
import com.ralvevex.app7548.util.permission.OnPermissionDeniedListener;
import com.ralvevex.app7548.util.permission.OnPermissionGrantedListener;
import com.ralvevex.app7548.util.permission.PermissionHelper;
import com.ralvevex.app7548.util.toast.ShowToastHelperKt;
import com.ralvevex.app7548.util.toast.ToastType;

public class QRScanningFragment extends BaseFragment implements QRScanningContract.View {

    /**
     * Fully qualified class name, usable as a fragment tag.
     */
    public final static String TAG = QRScanningFragment.class.getName();

    @BindView(R.id.scan_success_include) android.view.View mScanSuccessView;
    @BindView(R.id.scanned_app_logo_iv) ImageView mScannedAppIv;
    @BindView(R.id.scanned_app_name_tv) TextView mScannedAppTv;
    @BindView(R.id.download_scanned_app_tv) Button mDownloadScannedAppBtn;
    @BindView(R.id.go_to_home_page_tv) TextView mGoToHomePage;

    @BindView(R.id.scan_fail_include) android.view.View mScanFailView;
    @BindView(R.id.try_again_scan_tv) Button mTryAgainScanBtn;
    @BindView(R.id.fail_scan_go_to_home_page_tv) TextView mFailScanGoToHomePage;

    private QRScanningContract.Presenter mPresenter;
    private PermissionHelper mPermissionHelper;

    /**
     * Starts with an empty argument bundle; nothing is read from it in this class.
     */
    public static QRScanningFragment newInstance() {
        Bundle bundle = new Bundle();
        QRScanningFragment qrScanningFragment = new QRScanningFragment();
        qrScanningFragment.setArguments(bundle);
        return qrScanningFragment;
    }

    @Nullable
    @Override
    public android.view.View onCreateView(LayoutInflater layoutInflater,
                                          @Nullable ViewGroup container,
                                          @Nullable Bundle savedInstanceState) {
        android.view.View view = layoutInflater.inflate(R.layout.fragment_qrscanning, container, false);
        // Binding right after inflation fills the @BindView fields and wires the try-again click
        // before onViewCreated runs.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(android.view.View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter is created before scanning starts and is handed to the base class through
        // getPresenter.
        mPresenter = new QRScanningPresenter(this);
        startScan();
    }

    private void startScan() {
        // The fragment itself is passed to the scanner, and onActivityResult below reads the scan
        // result.
        OnPermissionGrantedListener permissionGrantedListener = () -> QRScannerActivity.startForResult(QRScanningFragment.this);
        OnPermissionDeniedListener permissionDeniedListener = () -> {
            ShowToastHelperKt.showErrorToast(getContext(), R.string.PERMISSION_CAMERA_TO_SCAN_QR);
            // Without camera access there is nothing to scan, so the back stack is popped and the
            // screen is left.
            getFragmentManager().popBackStack();
        };
        // Each attempt builds a new helper that replaces the previous one, so a retry's permission
        // result reaches the new listeners.
        mPermissionHelper = new PermissionHelper(android.Manifest.permission.CAMERA, permissionGrantedListener, permissionDeniedListener);
        mPermissionHelper.attemptRequestPermissions(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Guards against a result arriving before startScan has created a helper.
        if (mPermissionHelper != null) {
            mPermissionHelper.onRequestPermissionsResult(requestCode, grantResults);
        }
    }

    /**
     * Reruns the full sequence, so a retry asks for permission again before scanning.
     */
    @OnClick(R.id.try_again_scan_tv)
    public void onTryAgainClicked() {
        startScan();
    }

    @Override
    protected BasePresenter getPresenter() {
        return mPresenter;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null text is treated as no scan result and leaves the screen instead of showing a
        // panel.
        String QRText = QRScannerActivity.parseResult(requestCode, resultCode, data);
        if (QRText != null) {
            // The success panel is shown first, then the scanned text is toasted exactly as read.
            showSuccessScanView();
            ShowToastHelperKt.showToast(getContext(), QRText, ToastType.SIMPLE);
        } else {
            getFragmentManager().popBackStack();
        }
    }

    /**
     * The two panels are kept exclusive: showing one always hides the other.
     */
    private void showSuccessScanView() {
        mScanFailView.setVisibility(android.view.View.GONE);
        mScanSuccessView.setVisibility(android.view.View.VISIBLE);
    }

    private void showFailScanView() {
        mScanFailView.setVisibility(android.view.View.VISIBLE);
        mScanSuccessView.setVisibility(android.view.View.GONE);
    }
}
