/*
 * Dagger factory that builds an AccountManager by pulling SharedPreferences, UnreadMessagesConfig
 * and Gson from its providers and passing them to AccountManagerModule.provideAccountManager. get
 * keeps no instance, so each call builds a new object. create does the same wiring as the
 * constructor, and the static proxy calls the module directly.
 */
package com.ralvevex.app7548.component.module;

import android.content.SharedPreferences;

import com.ralvevex.app7548.component.AccountManager;
import com.ralvevex.app7548.component.stat.UnreadMessagesConfig;
import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AccountManagerModule_ProvideAccountManagerFactory implements Factory<AccountManager> {
  private final AccountManagerModule module;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<UnreadMessagesConfig> unreadMessagesConfigProvider;

  private final Provider<Gson> gsonProvider;

  public AccountManagerModule_ProvideAccountManagerFactory(
      AccountManagerModule module,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<UnreadMessagesConfig> unreadMessagesConfigProvider,
      Provider<Gson> gsonProvider) {  
    this.module = module;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.unreadMessagesConfigProvider = unreadMessagesConfigProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public AccountManager get() {  
    // The providers are asked in parameter order on every call. Because the module method is not
    // marked @Nullable, a null result fails here with a NullPointerException carrying the message
    // below.
    return Preconditions.checkNotNull(
        module.provideAccountManager(sharedPreferencesProvider.get(), unreadMessagesConfigProvider.get(), gsonProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AccountManager> create(
      AccountManagerModule module,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<UnreadMessagesConfig> unreadMessagesConfigProvider,
      Provider<Gson> gsonProvider) {
    return new AccountManagerModule_ProvideAccountManagerFactory(module, sharedPreferencesProvider, unreadMessagesConfigProvider, gsonProvider);
  }

  /** Proxies {@link AccountManagerModule#provideAccountManager(SharedPreferences, UnreadMessagesConfig, Gson)}. */
  public static AccountManager proxyProvideAccountManager(
      AccountManagerModule instance,
      SharedPreferences sharedPreferences,
      UnreadMessagesConfig unreadMessagesConfig,
      Gson gson) {
    // Unlike get, this skips the null check and takes ready values instead of providers.
    return instance.provideAccountManager(sharedPreferences, unreadMessagesConfig, gson);
  }
}
