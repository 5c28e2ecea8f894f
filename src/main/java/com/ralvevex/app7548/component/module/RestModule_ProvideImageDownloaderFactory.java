/*
 * Supplies an ImageDownloader by fetching Picasso from its provider and passing it to
 * RestModule.provideImageDownloader. The Picasso provider is asked on every get, before the module
 * call, so each downloader is built around whichever Picasso that provider returns at that moment.
 */
package com.ralvevex.app7548.component.module;

import com.ralvevex.app7548.component.network.ImageDownloader;

import com.squareup.picasso.Picasso;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Builds ImageDownloader through RestModule.provideImageDownloader from its dependency providers.
 */
public final class RestModule_ProvideImageDownloaderFactory implements Factory<ImageDownloader> {
  private final RestModule module;

  private final Provider<Picasso> picassoProvider;

  public RestModule_ProvideImageDownloaderFactory(
      RestModule module,
      Provider<Picasso> picassoProvider) {
    this.module = module;
    this.picassoProvider = picassoProvider;
  }

  @Override
  public ImageDownloader get() {
    // The Picasso lookup runs first, then the module call; a null result fails here with a
    // NullPointerException carrying this message.
    return Preconditions.checkNotNull(
        module.provideImageDownloader(picassoProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ImageDownloader> create(
      RestModule module,
      Provider<Picasso> picassoProvider) {
    return new RestModule_ProvideImageDownloaderFactory(module, picassoProvider);
  }

  /** Proxies {@link RestModule#provideImageDownloader(Picasso)}. */
  public static ImageDownloader proxyProvideImageDownloader(RestModule instance, Picasso picasso) {
    // Callers pass Picasso themselves, and the result is returned without the null check that get
    // applies.
    return instance.provideImageDownloader(picasso);
  }
}
