/*
 * Shows the launch screen while its presenter requests the app configuration for an app id taken
 * from the starting intent, then moves on to the menu or to private login. The image is a
 * downloaded splash, a downloaded logo or a bundled drawable, in that order of preference. The
 * presenter drives the screen through the SplashContract.View methods. Pull-to-refresh repeats the
 * config request, and a block-screen event received while the activity is started replaces this
 * screen with the block screen. Leaving for the next screen is delayed so the splash stays at
 * least one second after onResume.
 */
package com.ralvevex.app7548.activity.splash;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralvevex.app7548.R;
import com.ralvevex.app7548.UserLocationService;
import com.ralvevex.app7548.activity.BlockScreenActivity;
import com.ralvevex.app7548.activity.base.BaseActivity;
import com.ralvevex.app7548.activity.menu.MenuActivity;
import com.ralvevex.app7548.model.eventbus.ShowBlockScreenEvent;
import com.ralvevex.app7548.model.settings.menu.MenuConfig;
import com.ralvevex.app7548.util.Utils;
import com.ralvevex.app7548.util.toast.ShowToastHelperKt;
import com.ralvevex.app7548.util.toast.ToastType;
import com.github.rahatarmanahmed.cpv.CircularProgressView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import timber.log.Timber;

public class SplashActivity extends BaseActivity implements SplashContract.View {

    /**
     * Minimum time in milliseconds between the last onResume and leaving for the next screen.
     */
    private static final int SPLASH_DURATION_MIN_MS = 1000;

    private static final String APP_ID_EXTRA = "APP_ID_EXTRA";
    private static final String SPLASH_NAME_EXTRA = "SPLASH_NAME_EXTRA";
    private static final String LOGO_NAME_EXTRA = "LOGO_NAME_EXTRA";

    /**
     * Starting without extras makes the activity fall back to app id 7548 and the bundled splash
     * image.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, SplashActivity.class);
        context.startActivity(starter);
    }

    /**
     * Passes the app id and optional image names as extras; a non-empty splash name is preferred
     * over the logo name.
     */
    public static void start(Context context, int appId, String splashName, String logoName) {
        Intent intent = new Intent(context, SplashActivity.class);
        intent.putExtra(APP_ID_EXTRA, appId);
        intent.putExtra(SPLASH_NAME_EXTRA, splashName);
        intent.putExtra(LOGO_NAME_EXTRA, logoName);
        context.startActivity(intent);
    }

    private SplashContract.Presenter mPresenter;

    private int mAppId;

    /**
     * Wall-clock time of the last onResume; the start methods measure elapsed splash time from it.
     */
    private long mViewShownTime;
    
    // region Views

    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout mRefreshLayout;

    @BindView(R.id.progressBar)
    CircularProgressView mProgressView;

    @BindView(R.id.splash_pic)
    ImageView mSplashPic;

    @BindView(R.id.logo_pic)
    ImageView mLogoPic;
    
    // endregion
    
    // region Activity lifecycle

