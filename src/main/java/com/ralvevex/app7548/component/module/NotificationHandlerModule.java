/*
 * Dagger module that assembles the singleton NotificationHandler from six injected dependencies:
 * the Android context, account manager, menu and app config storage, Gson and the unread-messages
 * config, passed to its constructor in that order.
 */
package com.ralvevex.app7548.component.module;

import android.content.Context;

import com.ralvevex.app7548.component.AccountManager;
import com.ralvevex.app7548.component.AppConfigStorage;
import com.ralvevex.app7548.component.MenuConfigStorage;
import com.ralvevex.app7548.component.notification.NotificationHandler;
import com.ralvevex.app7548.component.stat.UnreadMessagesConfig;
import com.google.gson.Gson;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class NotificationHandlerModule {

    @Provides
    @Singleton
    NotificationHandler provideNotificationHandler(Context context, AccountManager accountManager,
                                                   MenuConfigStorage menuConfigStorage,
                                                   AppConfigStorage appConfigStorage, Gson gson,
                                                   UnreadMessagesConfig unreadMessagesConfig) {
        // Arguments pass straight through unchanged, in parameter order.
        return new NotificationHandler(context, accountManager, menuConfigStorage, appConfigStorage, gson, unreadMessagesConfig);
    }
}
