/*
 * Dagger module providing the app's singleton ProductCartManager, created with its no-argument
 * constructor and no injected dependencies.
 */
package com.ralvevex.app7548.component.module;

import com.ralvevex.app7548.model.tool.ProductCartManager;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class ProductCartManagerModule {

    @Provides
    @Singleton
    ProductCartManager provideProductCartManager() {
        return new ProductCartManager();
    }
}
