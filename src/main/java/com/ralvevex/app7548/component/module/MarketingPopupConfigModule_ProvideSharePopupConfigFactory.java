/*
 * Dagger factory that wraps MarketingPopupConfigModule's provider method. It holds the module and
 * a SharedPreferences provider, and each get() asks that provider for preferences and passes them
 * to the module. get() builds a fresh config on every call and keeps no copy itself.
 */
package com.ralvevex.app7548.component.module;

import android.content.SharedPreferences;

import com.ralvevex.app7548.component.stat.MarketingPopupConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MarketingPopupConfigModule_ProvideSharePopupConfigFactory implements Factory<MarketingPopupConfig> {
  private final MarketingPopupConfigModule module;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public MarketingPopupConfigModule_ProvideSharePopupConfigFactory(
      MarketingPopupConfigModule module, Provider<SharedPreferences> sharedPreferencesProvider) {
    this.module = module;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public MarketingPopupConfig get() {
    // A null from the module method fails here with a NullPointerException carrying this message
    // instead of being returned.
    return Preconditions.checkNotNull(
        module.provideSharePopupConfig(sharedPreferencesProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static alternative to the constructor taking the same two arguments.
   */
  public static Factory<MarketingPopupConfig> create(
      MarketingPopupConfigModule module, Provider<SharedPreferences> sharedPreferencesProvider) {
    return new MarketingPopupConfigModule_ProvideSharePopupConfigFactory(module, sharedPreferencesProvider);
  }

  /** Proxies {@link MarketingPopupConfigModule#provideSharePopupConfig(SharedPreferences)}. */
  public static MarketingPopupConfig proxyProvideSharePopupConfig(
      MarketingPopupConfigModule instance, SharedPreferences sharedPreferences) {
    return instance.provideSharePopupConfig(sharedPreferences);
  }
}
