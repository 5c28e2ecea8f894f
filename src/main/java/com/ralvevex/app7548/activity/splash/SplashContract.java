/*
 * Defines how the splash presenter and view talk. The view exposes display and navigation actions
 * and also acts as the pull-to-refresh listener, while the presenter receives permission results,
 * config requests and teardown.
 */
package com.ralvevex.app7548.activity.splash;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.widget.SwipeRefreshLayout;

import com.ralvevex.app7548.activity.base.BaseContract;
import com.ralvevex.app7548.model.settings.menu.MenuConfig;

interface SplashContract {

    interface View extends BaseContract, SwipeRefreshLayout.OnRefreshListener {
        void showProgress(int color);
        void showToastMessage(String message);
        void showErrorMessage(@StringRes Integer action, String description);
        void cancelRefreshing();
        void closeView();
        void updateColors(MenuConfig menuConfig);
        void startUserLocationService();
        void startMenuActivity();
        void startPrivateLoginActivity();
    }

    interface Presenter {
        /**
         * Takes only the request code and grant results, without the permission names.
         */
        void onRequestPermissionsResult(int requestCode, @NonNull int[] grantResults);
        void attemptRequestAppConfig(Activity activity, int appId);
        void onDestroy();
    }
}
