/*
 * Dagger factory for RequestManagerModule's provider. It holds the module and providers for the
 * API and the account manager; each get() reads both providers, api first, and hands the values to
 * providesRequestManager, producing a new RequestManager each time since nothing is cached in this
 * class.
 */
package com.ralvevex.app7548.component.module;

import com.ralvevex.app7548.component.AccountManager;
import com.ralvevex.app7548.component.network.RalveVexApi;
import com.ralvevex.app7548.component.network.RequestManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RequestManagerModule_ProvidesRequestManagerFactory implements Factory<RequestManager> {
  private final RequestManagerModule module;

  private final Provider<RalveVexApi> apiProvider;

  private final Provider<AccountManager> accountManagerProvider;

  public RequestManagerModule_ProvidesRequestManagerFactory(
      RequestManagerModule module,
      Provider<RalveVexApi> apiProvider,
      Provider<AccountManager> accountManagerProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
    this.accountManagerProvider = accountManagerProvider;
  }

  @Override
  public RequestManager get() {
    // A null from the module method is turned into a NullPointerException with the message below
    // instead of being returned.
    return Preconditions.checkNotNull(
        module.providesRequestManager(apiProvider.get(), accountManagerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<RequestManager> create(
      RequestManagerModule module,
      Provider<RalveVexApi> apiProvider,
      Provider<AccountManager> accountManagerProvider) {
    // Static alternative to the constructor with the same three arguments.
    return new RequestManagerModule_ProvidesRequestManagerFactory(module, apiProvider, accountManagerProvider);
  }

  /** Proxies {@link RequestManagerModule#providesRequestManager(RalveVexApi, AccountManager)}. */
  public static RequestManager proxyProvidesRequestManager(
      RequestManagerModule instance, RalveVexApi api, AccountManager accountManager) {
    // Direct call with resolved values; it bypasses the providers and the null check.
    return instance.providesRequestManager(api, accountManager);
  }
}
