/*
 * Dagger factory for MenuConfigStorageModule's provider: it stores the module plus providers for
 * SharedPreferences and Gson, and each get() pulls one of each and passes them to
 * provideMenuConfigStorage. Every get() call builds a new storage object with its own empty cache
 * fields; this class keeps no instance.
 */
package com.ralvevex.app7548.component.module;

import android.content.SharedPreferences;

import com.ralvevex.app7548.component.MenuConfigStorage;
import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MenuConfigStorageModule_ProvideMenuConfigStorageFactory implements Factory<MenuConfigStorage> {
  private final MenuConfigStorageModule module;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<Gson> gsonProvider;

  public MenuConfigStorageModule_ProvideMenuConfigStorageFactory(
      MenuConfigStorageModule module,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<Gson> gsonProvider) {
    this.module = module;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public MenuConfigStorage get() {
    // Both providers are read on every call; a null result throws a NullPointerException with the
    // message below.
    return Preconditions.checkNotNull(
        module.provideMenuConfigStorage(sharedPreferencesProvider.get(), gsonProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static alternative to the constructor; the proxy below bypasses the providers entirely.
   */
  public static Factory<MenuConfigStorage> create(
      MenuConfigStorageModule module,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<Gson> gsonProvider) {
    return new MenuConfigStorageModule_ProvideMenuConfigStorageFactory(module, sharedPreferencesProvider, gsonProvider);
  }

  /** Proxies {@link MenuConfigStorageModule#provideMenuConfigStorage(SharedPreferences, Gson)}. */
  public static MenuConfigStorage proxyProvideMenuConfigStorage(
      MenuConfigStorageModule instance, SharedPreferences sharedPreferences, Gson gson) {
    return instance.provideMenuConfigStorage(sharedPreferences, gson);
  }
}
