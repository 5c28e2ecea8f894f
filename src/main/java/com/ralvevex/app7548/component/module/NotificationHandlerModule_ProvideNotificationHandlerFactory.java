/*
 * Dagger factory that turns NotificationHandlerModule's provider method into a Factory. The
 * constructor keeps the module and one Provider per dependency; get() asks each provider for a
 * value and passes the results to the module, so every dependency provider is queried again on
 * each get(). No handler is kept here, so each get() builds a new NotificationHandler.
 */
package com.ralvevex.app7548.component.module;

import android.content.Context;

import com.ralvevex.app7548.component.AccountManager;
import com.ralvevex.app7548.component.AppConfigStorage;
import com.ralvevex.app7548.component.MenuConfigStorage;
import com.ralvevex.app7548.component.notification.NotificationHandler;
import com.ralvevex.app7548.component.stat.UnreadMessagesConfig;
import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NotificationHandlerModule_ProvideNotificationHandlerFactory implements Factory<NotificationHandler> {
  private final NotificationHandlerModule module;

  /**
   * One provider per parameter of provideNotificationHandler; none is read until get() runs.
   */
  private final Provider<Context> contextProvider;

  private final Provider<AccountManager> accountManagerProvider;

  private final Provider<MenuConfigStorage> menuConfigStorageProvider;

  private final Provider<AppConfigStorage> appConfigStorageProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<UnreadMessagesConfig> unreadMessagesConfigProvider;

  /**
   * Only stores the references; no provider is invoked here, so the cost of building dependencies
   * falls on get().
   */
  public NotificationHandlerModule_ProvideNotificationHandlerFactory(
      NotificationHandlerModule module,
      Provider<Context> contextProvider,
      Provider<AccountManager> accountManagerProvider,
      Provider<MenuConfigStorage> menuConfigStorageProvider,
      Provider<AppConfigStorage> appConfigStorageProvider,
      Provider<Gson> gsonProvider,
      Provider<UnreadMessagesConfig> unreadMessagesConfigProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.accountManagerProvider = accountManagerProvider;
    this.menuConfigStorageProvider = menuConfigStorageProvider;
    this.appConfigStorageProvider = appConfigStorageProvider;
    this.gsonProvider = gsonProvider;
    this.unreadMessagesConfigProvider = unreadMessagesConfigProvider;
  }

  @Override
  public NotificationHandler get() {
    // Arguments are evaluated left to right, so context is resolved first and unreadMessagesConfig
    // last; a null handler from the module ends in a NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.provideNotificationHandler(contextProvider.get(), accountManagerProvider.get(), menuConfigStorageProvider.get(), appConfigStorageProvider.get(), gsonProvider.get(), unreadMessagesConfigProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static factory with the same seven arguments as the constructor, in the same order.
   */
  public static Factory<NotificationHandler> create(
      NotificationHandlerModule module,
      Provider<Context> contextProvider,
      Provider<AccountManager> accountManagerProvider,
      Provider<MenuConfigStorage> menuConfigStorageProvider,
      Provider<AppConfigStorage> appConfigStorageProvider,
      Provider<Gson> gsonProvider,
      Provider<UnreadMessagesConfig> unreadMessagesConfigProvider) {
    return new NotificationHandlerModule_ProvideNotificationHandlerFactory(module, contextProvider, accountManagerProvider, menuConfigStorageProvider, appConfigStorageProvider, gsonProvider, unreadMessagesConfigProvider);
  }

  /**
   * Proxies {@link NotificationHandlerModule#provideNotificationHandler(Context, AccountManager, MenuConfigStorage, AppConfigStorage, Gson, UnreadMessagesConfig)}.
   */
  public static NotificationHandler proxyProvideNotificationHandler(NotificationHandlerModule instance,
      Context context, AccountManager accountManager, MenuConfigStorage menuConfigStorage,
      AppConfigStorage appConfigStorage, Gson gson, UnreadMessagesConfig unreadMessagesConfig) {
    // Calls the module directly with already-resolved values, skipping the providers and the null
    // check in get().
    return instance.provideNotificationHandler(context, accountManager, menuConfigStorage, appConfigStorage, gson, unreadMessagesConfig);
  }
}
