/*
 * Immutable event pairing an App with the DownloadableIconView passed alongside it, so a receiver
 * gets both the app and that particular view instance. Both references are final and returned
 * exactly as supplied.
 */
package com.ralvevex.app7548.model.eventbus.store;

import com.ralvevex.app7548.model.store.App;
import com.ralvevex.app7548.view.DownloadableIconView;

public class InstallAppClickedEvent {

    private final App mSearchResultModel;
    private final DownloadableIconView mDownloadableIconView;

    public InstallAppClickedEvent(App searchResultModel, DownloadableIconView downloadableIconView) {
        mSearchResultModel = searchResultModel;
        mDownloadableIconView = downloadableIconView;
    }

    public App getApp() {
        return mSearchResultModel;
    }

    public DownloadableIconView downloadableIconView() {
        return mDownloadableIconView;
    }

}
