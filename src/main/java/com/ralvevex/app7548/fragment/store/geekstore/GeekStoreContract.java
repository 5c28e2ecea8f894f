/*
 * Pairs the store screen with its presenter: the presenter fetches apps for a position and radius
 * or uninstalls one app, and the view gets back the fetched list, the uninstalled app, or an error
 * given as a string resource and text.
 */
package com.ralvevex.app7548.fragment.store.geekstore;

import android.support.annotation.StringRes;

import com.ralvevex.app7548.base.fragment.BasePresenter;
import com.ralvevex.app7548.model.store.App;

import java.util.List;

public interface GeekStoreContract {
    interface View {
        void showErrorMessage(@StringRes Integer messageRes, String message);

        void onGetAppsSuccess(List<App> apps);

        void onUnInstallSuccess(App app);
    }

    abstract class Presenter extends BasePresenter {
        abstract void getApps(double latitude, double longitude, int radius);

        abstract void unInstallApp(App appToUnInstall);
    }
}
