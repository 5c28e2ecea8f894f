/*
 * Dagger module whose single provider builds a MarketingPopupConfig from the injected
 * SharedPreferences, scoped as a singleton within its component.
 */
package com.ralvevex.app7548.component.module;

import android.content.SharedPreferences;

import com.ralvevex.app7548.component.stat.MarketingPopupConfig;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class MarketingPopupConfigModule {

    @Provides
    @Singleton
    MarketingPopupConfig provideSharePopupConfig(SharedPreferences preferences) {
        return new MarketingPopupConfig(preferences);
    }
}
