/*
 * Defines the exchange for one page of apps: installApp takes the app and the icon view that shows
 * its progress, and the view is told of success or failure along with that same icon so it can
 * finish or cancel it.
 */
package com.ralvevex.app7548.fragment.store.geekstore.applist;

import android.support.annotation.StringRes;

import com.ralvevex.app7548.base.fragment.BasePresenter;
import com.ralvevex.app7548.model.store.App;
import com.ralvevex.app7548.view.DownloadableIconView;

public interface AppListContract {
    interface View {
        void onInstallAppSuccess(DownloadableIconView downloadableIconView);

        /**
         * Carries both a string resource and a text, as passed on from the request error.
         */
        void onInstallAppFail(@StringRes Integer messageRes, String errorMessage, DownloadableIconView downloadableIconView);
    }

    abstract class Presenter extends BasePresenter {
        abstract void installApp(App appToInstall, DownloadableIconView downloadableIconView);
    }
}
