/*
 * Dagger factory that wraps LoginPopupConfigModule's provider method. It holds the module and a
 * SharedPreferences provider, and each get() asks that provider for preferences and passes them to
 * the module. get() builds a fresh config on every call and keeps no copy itself.
 */
package com.ralvevex.app7548.component.module;

import android.content.SharedPreferences;

import com.ralvevex.app7548.component.stat.LoginPopupConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LoginPopupConfigModule_ProvideSharePopupConfigFactory implements Factory<LoginPopupConfig> {
  private final LoginPopupConfigModule module;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public LoginPopupConfigModule_ProvideSharePopupConfigFactory(
      LoginPopupConfigModule module, Provider<SharedPreferences> sharedPreferencesProvider) {
    this.module = module;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public LoginPopupConfig get() {
    // A null from the module method fails here with a NullPointerException carrying this message
    // instead of being handed to the caller.
    return Preconditions.checkNotNull(
        module.provideSharePopupConfig(sharedPreferencesProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static alternative to the constructor taking the same two arguments.
   */
  public static Factory<LoginPopupConfig> create(
      LoginPopupConfigModule module, Provider<SharedPreferences> sharedPreferencesProvider) {
    return new LoginPopupConfigModule_ProvideSharePopupConfigFactory(module, sharedPreferencesProvider);
  }

  /** Proxies {@link LoginPopupConfigModule#provideSharePopupConfig(SharedPreferences)}. */
  public static LoginPopupConfig proxyProvideSharePopupConfig(
      LoginPopupConfigModule instance, SharedPreferences sharedPreferences) {
    return instance.provideSharePopupConfig(sharedPreferences);
  }
}
