/*
 * Defines the two sides of the app search screen. The presenter side loads popular and previous
 * searches, runs a server search, filters results locally, installs or uninstalls by app id, and
 * saves recent searches. The view side receives result lists or the recent-search model on
 * success, and an error code and message on failure.
 */
package com.ralvevex.app7548.fragment.store.searchapp;

import com.ralvevex.app7548.base.fragment.BasePresenter;
import com.ralvevex.app7548.model.store.App;
import com.ralvevex.app7548.model.store.RecentlySearchAppModel;

import java.util.List;

public interface SearchAppContract {

    interface View {
        void onGetPreviousListSuccess(RecentlySearchAppModel recentlySearchAppModel);
        void onGetPopularSearchListSuccess(List<App> apps);
        void onInstallAppError(Integer errorCode, String errorMessage);
        void onInstallAppSuccess();
        void onUninstallAppError(Integer errorCode, String errorMessage);
        void onUninstallAppSuccess();
        void onGetPopularSearchListFail(Integer errorCode, String errorMessage);
        void onGetSearchResultSuccess(List<App> apps);
        void onGetFilterResult(List<App> apps);
    }

    abstract class Presenter extends BasePresenter {
        abstract void getPreviousSearchList();
        abstract void getPopularSearchList();
        abstract void installApp(int appId);
        abstract void unInstallApp(int appId);
        /**
         * Takes the query text; the fragment passes either the whole text or only its first
         * character.
         */
        abstract void callSearchRequest(String query);
        abstract void saveSearchResult(RecentlySearchAppModel searchAppModel);
        /**
         * Takes the query and the cached results to narrow; the fragment calls this instead of a
         * new request once results are cached.
         */
        abstract void filter(String query, List<App> searchAppModels);
    }
}
