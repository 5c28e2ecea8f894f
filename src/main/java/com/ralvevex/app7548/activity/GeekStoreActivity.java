/*
 * Hosts the store screens in one fragment container and gates them on storage and location
 * permissions. onCreate binds views, registers on the EventBus and starts a PermissionHelper
 * request. A grant draws the blurred wallpaper as the background and shows GeekStoreFragment as
 * the root screen. A denial shows a snackbar whose action asks again. Later navigation arrives as
 * EventBus events handled on the main thread, each pushing its fragment onto the back stack
 * through replaceFragment.
 */
package com.ralvevex.app7548.activity;

import android.Manifest;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralvevex.app7548.R;
import com.ralvevex.app7548.activity.base.BaseActivity;
import com.ralvevex.app7548.activity.menu.LoggedUserSessionHelper;
import com.ralvevex.app7548.fragment.store.geekstore.GeekStoreFragment;
import com.ralvevex.app7548.fragment.store.nearby.NearbyAppsFragment;
import com.ralvevex.app7548.fragment.store.qrscanner.QRScanningFragment;
import com.ralvevex.app7548.fragment.store.searchapp.SearchAppFragment;
import com.ralvevex.app7548.model.eventbus.store.GoToNearbyEvent;
import com.ralvevex.app7548.model.eventbus.store.GoToQrClickedEvent;
import com.ralvevex.app7548.model.eventbus.store.GoToSearchEvent;
import com.ralvevex.app7548.util.BitmapUtilsKt;
import com.ralvevex.app7548.util.ShowErrorSnackbarHelperKt;
import com.ralvevex.app7548.util.permission.OnPermissionDeniedListener;
import com.ralvevex.app7548.util.permission.OnPermissionGrantedListener;
import com.ralvevex.app7548.util.permission.PermissionHelper;

import jp.wasabeef.blurry.Blurry;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

public class GeekStoreActivity extends BaseActivity
        implements OnPermissionGrantedListener, OnPermissionDeniedListener {

    /**
     * All three permissions are handed to the helper together, and its grant or deny callback
     * decides whether the store appears.
     */
    private static final String[] REQUIRED_PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    @BindView(R.id.root) CoordinatorLayout mRoot;
    @BindView(R.id.background) ImageView mBackgroundView;

    /**
     * The helper is replaced on every request, including a retry from the snackbar. It is null
     * until the first request, which is why onRequestPermissionsResult checks it.
     */
    private PermissionHelper mPermissionHelper;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_geek_store);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        Timber.d("onCreate");

        requestStartupPermissions();
    }

    /**
     * Returns Unit.INSTANCE so the snackbar action lambda can hand back a Kotlin Unit directly.
     */
    private Unit requestStartupPermissions() {
        Timber.d("requestStartupPermissions");

        // The activity is passed as both the grant and the deny listener, so exactly one of
        // onPermissionGranted or onPermissionDenied follows the user's answer.
        mPermissionHelper = new PermissionHelper(REQUIRED_PERMISSIONS, this, this);
        mPermissionHelper.attemptRequestPermissions(this);

        return Unit.INSTANCE;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Timber.d("onRequestPermissionsResult");
        // The fragments' own requests (the QR scanner's camera) reach them through super.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (mPermissionHelper != null) {
            mPermissionHelper.onRequestPermissionsResult(requestCode, grantResults);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Timber.d("onResume");
        // Runs on every resume, including on return from another screen, so the stored store app
        // id and the logged-in session are cleared each time.
        appIdStorage().removeGeekStoreAppId();
        LoggedUserSessionHelper.logOutUser(getAccountManager());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate; without it the bus would keep delivering events
        // to a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * If a fragment with this tag is already visible, the method returns without a transaction.
     * For example, a second GoToSearchEvent while search is on screen does not stack another
     * SearchAppFragment. commitAllowingStateLoss lets the change go through even after state has
     * been saved, such as when a permission result lands while the activity is stopped. The catch
     * is that this change may not be restored.
     */
    private void replaceFragment(Fragment fragment, boolean addToBackStack, String tag) {
        FragmentManager fragmentManager = getSupportFragmentManager();

        Fragment currentFragment = fragmentManager.findFragmentByTag(tag);
        if (currentFragment != null && currentFragment.isVisible()) {
            Timber.d("replaceFragment, skip "+tag+" is currently on the screen");
            return;
        }

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The same fade pair is used for entering, exiting and both back-stack pop directions.
        transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out);
        transaction.replace(R.id.fragment_container, fragment, tag);
        if (addToBackStack) {
            transaction.addToBackStack(tag);
        }
        transaction.commitAllowingStateLoss();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void goToQrScanner(GoToQrClickedEvent event) {
        Timber.d("onQRScannerClicked");
        replaceFragment(QRScanningFragment.newInstance(), true, QRScanningFragment.TAG);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void goToSearch(GoToSearchEvent event) {
        Timber.d("onSearchClicked");
        replaceFragment(SearchAppFragment.newInstance(), true, SearchAppFragment.TAG);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGoToNearbyEvent(GoToNearbyEvent event) {
        Timber.d("onGoToNearbyEvent");
        replaceFragment(NearbyAppsFragment.newInstance(), true, NearbyAppsFragment.TAG);
    }

    @Override
    public void onPermissionGranted() {
        Timber.d("onPermissionGranted");

        // The wallpaper bitmap is blurred straight into the full-screen background view.
        Bitmap wallpaperBitmap = BitmapUtilsKt.getWallpaperBitmap(this);
        Blurry.with(this).from(wallpaperBitmap).into(mBackgroundView);

        // Not added to the back stack because it is the root screen: back from it leaves the
        // activity instead of showing an empty container.
        replaceFragment(GeekStoreFragment.newInstance(), false, GeekStoreFragment.TAG);
    }

    @Override
    public void onPermissionDenied() {
        Timber.d("onPermissionDenied");

        // The snackbar's action calls requestStartupPermissions again, which builds a fresh helper
        // and asks once more.
        ShowErrorSnackbarHelperKt.showSnackbar(
            mRoot,
            null,
            "Please provide permissions to use this app",
            v -> requestStartupPermissions());
    }
}
