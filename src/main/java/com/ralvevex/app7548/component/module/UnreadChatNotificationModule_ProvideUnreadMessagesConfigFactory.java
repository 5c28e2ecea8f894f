/*
 * Supplies UnreadMessagesConfig by taking SharedPreferences from its provider and passing it to
 * UnreadChatNotificationModule. The module wraps the preferences in a new UnreadMessagesConfig on
 * every call, so this factory alone does not make the config shared; one shared instance depends
 * on how the injector caches it.
 */
package com.ralvevex.app7548.component.module;

import android.content.SharedPreferences;

import com.ralvevex.app7548.component.stat.UnreadMessagesConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Builds UnreadMessagesConfig through the module from the SharedPreferences provider.
 */
public final class UnreadChatNotificationModule_ProvideUnreadMessagesConfigFactory implements Factory<UnreadMessagesConfig> {
  private final UnreadChatNotificationModule module;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public UnreadChatNotificationModule_ProvideUnreadMessagesConfigFactory(
      UnreadChatNotificationModule module, Provider<SharedPreferences> sharedPreferencesProvider) {
    this.module = module;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public UnreadMessagesConfig get() {
    // The preferences are resolved first, then the config is built around them; a null config
    // fails here with a NullPointerException carrying this message.
    return Preconditions.checkNotNull(
        module.provideUnreadMessagesConfig(sharedPreferencesProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<UnreadMessagesConfig> create(
      UnreadChatNotificationModule module, Provider<SharedPreferences> sharedPreferencesProvider) {
    return new UnreadChatNotificationModule_ProvideUnreadMessagesConfigFactory(module, sharedPreferencesProvider);
  }

  /** Proxies {@link UnreadChatNotificationModule#provideUnreadMessagesConfig(SharedPreferences)}. */
  public static UnreadMessagesConfig proxyProvideUnreadMessagesConfig(
      UnreadChatNotificationModule instance, SharedPreferences sharedPreferences) {
    // Builds a new config around the given preferences, without the provider lookup or the null
    // check that get applies.
    return instance.provideUnreadMessagesConfig(sharedPreferences);
  }
}
