/*
 * Turns the fragment's requests into RequestManager calls tagged with the device id given at
 * construction, then reports each result back to the view. Both calls register their subscription
 * through addSubscription on the base presenter. Success goes to the matching view callback, and
 * every error, with its message resource or text, goes to showErrorMessage.
 */
package com.ralvevex.app7548.fragment.store.geekstore;

import com.ralvevex.app7548.component.network.RequestManager;
import com.ralvevex.app7548.component.network.ResponseSubscriber;
import com.ralvevex.app7548.component.network.RetrofitException;
import com.ralvevex.app7548.model.store.App;

import java.util.List;

import okhttp3.ResponseBody;

class GeekStorePresenter extends GeekStoreContract.Presenter {

    private final GeekStoreContract.View mView;
    private final RequestManager mRequestManager;
    /**
     * Sent with every request, both fetch and uninstall.
     */
    private final String mDeviceId;

    GeekStorePresenter(GeekStoreContract.View view, RequestManager requestManager, String deviceId) {
        mView = view;
        mRequestManager = requestManager;
        mDeviceId = deviceId;
    }

    @Override
    void getApps(double latitude, double longitude, int radius) {
        // Position and radius are forwarded unchanged, and the returned list goes to the view as
        // is; merging with the mocked apps happens in the fragment.
        addSubscription(mRequestManager.getNearbyApps(mDeviceId, latitude, longitude, radius, new ResponseSubscriber<List<App>>() {
            @Override
            public void onSuccess(List<App> appList) {
                mView.onGetAppsSuccess(appList);
            }

            @Override
            public void onError(RetrofitException e, Integer errorMessageRes, String errorMessage) {
                // The exception itself is dropped; only the message resource and text reach the
                // view.
                mView.showErrorMessage(errorMessageRes, errorMessage);
            }
        }));
    }

    @Override
    void unInstallApp(App app) {
        addSubscription(mRequestManager.unInstallApp(mDeviceId, app.id(), new ResponseSubscriber<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody responseBody) {
                // Hands back the same App it was given so the fragment can find it in its list
                // with indexOf.
                mView.onUnInstallSuccess(app);
            }

            @Override
            public void onError(RetrofitException e, Integer errorMessageRes, String errorMessage) {
                mView.showErrorMessage(errorMessageRes, errorMessage);
            }
        }));
    }
}
