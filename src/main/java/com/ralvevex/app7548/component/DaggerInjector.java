/*
 * Implements Injector by building one object graph from a set of modules. The nested Builder
 * collects the module instances, the constructor runs initialize, and initialize turns each module
 * factory into a provider that later bindings share. The inject methods and the two accessors then
 * hand values out of those providers. Every provider is wrapped in DoubleCheck, so each object is
 * created at most once per DaggerInjector instance, and a second injector holds its own separate
 * set.
 */
package com.ralvevex.app7548.component;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.ralvevex.app7548.AppIdStorage;
import com.ralvevex.app7548.UserLocationService;
import com.ralvevex.app7548.UserLocationService_MembersInjector;
import com.ralvevex.app7548.activity.base.BaseActivity;
import com.ralvevex.app7548.activity.base.BaseActivity_MembersInjector;
import com.ralvevex.app7548.component.module.AccountManagerModule;
import com.ralvevex.app7548.component.module.AccountManagerModule_ProvideAccountManagerFactory;
import com.ralvevex.app7548.component.module.AppConfigStorageModule;
import com.ralvevex.app7548.component.module.AppConfigStorageModule_ProvideAppConfigStorageFactory;
import com.ralvevex.app7548.component.module.AppIdStorageModule;
import com.ralvevex.app7548.component.module.AppIdStorageModule_ProvideAppIdStorageFactory;
import com.ralvevex.app7548.component.module.AppModule;
import com.ralvevex.app7548.component.module.AppModule_ProvidesApplicationContextFactory;
import com.ralvevex.app7548.component.module.AppModule_ProvidesApplicationFactory;
import com.ralvevex.app7548.component.module.CurrenciesModule;
import com.ralvevex.app7548.component.module.CurrenciesModule_ProvideCurrenciesManagerFactory;
import com.ralvevex.app7548.component.module.LoginPopupConfigModule;
import com.ralvevex.app7548.component.module.LoginPopupConfigModule_ProvideSharePopupConfigFactory;
import com.ralvevex.app7548.component.module.MarketingPopupConfigModule;
import com.ralvevex.app7548.component.module.MarketingPopupConfigModule_ProvideSharePopupConfigFactory;
import com.ralvevex.app7548.component.module.MenuConfigStorageModule;
import com.ralvevex.app7548.component.module.MenuConfigStorageModule_ProvideMenuConfigStorageFactory;
import com.ralvevex.app7548.component.module.NotificationHandlerModule;
import com.ralvevex.app7548.component.module.NotificationHandlerModule_ProvideNotificationHandlerFactory;
import com.ralvevex.app7548.component.module.ProductCartManagerModule;
import com.ralvevex.app7548.component.module.ProductCartManagerModule_ProvideProductCartManagerFactory;
import com.ralvevex.app7548.component.module.RequestManagerModule;
import com.ralvevex.app7548.component.module.RequestManagerModule_ProvidesRequestManagerFactory;
import com.ralvevex.app7548.component.module.RestModule;
import com.ralvevex.app7548.component.module.RestModule_ProvideGsonFactory;
import com.ralvevex.app7548.component.module.RestModule_ProvideImageDownloaderFactory;
import com.ralvevex.app7548.component.module.RestModule_ProvideOkHttpCacheFactory;
import com.ralvevex.app7548.component.module.RestModule_ProvideOkHttpClientFactory;
import com.ralvevex.app7548.component.module.RestModule_ProvidePicassoFactory;
import com.ralvevex.app7548.component.module.RestModule_ProvideRetrofitFactory;
import com.ralvevex.app7548.component.module.ServerApiModule;
import com.ralvevex.app7548.component.module.ServerApiModule_ProvidesRalveVexApiFactory;
import com.ralvevex.app7548.component.module.SharedPreferencesModule;
import com.ralvevex.app7548.component.module.SharedPreferencesModule_ProvideSharedPreferencesFactory;
import com.ralvevex.app7548.component.module.UnreadChatNotificationModule;
import com.ralvevex.app7548.component.module.UnreadChatNotificationModule_ProvideUnreadMessagesConfigFactory;
import com.ralvevex.app7548.component.network.RalveVexApi;
import com.ralvevex.app7548.component.network.ImageDownloader;
import com.ralvevex.app7548.component.network.RequestManager;
import com.ralvevex.app7548.component.notification.NotificationHandler;
import com.ralvevex.app7548.component.stat.LoginPopupConfig;
import com.ralvevex.app7548.component.stat.MarketingPopupConfig;
import com.ralvevex.app7548.component.stat.UnreadMessagesConfig;
import com.ralvevex.app7548.model.tool.CurrenciesManager;
import com.ralvevex.app7548.model.tool.ProductCartManager;
import com.ralvevex.app7548.push.gcm.GcmRegistrationIntentService;
import com.ralvevex.app7548.push.gcm.GcmRegistrationIntentService_MembersInjector;
import com.ralvevex.app7548.push.gcm.NotificationListenerService;
import com.ralvevex.app7548.push.gcm.NotificationListenerService_MembersInjector;
import com.ralvevex.app7548.service.ChatService;
import com.ralvevex.app7548.service.ChatService_MembersInjector;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class DaggerInjector implements Injector {
  /**
   * Provider fields are assigned only in initialize and never change afterwards. Each one wraps a
   * module factory in DoubleCheck, so the first get builds the object and later gets return that
   * same object.
   */
  private Provider<Application> providesApplicationProvider;

  private Provider<SharedPreferences> provideSharedPreferencesProvider;

  private Provider<UnreadMessagesConfig> provideUnreadMessagesConfigProvider;

  private Provider<Gson> provideGsonProvider;

  private Provider<AccountManager> provideAccountManagerProvider;

  private Provider<CurrenciesManager> provideCurrenciesManagerProvider;

  private Provider<MarketingPopupConfig> marketingPopupConfigProvider;

  private Provider<Context> providesApplicationContextProvider;

  private Provider<MenuConfigStorage> provideMenuConfigStorageProvider;

  private Provider<AppConfigStorage> provideAppConfigStorageProvider;

  private Provider<NotificationHandler> provideNotificationHandlerProvider;

  private Provider<AppIdStorage> provideAppIdStorageProvider;

  private Provider<Cache> provideOkHttpCacheProvider;

  private Provider<OkHttpClient> provideOkHttpClientProvider;

  private Provider<Retrofit> provideRetrofitProvider;

  private Provider<RalveVexApi> providesRalveVexApiProvider;

  private Provider<RequestManager> providesRequestManagerProvider;

  private Provider<LoginPopupConfig> loginPopupConfigProvider;

  private Provider<Picasso> providePicassoProvider;

  private Provider<ImageDownloader> provideImageDownloaderProvider;

  private Provider<ProductCartManager> provideProductCartManagerProvider;

  /**
   * Members injectors hold no instances themselves. Each injectMembers call sets the target's
   * injected fields with values taken from the shared providers above.
   */
  private MembersInjector<BaseActivity> baseActivityMembersInjector;

  private MembersInjector<GcmRegistrationIntentService> gcmRegistrationIntentServiceMembersInjector;

  private MembersInjector<UserLocationService> userLocationServiceMembersInjector;

  private MembersInjector<ChatService> chatServiceMembersInjector;

  private MembersInjector<NotificationListenerService> notificationListenerServiceMembersInjector;

  /**
   * Private, so an instance can only come from Builder.build, which makes sure every module field
   * is non-null before initialize reads it.
   */
  private DaggerInjector(Builder builder) {

    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Assignment order follows the dependencies. Java passes a field's current value, so a provider
   * that were assigned later than the factory that takes it would reach that factory as null. For
   * example, provideOkHttpClientProvider needs the AccountManager, AppIdStorage and Cache
   * providers, so it comes after all three, and provideRetrofitProvider comes after it.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // The Application provider comes first, because the SharedPreferences and OkHttp cache
    // bindings are both built from it.
    this.providesApplicationProvider = DoubleCheck.provider(AppModule_ProvidesApplicationFactory.create(builder.appModule));
    // This single SharedPreferences provider backs eight bindings: unread messages, account,
    // currencies, both popup configs, menu storage, app config storage and app id storage. All of
    // them therefore read the same preferences object.
    this.provideSharedPreferencesProvider = DoubleCheck.provider(SharedPreferencesModule_ProvideSharedPreferencesFactory.create(builder.sharedPreferencesModule, providesApplicationProvider));
    this.provideUnreadMessagesConfigProvider = DoubleCheck.provider(UnreadChatNotificationModule_ProvideUnreadMessagesConfigFactory.create(builder.unreadChatNotificationModule, provideSharedPreferencesProvider));
    this.provideGsonProvider = DoubleCheck.provider(RestModule_ProvideGsonFactory.create(builder.restModule));
    // AccountManager combines three earlier providers, so SharedPreferences, the unread messages
    // config and Gson must all exist before this line.
    this.provideAccountManagerProvider = DoubleCheck.provider(AccountManagerModule_ProvideAccountManagerFactory.create(builder.accountManagerModule, provideSharedPreferencesProvider, provideUnreadMessagesConfigProvider, provideGsonProvider));
    this.provideCurrenciesManagerProvider = DoubleCheck.provider(CurrenciesModule_ProvideCurrenciesManagerFactory.create(builder.currenciesModule, provideSharedPreferencesProvider));
    this.marketingPopupConfigProvider = DoubleCheck.provider(MarketingPopupConfigModule_ProvideSharePopupConfigFactory.create(builder.marketingPopupConfigModule, provideSharedPreferencesProvider));
    this.providesApplicationContextProvider = DoubleCheck.provider(AppModule_ProvidesApplicationContextFactory.create(builder.appModule));
    this.provideMenuConfigStorageProvider = DoubleCheck.provider(MenuConfigStorageModule_ProvideMenuConfigStorageFactory.create(builder.menuConfigStorageModule, provideSharedPreferencesProvider, provideGsonProvider));
    // App config storage also takes the CurrenciesManager provider, which is why currencies are
    // wired on an earlier line.
    this.provideAppConfigStorageProvider = DoubleCheck.provider(AppConfigStorageModule_ProvideAppConfigStorageFactory.create(builder.appConfigStorageModule, provideSharedPreferencesProvider, provideGsonProvider, provideCurrenciesManagerProvider));
    // NotificationHandler takes six providers: context, account, menu storage, app config storage,
    // Gson and unread messages. It must stay below all of them.
    this.provideNotificationHandlerProvider = DoubleCheck.provider(NotificationHandlerModule_ProvideNotificationHandlerFactory.create(builder.notificationHandlerModule, providesApplicationContextProvider, provideAccountManagerProvider, provideMenuConfigStorageProvider, provideAppConfigStorageProvider, provideGsonProvider, provideUnreadMessagesConfigProvider));
    this.provideAppIdStorageProvider = DoubleCheck.provider(AppIdStorageModule_ProvideAppIdStorageFactory.create(builder.appIdStorageModule, provideSharedPreferencesProvider));
    this.provideOkHttpCacheProvider = DoubleCheck.provider(RestModule_ProvideOkHttpCacheFactory.create(builder.restModule, providesApplicationProvider));
    // The HTTP client is built from the account manager, the app id storage and the disk cache, so
    // every request made through Retrofit and Picasso goes through that one client.
    this.provideOkHttpClientProvider = DoubleCheck.provider(RestModule_ProvideOkHttpClientFactory.create(builder.restModule, provideAccountManagerProvider, provideAppIdStorageProvider, provideOkHttpCacheProvider));
    this.provideRetrofitProvider = DoubleCheck.provider(RestModule_ProvideRetrofitFactory.create(builder.restModule, provideGsonProvider, provideOkHttpClientProvider));
    this.providesRalveVexApiProvider = DoubleCheck.provider(ServerApiModule_ProvidesRalveVexApiFactory.create(builder.serverApiModule, provideRetrofitProvider));
    // Trace for a first get: RequestManager pulls RalveVexApi, which pulls Retrofit, which pulls
    // Gson and OkHttpClient, which pulls AccountManager, AppIdStorage and Cache, down to
    // SharedPreferences and Application. Each is created once and reused on later calls.
    this.providesRequestManagerProvider = DoubleCheck.provider(RequestManagerModule_ProvidesRequestManagerFactory.create(builder.requestManagerModule, providesRalveVexApiProvider, provideAccountManagerProvider));
    this.loginPopupConfigProvider = DoubleCheck.provider(LoginPopupConfigModule_ProvideSharePopupConfigFactory.create(builder.loginPopupConfigModule, provideSharedPreferencesProvider));
    // Picasso gets the same OkHttpClient provider, so image downloads share its cache and its
    // configuration.
    this.providePicassoProvider = DoubleCheck.provider(RestModule_ProvidePicassoFactory.create(builder.restModule, providesApplicationContextProvider, provideOkHttpClientProvider));
    this.provideImageDownloaderProvider = DoubleCheck.provider(RestModule_ProvideImageDownloaderFactory.create(builder.restModule, providePicassoProvider));
    // The cart manager depends on no other provider, only on its module.
    this.provideProductCartManagerProvider = DoubleCheck.provider(ProductCartManagerModule_ProvideProductCartManagerFactory.create(builder.productCartManagerModule));
    // BaseActivity takes twelve providers. Because they are the same DoubleCheck objects that the
    // services use, an activity and a service see the same AccountManager, NotificationHandler and
    // RequestManager.
    this.baseActivityMembersInjector = BaseActivity_MembersInjector.create(provideAccountManagerProvider, provideCurrenciesManagerProvider, marketingPopupConfigProvider, provideNotificationHandlerProvider, providesRequestManagerProvider, loginPopupConfigProvider, provideUnreadMessagesConfigProvider, provideImageDownloaderProvider, provideProductCartManagerProvider, provideAppConfigStorageProvider, provideMenuConfigStorageProvider, provideAppIdStorageProvider);
    // The services below get small subsets of those shared providers, never separate copies.
    this.gcmRegistrationIntentServiceMembersInjector = GcmRegistrationIntentService_MembersInjector.create(providesRequestManagerProvider);
    this.userLocationServiceMembersInjector = UserLocationService_MembersInjector.create(providesRequestManagerProvider);
    this.chatServiceMembersInjector = ChatService_MembersInjector.create(provideAccountManagerProvider, provideNotificationHandlerProvider);
    this.notificationListenerServiceMembersInjector = NotificationListenerService_MembersInjector.create(provideNotificationHandlerProvider);
  }

  @Override
  public void inject(BaseActivity baseActivity) {
    baseActivityMembersInjector.injectMembers(baseActivity);
  }

  @Override
  public NotificationHandler notificationHandler() {
    // Returns the cached instance and builds it, with its six dependencies, on the first call if
    // nothing has built it yet.
    return provideNotificationHandlerProvider.get();
  }

  @Override
  public RequestManager requestManager() {
    // A second call returns the same RequestManager without rebuilding anything in its chain.
    return providesRequestManagerProvider.get();
  }

  @Override
  public void inject(GcmRegistrationIntentService gcmRegistrationIntentService) {
    gcmRegistrationIntentServiceMembersInjector.injectMembers(gcmRegistrationIntentService);
  }

  @Override
  public void inject(UserLocationService userLocationService) {
    userLocationServiceMembersInjector.injectMembers(userLocationService);
  }

  @Override
  public void inject(ChatService chatService) {
    chatServiceMembersInjector.injectMembers(chatService);
  }

  @Override
  public void inject(NotificationListenerService notificationListenerService) {
    notificationListenerServiceMembersInjector.injectMembers(notificationListenerService);
  }

  /**
   * Collects the module objects. Each setter rejects null through Preconditions.checkNotNull and
   * returns this for chaining.
   */
  public static final class Builder {
    private AccountManagerModule accountManagerModule;
    private MarketingPopupConfigModule marketingPopupConfigModule;
    private AppModule appModule;
    private LoginPopupConfigModule loginPopupConfigModule;
    private UnreadChatNotificationModule unreadChatNotificationModule;
    private AppConfigStorageModule appConfigStorageModule;
    private MenuConfigStorageModule menuConfigStorageModule;
    private RequestManagerModule requestManagerModule;
    private RestModule restModule;
    private ServerApiModule serverApiModule;
    private SharedPreferencesModule sharedPreferencesModule;
    private ProductCartManagerModule productCartManagerModule;
    private CurrenciesModule currenciesModule;
    private NotificationHandlerModule notificationHandlerModule;
    private AppIdStorageModule appIdStorageModule;

    private Builder() {
    }

    /**
     * Throws IllegalStateException when no AppModule was given, and fills every other unset module
     * with a new instance. These defaults are written back into the builder, so a second build
     * reuses the same module objects but creates new providers, and so new instances.
     */
    public Injector build() {
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      if (sharedPreferencesModule == null) {
        this.sharedPreferencesModule = new SharedPreferencesModule();
      }
      if (unreadChatNotificationModule == null) {
        this.unreadChatNotificationModule = new UnreadChatNotificationModule();
      }
      if (restModule == null) {
        this.restModule = new RestModule();
      }
      if (accountManagerModule == null) {
        this.accountManagerModule = new AccountManagerModule();
      }
      if (currenciesModule == null) {
        this.currenciesModule = new CurrenciesModule();
      }
      if (marketingPopupConfigModule == null) {
        this.marketingPopupConfigModule = new MarketingPopupConfigModule();
      }
      if (menuConfigStorageModule == null) {
        this.menuConfigStorageModule = new MenuConfigStorageModule();
      }
      if (appConfigStorageModule == null) {
        this.appConfigStorageModule = new AppConfigStorageModule();
      }
      if (notificationHandlerModule == null) {
        this.notificationHandlerModule = new NotificationHandlerModule();
      }
      if (appIdStorageModule == null) {
        this.appIdStorageModule = new AppIdStorageModule();
      }
      if (serverApiModule == null) {
        this.serverApiModule = new ServerApiModule();
      }
      if (requestManagerModule == null) {
        this.requestManagerModule = new RequestManagerModule();
      }
      if (loginPopupConfigModule == null) {
        this.loginPopupConfigModule = new LoginPopupConfigModule();
      }
      if (productCartManagerModule == null) {
        this.productCartManagerModule = new ProductCartManagerModule();
      }
      return new DaggerInjector(this);
    }

    public Builder accountManagerModule(AccountManagerModule accountManagerModule) {
      this.accountManagerModule = Preconditions.checkNotNull(accountManagerModule);
      return this;
    }

    public Builder marketingPopupConfigModule(MarketingPopupConfigModule marketingPopupConfigModule) {
      this.marketingPopupConfigModule = Preconditions.checkNotNull(marketingPopupConfigModule);
      return this;
    }

    /**
     * AppModule is the one module that build never creates by default, so this setter must be
     * called before build.
     */
    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public Builder loginPopupConfigModule(LoginPopupConfigModule loginPopupConfigModule) {
      this.loginPopupConfigModule = Preconditions.checkNotNull(loginPopupConfigModule);
      return this;
    }

    public Builder unreadChatNotificationModule(UnreadChatNotificationModule unreadChatNotificationModule) {
      this.unreadChatNotificationModule = Preconditions.checkNotNull(unreadChatNotificationModule);
      return this;
    }

    public Builder appConfigStorageModule(AppConfigStorageModule appConfigStorageModule) {
      this.appConfigStorageModule = Preconditions.checkNotNull(appConfigStorageModule);
      return this;
    }

    public Builder menuConfigStorageModule(MenuConfigStorageModule menuConfigStorageModule) {
      this.menuConfigStorageModule = Preconditions.checkNotNull(menuConfigStorageModule);
      return this;
    }

    public Builder requestManagerModule(RequestManagerModule requestManagerModule) {
      this.requestManagerModule = Preconditions.checkNotNull(requestManagerModule);
      return this;
    }

    /**
     * RestModule feeds six bindings: Gson, Cache, OkHttpClient, Retrofit, Picasso and
     * ImageDownloader. Passing a different instance changes the whole network and image stack.
     */
    public Builder restModule(RestModule restModule) {
      this.restModule = Preconditions.checkNotNull(restModule);
      return this;
    }

    public Builder serverApiModule(ServerApiModule serverApiModule) {
      this.serverApiModule = Preconditions.checkNotNull(serverApiModule);
      return this;
    }

    /**
     * The module given here supplies the preferences object that eight bindings read from.
     */
    public Builder sharedPreferencesModule(SharedPreferencesModule sharedPreferencesModule) {
      this.sharedPreferencesModule = Preconditions.checkNotNull(sharedPreferencesModule);
      return this;
    }

    public Builder productCartManagerModule(ProductCartManagerModule productCartManagerModule) {
      this.productCartManagerModule = Preconditions.checkNotNull(productCartManagerModule);
      return this;
    }

    public Builder currenciesModule(CurrenciesModule currenciesModule) {
      this.currenciesModule = Preconditions.checkNotNull(currenciesModule);
      return this;
    }

    public Builder notificationHandlerModule(NotificationHandlerModule notificationHandlerModule) {
      this.notificationHandlerModule = Preconditions.checkNotNull(notificationHandlerModule);
      return this;
    }

    public Builder appIdStorageModule(AppIdStorageModule appIdStorageModule) {
      this.appIdStorageModule = Preconditions.checkNotNull(appIdStorageModule);
      return this;
    }
  }
}
