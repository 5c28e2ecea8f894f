/*
 * Dagger member injector that sets the notificationHandler field of NotificationListenerService
 * from a Provider. injectMembers throws NullPointerException for a null instance. The static
 * injectNotificationHandler assigns the field the same way but has no null check.
 */
package com.ralvevex.app7548.push.gcm;

import com.ralvevex.app7548.component.notification.NotificationHandler;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NotificationListenerService_MembersInjector implements MembersInjector<NotificationListenerService> {
  private final Provider<NotificationHandler> notificationHandlerProvider;

  public NotificationListenerService_MembersInjector(Provider<NotificationHandler> notificationHandlerProvider) {
    this.notificationHandlerProvider = notificationHandlerProvider;
  }

  public static MembersInjector<NotificationListenerService> create(Provider<NotificationHandler> notificationHandlerProvider) {
    return new NotificationListenerService_MembersInjector(notificationHandlerProvider);
  }

  @Override
  public void injectMembers(NotificationListenerService instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call asks the provider anew. Whether every service gets the same handler depends on how
    // the provider is bound.
    instance.notificationHandler = notificationHandlerProvider.get();
  }

  public static void injectNotificationHandler(NotificationListenerService instance, Provider<NotificationHandler> notificationHandlerProvider) {
    instance.notificationHandler = notificationHandlerProvider.get();
  }
}
