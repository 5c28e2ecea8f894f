/*
 * Dagger factory for ProductCartManagerModule: it needs only the module, and each get() calls
 * provideProductCartManager, which constructs a new ProductCartManager every time; nothing is
 * cached here.
 */
package com.ralvevex.app7548.component.module;

import com.ralvevex.app7548.model.tool.ProductCartManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProductCartManagerModule_ProvideProductCartManagerFactory implements Factory<ProductCartManager> {
  private final ProductCartManagerModule module;

  public ProductCartManagerModule_ProvideProductCartManagerFactory(ProductCartManagerModule module) {
    this.module = module;
  }

  @Override
  public ProductCartManager get() {
    // A null from the module would throw a NullPointerException with this message rather than be
    // returned.
    return Preconditions.checkNotNull(
        module.provideProductCartManager(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ProductCartManager> create(ProductCartManagerModule module) {
    return new ProductCartManagerModule_ProvideProductCartManagerFactory(module);
  }

  /**
   * Proxies {@link ProductCartManagerModule#provideProductCartManager()}.
   */
  public static ProductCartManager proxyProvideProductCartManager(ProductCartManagerModule instance) {
    // Skips the null check done in get().
    return instance.provideProductCartManager();
  }
}
