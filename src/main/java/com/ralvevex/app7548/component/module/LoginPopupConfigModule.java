/*
 * Dagger module whose single provider builds a LoginPopupConfig from the injected
 * SharedPreferences, scoped as a singleton within its component.
 */
package com.ralvevex.app7548.component.module;

import android.content.SharedPreferences;

import com.ralvevex.app7548.component.stat.LoginPopupConfig;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class LoginPopupConfigModule {

    @Provides
    @Singleton
    LoginPopupConfig provideSharePopupConfig(SharedPreferences preferences) {
        return new LoginPopupConfig(preferences);
    }
}
