/*
 * Does the app-search screen's work for its view. It loads and stores recent searches through a
 * repository that is created lazily, asks the request manager to install or uninstall an app,
 * fetches popular and matching apps, and filters a list locally by name prefix. Each network call
 * is registered with addSubscription and the repository with addCloseable, so the base presenter
 * can release them. Results reach the view through its success and error callbacks. Search
 * requests are debounced: each call cancels the pending one and schedules a new request 500 ms
 * later.
 */
package com.ralvevex.app7548.fragment.store.searchapp;

import android.os.Handler;

import com.ralvevex.app7548.activity.base.BaseContract;
import com.ralvevex.app7548.component.network.RequestManager;
import com.ralvevex.app7548.component.network.ResponseSubscriber;
import com.ralvevex.app7548.component.network.RetrofitException;
import com.ralvevex.app7548.db.repository.store.RecentlySearchRepository;
import com.ralvevex.app7548.model.store.App;
import com.ralvevex.app7548.model.store.RecentlySearchAppModel;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

class SearchAppPresenter extends SearchAppContract.Presenter {

    /**
     * Quiet period, in milliseconds, after the latest query before the search request is sent.
     */
    private static final int DELAY_MILLIS = 500;

    private SearchAppContract.View mView;
    private Handler mCallHandler;
    /**
     * The one pending search task. It is replaced on each callSearchRequest so that the earlier
     * task can be cancelled.
     */
    private Runnable mCurrentCallRunnable;
    private final RequestManager mRequestManager;
    private final String mDeviceId;
    private RecentlySearchRepository mRecentlySearchRepository;

    SearchAppPresenter(SearchAppContract.View view, String deviceId, BaseContract baseContract) {
        mView = view;
        mRequestManager = baseContract.getRequestManager();
        mDeviceId = deviceId;
        // new Handler() binds to the looper of the constructing thread, so delayed searches run on
        // that thread. Constructing the presenter on a thread without a looper throws.
        mCallHandler = new Handler();
    }

    @Override
    void getPreviousSearchList() {
        // Either this method or saveSearchResult creates the repository on first use and registers
        // it once as a closeable.
        if (mRecentlySearchRepository == null) {
            mRecentlySearchRepository = new RecentlySearchRepository();
            addCloseable(mRecentlySearchRepository);
        }
        mView.onGetPreviousListSuccess(mRecentlySearchRepository.first());
    }

    @Override
    void installApp(int appId) {
        // On failure the view receives the error code and message from the subscriber.
        addSubscription(mRequestManager.installApp(mDeviceId, appId, true, new ResponseSubscriber<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody item) {
                mView.onInstallAppSuccess();
            }

            @Override
            public void onError(RetrofitException ex, Integer code, String errorMessage) {
                mView.onInstallAppError(code, errorMessage);
            }
        }));
    }

    @Override
    void unInstallApp(int appId) {
        addSubscription(mRequestManager.unInstallApp(mDeviceId, appId, new ResponseSubscriber<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody item) {
                mView.onUninstallAppSuccess();
            }

            @Override
            public void onError(RetrofitException ex, Integer code, String errorMessage) {
                mView.onUninstallAppError(code, errorMessage);
            }
        }));
    }

    @Override
    void saveSearchResult(RecentlySearchAppModel app) {
        if (mRecentlySearchRepository == null) {
            mRecentlySearchRepository = new RecentlySearchRepository();
            addCloseable(mRecentlySearchRepository);
        }

        mRecentlySearchRepository.add(app);
    }

    @Override
    void getPopularSearchList() {
        addSubscription(mRequestManager.getPopularSearches(mDeviceId, new ResponseSubscriber<List<App>>() {
            @Override
            public void onSuccess(List<App> item) {
                mView.onGetPopularSearchListSuccess(item);
            }

            @Override
            public void onError(RetrofitException ex, Integer code, String errorMessage) {
                mView.onGetPopularSearchListFail(code, errorMessage);
            }
        }));
    }

    @Override
    void filter(String query, List<App> appList) {
        List<App> filteredList = new ArrayList<>();
        for (App tempApp : appList) {
            // Case-insensitive prefix match using the default locale. The query "ma" keeps "Maps"
            // but not "Gmail", and an empty query keeps every app.
            if (tempApp.name().toLowerCase().startsWith(query.toLowerCase())) {
                filteredList.add(tempApp);
            }
        }
        mView.onGetFilterResult(filteredList);
    }

    @Override
    void callSearchRequest(String query) {
        // If "a", "ab" and "abc" are typed within 500 ms, only the "abc" runnable is still posted,
        // so one request is sent.
        stopPreviousRunnable();
        initNewRequestRunnable(query);
        mCallHandler.postDelayed(mCurrentCallRunnable, DELAY_MILLIS);
    }

    private void stopPreviousRunnable() {
        if (mCurrentCallRunnable != null) {
            mCallHandler.removeCallbacks(mCurrentCallRunnable);
        }
    }

    private void initNewRequestRunnable(String query) {
        // The lambda captures this query, so the request uses the text as it was when scheduled.
        mCurrentCallRunnable = () -> getSearchResult(query);
    }

    private void getSearchResult(String query) {
        addSubscription(mRequestManager.getSearchesResult(mDeviceId, query, new ResponseSubscriber<List<App>>() {
            @Override
            public void onSuccess(List<App> item) {
                mView.onGetSearchResultSuccess(item);
            }

            // Search errors reach no view callback, so the view keeps whatever results it last
            // showed.
            @Override
            public void onError(RetrofitException ex, Integer code, String errorMessage) {
                // Nothing to do
            }
        }));
    }
}
