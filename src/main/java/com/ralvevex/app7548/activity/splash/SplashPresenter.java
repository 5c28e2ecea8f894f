/*
 * Drives the splash screen's startup sequence: ask for permissions, fetch the configuration, cache
 * the brand images, then open the next screen. attemptRequestAppConfig asks for storage and
 * location permissions, and either outcome leads to requestAppConfig, which loads the menu and app
 * configs together. Valid configs are stored, and then attemptImageDownloading fetches the brand
 * image and the watermark one at a time, checking the local files again after each write.
 * startNextActivity ends the flow once the images are cached, skipped or have failed. The two Rx
 * subscriptions are kept in fields so onDestroy can cancel whichever request is still running.
 */
package com.ralvevex.app7548.activity.splash;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.util.Pair;

import com.ralvevex.app7548.component.AccountManager;
import com.ralvevex.app7548.component.AppConfigStorage;
import com.ralvevex.app7548.component.MenuConfigStorage;
import com.ralvevex.app7548.component.network.RequestManager;
import com.ralvevex.app7548.component.network.ResponseSubscriber;
import com.ralvevex.app7548.component.network.RetrofitException;
import com.ralvevex.app7548.model.settings.AppBrand;
import com.ralvevex.app7548.model.settings.AppConfig;
import com.ralvevex.app7548.model.settings.menu.MenuConfig;
import com.ralvevex.app7548.util.ExternalFilePathUtilsKt;
import com.ralvevex.app7548.util.Utils;
import com.ralvevex.app7548.util.permission.OnPermissionDeniedListener;
import com.ralvevex.app7548.util.permission.OnPermissionGrantedListener;
import com.ralvevex.app7548.util.permission.PermissionHelper;

import java.io.File;

import okhttp3.ResponseBody;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

class SplashPresenter implements SplashContract.Presenter {
    
