/*
 * Event holding one App, set in the constructor and returned by getApp().
 */
package com.ralvevex.app7548.model.eventbus.store;

import com.ralvevex.app7548.model.store.App;

public class SearchAppClickEvent {

    private App mApp;

    public SearchAppClickEvent(App app) {
        mApp = app;
    }

    public App getApp() {
        return mApp;
    }
}
