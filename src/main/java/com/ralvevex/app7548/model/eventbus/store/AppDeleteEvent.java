/*
 * Event carrying one App reference, final and set only by the constructor.
 */
package com.ralvevex.app7548.model.eventbus.store;

import com.ralvevex.app7548.model.store.App;

public class AppDeleteEvent {

    private final App mApp;

    public AppDeleteEvent(App app) {
        mApp = app;
    }

    public App app() {
        return mApp;
    }

}