    @SuppressLint("ObsoleteSdkInt")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Devices below KitKat are not supported: the activity finishes and its process is killed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            finish();
            Process.killProcess(Process.myPid());
        }
        setContentView(R.layout.activity_splash);
        // Binding must follow setContentView so the annotated views can be found in the inflated
        // layout.
        ButterKnife.bind(this);
        Timber.d("onCreate");

        Intent intent = getIntent();
        // initAppId must run before the presenter call, which reads mAppId.
        initAppId(intent);
        initSplash(intent);

        mPresenter = new SplashPresenter(this);
        mPresenter.attemptRequestAppConfig(this, mAppId);

        mRefreshLayout.setOnRefreshListener(this);
    }

    private void initAppId(Intent intent) {
        int appId = intent.getIntExtra(APP_ID_EXTRA, -1);
        boolean appDataInitialized = appId != -1;
        // A missing extra reads as -1 and falls back to 7548 without storing it; an extra of, say,
        // 42 sets mAppId to 42 and stores it.
        mAppId = appDataInitialized ? appId : 7548;
        if (appDataInitialized) {
            appIdStorage().storeGeekStoreAppId(appId);
        }
    }

    private void initSplash(Intent intent) {
        String logoName = intent.getStringExtra(LOGO_NAME_EXTRA);
        String splashName = intent.getStringExtra(SPLASH_NAME_EXTRA);
        // The logo view is made visible only in the logo branch; the splash branch and the
        // fallback use mSplashPic.
        if (!Utils.isEmptyOrNullString(splashName)) {
            getImageDownloader().downloadArtyGeekImage(splashName, R.drawable.image_placeholder_transparent, mSplashPic);
        } else if (!Utils.isEmptyOrNullString(logoName)) {
            mLogoPic.setVisibility(View.VISIBLE);
            getImageDownloader().downloadArtyGeekImage(logoName, R.drawable.image_placeholder_transparent, mLogoPic);
        } else {
            mSplashPic.setImageResource(R.drawable.splash);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Timber.d("onStart");
        // Registered in onStart and unregistered in onStop, so block-screen events reach this
        // activity only while it is started.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Timber.d("onResume");
        // Reset on every resume, so returning from the background restarts the minimum-duration
        // count.
        mViewShownTime = System.currentTimeMillis();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Timber.d("onPause");
        // Stops the refresh indicator and clears its drawing cache and animation when the screen
        // leaves the foreground; the null check skips this when the field is empty.
        if (mRefreshLayout != null) {
            mRefreshLayout.setRefreshing(false);
            mRefreshLayout.destroyDrawingCache();
            mRefreshLayout.clearAnimation();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Timber.d("onRequestPermissionsResult");
        // Only the request code and results are forwarded; the permission names are not passed on.
        mPresenter.onRequestPermissionsResult(requestCode, grantResults);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Timber.d("onStop");
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Timber.d("onDestroy");
        mPresenter.onDestroy();
    }
    
    // endregion
    
    // region OnRefreshListener methods

    @Override
    public void onRefresh() {
        Timber.d("onRefresh");
        // Repeats the same config request as onCreate with the app id resolved there.
        mPresenter.attemptRequestAppConfig(this, mAppId);
    }
    
    // endregion
    
    // region EventBus
    
    @Subscribe
    public void onShowBlockScreenReceived(ShowBlockScreenEvent event) {
        Timber.d("onShowBlockScreenReceived");
        // Finishes first, then opens the block screen, so this splash does not stay in the back
        // stack.
        finish();
        BlockScreenActivity.start(this);
    }
    
    // endregion
    
    // region View implementation

    @Override
    public void showProgress(int color) {
        Timber.d("showProgress");
        mProgressView.setVisibility(View.VISIBLE);
        mProgressView.setColor(color);
    }

    @Override
    public void showToastMessage(String message) {
        Timber.d("showToastMessage, " + message);
        ShowToastHelperKt.showToast(this, message, ToastType.SIMPLE);
    }

    @Override
    public void showErrorMessage(@StringRes Integer action, String description) {
        Timber.d("showErrorMessage");
        ShowToastHelperKt.showErrorToast(this, action, description);
    }

    @Override
    public void cancelRefreshing() {
        Timber.d("cancelRefreshing");
        mRefreshLayout.setRefreshing(false);
    }

    @Override
    public void closeView() {
        Timber.d("closeView");
        finish();
    }

    @Override
    public void updateColors(MenuConfig menuConfig) {
        mRefreshLayout.setColorSchemeColors(getBrandColor());
    }

    @Override
    public void startUserLocationService() {
        Timber.d("startUserLocationService");
        Intent locationService = new Intent(this, UserLocationService.class);
        startService(locationService);
    }

    @Override
    public void startMenuActivity() {
        Timber.d("startMenuActivity");
        // Example: 300 ms after onResume the menu starts after a further 700 ms, while after 1500
        // ms it starts at once. Either way the splash finishes right after starting it. The
        // Handler posts to the calling thread's looper.
        long spentFromStart = System.currentTimeMillis() - mViewShownTime;
        if (spentFromStart < SPLASH_DURATION_MIN_MS) {
            new Handler().postDelayed(() -> {
                MenuActivity.start(this);
                finish();
            }, SPLASH_DURATION_MIN_MS - spentFromStart);
        } else {
            MenuActivity.start(this);
            finish();
        }
    }

    @Override
    public void startPrivateLoginActivity() {
        Timber.d("startPrivateLoginActivity");
        // Same minimum-duration rule as startMenuActivity, but it opens the private login screen
        // from the template.
        long spentFromStart = System.currentTimeMillis() - mViewShownTime;
        if (spentFromStart < SPLASH_DURATION_MIN_MS) {
            new Handler().postDelayed(() -> {
                getPrivateLoginTemplate().startPrivateLoginActivity(this);
                finish();
            }, SPLASH_DURATION_MIN_MS - spentFromStart);
        } else {
            getPrivateLoginTemplate().startPrivateLoginActivity(this);
            finish();
        }
    }

    // endregion
}