    /**
     * Storage is needed to write downloaded brand images. downloadImage checks
     * WRITE_EXTERNAL_STORAGE alone, so denying location still lets images be cached.
     */
    private static final String[] REQUIRED_PERMISSIONS = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE, 
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };
    
    final SplashContract.View mView;
    final RequestManager mRequestManager;
    
    /**
     * A new helper is created on each attemptRequestAppConfig call. It stays null until then,
     * which onRequestPermissionsResult checks for.
     */
    private PermissionHelper mPermissionHelper;
    private final Context mContext;
    private final AppConfigStorage mAppConfigStorage;
    private final MenuConfigStorage mMenuConfigStorage;
    private final AccountManager mAccountManager;
    
    /**
     * Each field holds only the latest request, because a new request overwrites it; onDestroy
     * unsubscribes whatever is still active.
     */
    private Subscription mAppConfigSubscription;
    private Subscription mImageDownloaderSubscriber;

    /**
     * The activity serves as the Context, the view and the source of every collaborator, so the
     * presenter can only be built from a SplashActivity that has these ready.
     */
    SplashPresenter(SplashActivity view) {
        mContext = view;
        mView = view;
        mRequestManager = view.getRequestManager();
        mAppConfigStorage = view.appConfigStorage();
        mMenuConfigStorage = view.menuConfigStorage();
        mAccountManager = view.getAccountManager();
    }

    @Override
    public void onDestroy() {
        Timber.d("onDestroy");
        // Unsubscribing stops callbacks from reaching a destroyed view. The checks skip requests
        // that never started or have already finished.
        if (mAppConfigSubscription != null && !mAppConfigSubscription.isUnsubscribed()) {
            mAppConfigSubscription.unsubscribe();
        }
        if (mImageDownloaderSubscriber != null && !mImageDownloaderSubscriber.isUnsubscribed()) {
            mImageDownloaderSubscriber.unsubscribe();
        }
    }

    @Override
    public void attemptRequestAppConfig(Activity activity, final int applicationId) {
        Timber.d("attemptRequestAppConfig");
        // Both listeners end in requestAppConfig, so the config loads whether or not permissions
        // are granted; only the granted path starts the location service first.
        OnPermissionGrantedListener permissionGrantedListener = () -> {
            Timber.d("onPermissionGranted");
            mView.startUserLocationService();
            requestAppConfig(applicationId);
        };
        OnPermissionDeniedListener permissionDeniedListener = () -> {
            Timber.d("onPermissionDenied");
            requestAppConfig(applicationId);
        };
        mPermissionHelper = new PermissionHelper(REQUIRED_PERMISSIONS, permissionGrantedListener, permissionDeniedListener);
        mPermissionHelper.attemptRequestPermissions(activity);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull int[] grantResults) {
        Timber.d("onRequestPermissionsResult");
        // Results that arrive before attemptRequestAppConfig has created the helper are ignored.
        if (mPermissionHelper != null) {
            mPermissionHelper.onRequestPermissionsResult(requestCode, grantResults);
        }
    }
    
    private void requestAppConfig(final int applicationId) {
        Timber.d("requestAppConfig");
        ResponseSubscriber<Pair<MenuConfig, AppConfig>> appConfigSubscriber = new ResponseSubscriber<Pair<MenuConfig, AppConfig>>() {
            @Override
            public void onSuccess(Pair<MenuConfig, AppConfig> pair) {
                Timber.d("requestAppConfig, onSuccess, " + pair);
                handleAppConfigResponse(pair);
            }

            @Override
            public void onError(RetrofitException error, @StringRes Integer messageResId, String message) {
                Timber.e("requestAppConfig, onError");
                mView.cancelRefreshing();
                mView.showErrorMessage(messageResId, message);
            }
        };
        // zip waits for both requests and emits one Pair of (menu config, app config); if either
        // request fails, onError fires and no pair is delivered. Network work runs on the io
        // scheduler and callbacks on the main thread, so the view can be updated directly.
        mAppConfigSubscription = Observable.zip(mRequestManager.getMenuConfig(), mRequestManager.getAppConfig(applicationId), Pair::new)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(appConfigSubscriber);
    }
    
    private void handleAppConfigResponse(Pair<MenuConfig, AppConfig> menuConfigAppConfigPair) {
        MenuConfig menuConfig = menuConfigAppConfigPair.first;
        Timber.d("handleAppConfigResponse " + menuConfig);
        // A missing menu, or one with no navigation items, stops the flow here with only a toast,
        // and the app config in the pair is never examined.
        if (menuConfig == null || menuConfig.getNavigationItems().isEmpty()) {
            mView.showToastMessage("Menu config is wrong");
        } else {
            // The menu config is stored before the app config is checked; requestImageDownloading
            // later reads its colour back from this storage.
            mMenuConfigStorage.store(menuConfig);
            mView.updateColors(menuConfig);
            onAppConfigReceived(menuConfigAppConfigPair.second);
        }
    }

    private void onAppConfigReceived(AppConfig appConfig) {
        Timber.d("onAppConfigReceived " + appConfig);
        // A null app config is reported as a non-existent application and closes the view. An
        // invalid brand or invalid settings only show a toast and leave the view open without
        // storing anything.
        if (appConfig != null) {
            mView.cancelRefreshing();
            
            if (!appConfig.isBrandValid()) {
                mView.showToastMessage("The application brand wasn't set up");
                return;
            }

            if (!appConfig.isSettingsValid()) {
                mView.showToastMessage("The application settings is invalid");
                return;
            }

            mAppConfigStorage.store(appConfig);
            attemptImageDownloading();
        } else {
            mView.showToastMessage("This application doesn't exist");
            mView.closeView();
        }
    }

    private void attemptImageDownloading() {
        Timber.d("attemptImageDownloading");
        AppBrand brand = mAppConfigStorage.appBrand();
        // The brand image is handled before the watermark, and only one download runs at a time.
        // For example, with both missing locally, the image downloads first, the next pass finds
        // the watermark missing and downloads it, and the third pass opens the next activity.
        if (!Utils.isEmptyOrNullString(brand.imageName()) && !isLocalImageExist(brand.localImagePath(mContext))) {
            downloadImage(brand.imageName());
        } else if (!Utils.isEmptyOrNullString(brand.watermark()) && !isLocalImageExist(brand.localWatermark(mContext))) {
            downloadImage(brand.watermark());
        } else {
            startNextActivity();
        }
    }
    
    private void startNextActivity() {
        // Login is required only when the app is private and no account exists; otherwise the menu
        // opens.
        if (mAppConfigStorage.isPrivateApp() && !mAccountManager.isAccountExist()) {
            mView.startPrivateLoginActivity();
        } else {
            mView.startMenuActivity();
        }
    }
    
    private boolean isLocalImageExist(String localImagePath) {
        // An empty or null path counts as absent, which sends the caller on to download.
        return !Utils.isEmptyOrNullString(localImagePath) && new File(localImagePath).exists();
    }
    
    private void downloadImage(String imageName) {
        Timber.d("downloadImage <" + imageName + ">");
        // Without storage permission the download is skipped and the next activity opens straight
        // away.
        if (PermissionHelper.Companion.isPermissionGranted(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            requestImageDownloading(imageName);
        } else {
            startNextActivity();
        }
    }

    private void requestImageDownloading(String imageName) {
        Timber.d("requestImageDownloading");
        // The progress indicator takes the menu's parsed colour and falls back to gray when that
        // is null; the menu config was stored earlier by handleAppConfigResponse.
        Integer parsedColor = mMenuConfigStorage.menuConfig().parsedColor();
        mView.showProgress(parsedColor != null ? parsedColor : Color.GRAY);
        mImageDownloaderSubscriber = mRequestManager.downloadImage(imageName, new ResponseSubscriber<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody body) {
                Timber.d("createImageDownloaderSubscriber, onSuccess");
                mView.cancelRefreshing();
                // After a successful write, attemptImageDownloading runs again and checks the local
                // file itself; a failed write leads straight to the next activity.
                boolean writtenToDisk = ExternalFilePathUtilsKt.writeResponseBodyToDisk(mContext, imageName, body);
                Timber.d("createImageDownloaderSubscriber, writtenToDisk: " + writtenToDisk);
                if (writtenToDisk) {
                    attemptImageDownloading();
                } else {
                    startNextActivity();
                }
            }

            @Override
            public void onError(RetrofitException error, Integer messageResId, String message) {
                Timber.e("createImageDownloaderSubscriber, onError");
                mView.cancelRefreshing();
                mView.showErrorMessage(messageResId, message);
                startNextActivity();
            }
        });
    }
}
