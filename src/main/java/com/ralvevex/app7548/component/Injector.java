/*
 * Declares what the application graph exposes. The inject methods fill the dependencies of
 * BaseActivity and four services, and two accessors return the shared NotificationHandler and
 * RequestManager directly. DaggerInjector implements it, and every value it hands out comes from
 * providers cached once per component instance.
 */
package com.ralvevex.app7548.component;

import com.ralvevex.app7548.UserLocationService;
import com.ralvevex.app7548.activity.base.BaseActivity;
import com.ralvevex.app7548.component.module.AccountManagerModule;
import com.ralvevex.app7548.component.module.AppConfigStorageModule;
import com.ralvevex.app7548.component.module.AppIdStorageModule;
import com.ralvevex.app7548.component.module.AppModule;
import com.ralvevex.app7548.component.module.CurrenciesModule;
import com.ralvevex.app7548.component.module.LoginPopupConfigModule;
import com.ralvevex.app7548.component.module.MarketingPopupConfigModule;
import com.ralvevex.app7548.component.module.MenuConfigStorageModule;
import com.ralvevex.app7548.component.module.NotificationHandlerModule;
import com.ralvevex.app7548.component.module.ProductCartManagerModule;
import com.ralvevex.app7548.component.module.RequestManagerModule;
import com.ralvevex.app7548.component.module.RestModule;
import com.ralvevex.app7548.component.module.ServerApiModule;
import com.ralvevex.app7548.component.module.SharedPreferencesModule;
import com.ralvevex.app7548.component.module.UnreadChatNotificationModule;
import com.ralvevex.app7548.component.network.RequestManager;
import com.ralvevex.app7548.component.notification.NotificationHandler;
import com.ralvevex.app7548.push.gcm.GcmRegistrationIntentService;
import com.ralvevex.app7548.push.gcm.NotificationListenerService;
import com.ralvevex.app7548.service.ChatService;

import dagger.Component;

import javax.inject.Singleton;

/**
 * The fifteen modules listed here are the ones DaggerInjector.Builder accepts, and only AppModule
 * has no default instance there.
 */
@Singleton
@Component(modules = {AccountManagerModule.class, MarketingPopupConfigModule.class, AppModule.class,
        LoginPopupConfigModule.class, UnreadChatNotificationModule.class, AppConfigStorageModule.class,
        MenuConfigStorageModule.class, RequestManagerModule.class, RestModule.class, ServerApiModule.class,
        SharedPreferencesModule.class, ProductCartManagerModule.class, CurrenciesModule.class,
        NotificationHandlerModule.class, AppIdStorageModule.class})
public interface Injector {
    // Sets the twelve injected BaseActivity dependencies on the given activity; a field stays
    // unset until this is called for it.
    void inject(BaseActivity baseActivity);

    // Accessors return the same cached instances that the inject methods pass to activities and
    // services.
    NotificationHandler notificationHandler();

    RequestManager requestManager();

    void inject(GcmRegistrationIntentService gcmRegistrationIntentService);

    void inject(UserLocationService userLocationService);

    void inject(ChatService chatService);

    void inject(NotificationListenerService notificationListenerService);
}
