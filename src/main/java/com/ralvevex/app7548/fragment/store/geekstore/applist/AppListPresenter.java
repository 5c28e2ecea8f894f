/*
 * Sends install requests for one app, using the device id from construction, and reports back to
 * the page fragment. Each result first updates the App's installed flag, true on success and false
 * on error. It then calls the view with the same DownloadableIconView it received, so the fragment
 * can finish or cancel that icon.
 */
package com.ralvevex.app7548.fragment.store.geekstore.applist;

import com.ralvevex.app7548.component.network.RequestManager;
import com.ralvevex.app7548.component.network.ResponseSubscriber;
import com.ralvevex.app7548.component.network.RetrofitException;
import com.ralvevex.app7548.model.store.App;
import com.ralvevex.app7548.view.DownloadableIconView;

import okhttp3.ResponseBody;

class AppListPresenter extends AppListContract.Presenter {
    private final AppListContract.View mView;
    private final RequestManager mRequestManager;
    private String mDeviceId;

    AppListPresenter(AppListContract.View view, RequestManager requestManager, String deviceId) {
        mView = view;
        mRequestManager = requestManager;
        mDeviceId = deviceId;
    }

    @Override
    void installApp(App appToInstall, DownloadableIconView downloadableIconView) {
        // The request is registered through addSubscription on the base presenter.
        addSubscription(mRequestManager.installApp(mDeviceId, appToInstall.id(), false, new ResponseSubscriber<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody responseBody) {
                // The flag is set before the view callback, which refreshes the adapter
                // afterwards.
                appToInstall.setIsInstalled(true);
                mView.onInstallAppSuccess(downloadableIconView);
            }

            @Override
            public void onError(RetrofitException e, Integer errorMessageRes, String errorMessage) {
                // An error also resets the flag, so a failed install leaves the app marked as not
                // installed.
                appToInstall.setIsInstalled(false);
                mView.onInstallAppFail(errorMessageRes, errorMessage, downloadableIconView);
            }
        })
        );
    }
}
