/*
 * Supplies Retrofit by resolving Gson and an OkHttpClient from their providers and passing both to
 * RestModule.provideRetrofit. Getting Retrofit therefore also resolves Gson and the client, and
 * through the client provider anything that provider itself needs.
 */
package com.ralvevex.app7548.component.module;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Builds Retrofit through RestModule.provideRetrofit from its dependency providers.
 */
public final class RestModule_ProvideRetrofitFactory implements Factory<Retrofit> {
  private final RestModule module;

  private final Provider<Gson> gsonProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  public RestModule_ProvideRetrofitFactory(
      RestModule module,
      Provider<Gson> gsonProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    this.module = module;
    this.gsonProvider = gsonProvider;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public Retrofit get() {
    // Gson is resolved before the client, matching the argument order of provideRetrofit; a null
    // Retrofit fails here with a NullPointerException carrying this message.
    return Preconditions.checkNotNull(
        module.provideRetrofit(gsonProvider.get(), okHttpClientProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Retrofit> create(
      RestModule module,
      Provider<Gson> gsonProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    return new RestModule_ProvideRetrofitFactory(module, gsonProvider, okHttpClientProvider);
  }

  /** Proxies {@link RestModule#provideRetrofit(Gson, OkHttpClient)}. */
  public static Retrofit proxyProvideRetrofit(RestModule instance, Gson gson, OkHttpClient okHttpClient) {
    // Callers pass Gson and the client themselves, and the result is returned without the null
    // check that get applies.
    return instance.provideRetrofit(gson, okHttpClient);
  }
}
