/*
 * Builds the OkHttpClient from three providers: the account manager, the app id storage and the
 * cache. get resolves them in that order, which is also the argument order of provideOkHttpClient,
 * then rejects a null client. The static proxy takes the three objects ready-made, so callers
 * outside the injector must supply all of them.
 */
package com.ralvevex.app7548.component.module;

import com.ralvevex.app7548.AppIdStorage;
import com.ralvevex.app7548.component.AccountManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

/**
 * Builds OkHttpClient through RestModule.provideOkHttpClient from its dependency providers.
 */
public final class RestModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  private final RestModule module;

  /**
   * Each provider is stored as a provider, not as a value, so nothing is built until get runs.
   */
  private final Provider<AccountManager> accountManagerProvider;

  private final Provider<AppIdStorage> appIdStorageProvider;

  private final Provider<Cache> cacheProvider;

  public RestModule_ProvideOkHttpClientFactory(
      RestModule module,
      Provider<AccountManager> accountManagerProvider,
      Provider<AppIdStorage> appIdStorageProvider,
      Provider<Cache> cacheProvider) {
    this.module = module;
    this.accountManagerProvider = accountManagerProvider;
    this.appIdStorageProvider = appIdStorageProvider;
    this.cacheProvider = cacheProvider;
  }

  @Override
  public OkHttpClient get() {
    // All three providers are resolved on every get, so providers that build new objects give each
    // client its own account manager, storage and cache; a null client fails here with a
    // NullPointerException carrying this message.
    return Preconditions.checkNotNull(
        module.provideOkHttpClient(accountManagerProvider.get(), appIdStorageProvider.get(), cacheProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<OkHttpClient> create(
      RestModule module,
      Provider<AccountManager> accountManagerProvider,
      Provider<AppIdStorage> appIdStorageProvider,
      Provider<Cache> cacheProvider) {
    return new RestModule_ProvideOkHttpClientFactory(module, accountManagerProvider, appIdStorageProvider, cacheProvider);
  }

  /** Proxies {@link RestModule#provideOkHttpClient(AccountManager, AppIdStorage, Cache)}. */
  public static OkHttpClient proxyProvideOkHttpClient(RestModule instance, AccountManager accountManager, AppIdStorage appIdStorage, Cache cache) {
    // Skips both the provider lookups and the null check that get applies.
    return instance.provideOkHttpClient(accountManager, appIdStorage, cache);
  }
}
