package com.ralvevex.app7548.component.module;

import android.content.SharedPreferences;

import com.ralvevex.app7548.component.stat.UnreadMessagesConfig;

import dagger.Provides;

import javax.inject.Singleton;

/**
 * Supplies one UnreadMessagesConfig per component, backed by the injected SharedPreferences.
 */
@dagger.Module
public class UnreadChatNotificationModule {

    @Provides
    @Singleton
    UnreadMessagesConfig provideUnreadMessagesConfig(SharedPreferences preferences) {
        return new UnreadMessagesConfig(preferences);
    }
}
