/*
 * Provides a singleton-scoped store for one integer app id in SharedPreferences. Store and remove
 * each use a single apply, and appId reads the value back with -1 as the default for an absent
 * key.
 */
package com.ralvevex.app7548.component.module;

import android.content.SharedPreferences;

import com.ralvevex.app7548.AppIdStorage;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class AppIdStorageModule {

    private static final String APP_ID_PREF = "APP_ID_PREF";

    @Provides
    @Singleton
    AppIdStorage provideAppIdStorage(final SharedPreferences sharedPreferences) {
        return new AppIdStorage() {

            @Override
            public void storeGeekStoreAppId(int appId) {
                sharedPreferences.edit()
                        .putInt(APP_ID_PREF, appId)
                        .apply();
            }

            @Override
            public void removeGeekStoreAppId() {
                sharedPreferences.edit()
                        .remove(APP_ID_PREF)
                        .apply();
            }

            @Override
            public int appId() {
                int geekStoreAppId = restoreGeekStoreAppId();
                // Falls back to this app's own id when no id is stored
                return (geekStoreAppId == -1) ? 7548 : geekStoreAppId;
            }

            // Because -1 also marks "no value", storing an id of -1 likewise makes appId return
            // 7548.
            private int restoreGeekStoreAppId() {
                return sharedPreferences.getInt(APP_ID_PREF, -1);
            }
        };
    }
}
