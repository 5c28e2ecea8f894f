/*
 * Dagger module that builds the singleton RequestManager from the injected RalveVexApi and
 * AccountManager, passing both unchanged to its constructor.
 */
package com.ralvevex.app7548.component.module;

import com.ralvevex.app7548.component.AccountManager;
import com.ralvevex.app7548.component.network.RalveVexApi;
import com.ralvevex.app7548.component.network.RequestManager;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class RequestManagerModule {

    @Provides
    @Singleton
    RequestManager providesRequestManager(RalveVexApi api,
                                          AccountManager accountManager) {
        return new RequestManager(api, accountManager);
    }

}
