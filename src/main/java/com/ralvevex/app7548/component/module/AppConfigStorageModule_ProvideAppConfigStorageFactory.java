/*
 * Factory that builds AppConfigStorage instances for Dagger. It holds a provider for each
 * parameter of AppConfigStorageModule.provideAppConfigStorage. On each get it fetches
 * SharedPreferences, Gson and CurrenciesManager and calls that method. Nothing is kept here, so
 * every get yields a fresh storage object with empty in-memory caches. create wraps the
 * constructor, and the static proxy bypasses the providers.
 */
package com.ralvevex.app7548.component.module;

import android.content.SharedPreferences;

import com.ralvevex.app7548.component.AppConfigStorage;
import com.ralvevex.app7548.model.tool.CurrenciesManager;
import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppConfigStorageModule_ProvideAppConfigStorageFactory implements Factory<AppConfigStorage> {
  private final AppConfigStorageModule module;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<CurrenciesManager> currenciesManagerProvider;

  public AppConfigStorageModule_ProvideAppConfigStorageFactory(
      AppConfigStorageModule module,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<Gson> gsonProvider,
      Provider<CurrenciesManager> currenciesManagerProvider) {  
    this.module = module;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.gsonProvider = gsonProvider;
    this.currenciesManagerProvider = currenciesManagerProvider;
  }

  @Override
  public AppConfigStorage get() {  
    // The arguments are fetched in the order SharedPreferences, Gson, CurrenciesManager. If the
    // module returns null, this fails with a NullPointerException carrying the message shown.
    return Preconditions.checkNotNull(
        module.provideAppConfigStorage(sharedPreferencesProvider.get(), gsonProvider.get(), currenciesManagerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AppConfigStorage> create(
      AppConfigStorageModule module,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<Gson> gsonProvider,
      Provider<CurrenciesManager> currenciesManagerProvider) {
    return new AppConfigStorageModule_ProvideAppConfigStorageFactory(module, sharedPreferencesProvider, gsonProvider, currenciesManagerProvider);
  }

  /** Proxies {@link AppConfigStorageModule#provideAppConfigStorage(SharedPreferences, Gson, CurrenciesManager)}. */
  public static AppConfigStorage proxyProvideAppConfigStorage(
      AppConfigStorageModule instance,
      SharedPreferences sharedPreferences,
      Gson gson,
      CurrenciesManager currenciesManager) {
    // Returns the module's result without the null check that get performs.
    return instance.provideAppConfigStorage(sharedPreferences, gson, currenciesManager);
  }
}
