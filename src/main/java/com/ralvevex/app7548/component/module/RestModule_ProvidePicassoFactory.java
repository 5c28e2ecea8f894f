/*
 * Supplies Picasso by resolving a Context and an OkHttpClient from their providers and passing
 * both to RestModule.providePicasso. Because the client comes from a provider, getting Picasso
 * also resolves the client first, and with it the client's own dependencies when that provider
 * builds them.
 */
package com.ralvevex.app7548.component.module;

import android.content.Context;

import com.squareup.picasso.Picasso;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * Builds Picasso through RestModule.providePicasso from its dependency providers.
 */
public final class RestModule_ProvidePicassoFactory implements Factory<Picasso> {
  private final RestModule module;

  private final Provider<Context> contextProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  public RestModule_ProvidePicassoFactory(
      RestModule module,
      Provider<Context> contextProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public Picasso get() {
    // The Context is resolved before the client, matching the argument order of providePicasso; a
    // null Picasso fails here with a NullPointerException carrying this message.
    return Preconditions.checkNotNull(
        module.providePicasso(contextProvider.get(), okHttpClientProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Picasso> create(
      RestModule module,
      Provider<Context> contextProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    return new RestModule_ProvidePicassoFactory(module, contextProvider, okHttpClientProvider);
  }

  /** Proxies {@link RestModule#providePicasso(Context, OkHttpClient)}. */
  public static Picasso proxyProvidePicasso(RestModule instance, Context context, OkHttpClient okHttpClient) {
    // Callers pass the Context and client themselves, and the result is returned without the null
    // check that get applies.
    return instance.providePicasso(context, okHttpClient);
  }
}
