/*
 * Provides the app-wide AppConfigStorage. It keeps each part of an AppConfig as a separate JSON
 * string in SharedPreferences and mirrors that part in a field of the returned object. store
 * writes each part and sets its field at once. Most getters fill their field from
 * SharedPreferences only while it is null, so later calls skip parsing. List and flag getters
 * never leave their field null after a first read, but absent object parts stay null and are read
 * again on each call. The currencies are also handed to the injected CurrenciesManager.
 */
package com.ralvevex.app7548.component.module;

import android.content.SharedPreferences;

import com.ralvevex.app7548.component.AppConfigStorage;
import com.ralvevex.app7548.model.about.DailySchedule;
import com.ralvevex.app7548.model.about.ShopSchedule;
import com.ralvevex.app7548.model.about.SocialLink;
import com.ralvevex.app7548.model.about.TermsOfUse;
import com.ralvevex.app7548.model.settings.AppBrand;
import com.ralvevex.app7548.model.settings.AppConfig;
import com.ralvevex.app7548.model.settings.AppPopup;
import com.ralvevex.app7548.model.settings.AppSettings;
import com.ralvevex.app7548.model.settings.AppStyle;
import com.ralvevex.app7548.model.settings.BookingConfig;
import com.ralvevex.app7548.model.settings.Currency;
import com.ralvevex.app7548.model.settings.deliveryprovider.DeliveryProvider;
import com.ralvevex.app7548.model.tool.CurrenciesManager;
import com.ralvevex.app7548.util.ListParameterizedType;
import com.google.gson.Gson;

import dagger.Module;
import dagger.Provides;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Singleton;

@Module
public class AppConfigStorageModule {

    /**
     * Each key holds one JSON string written by storeJsonObject. Boolean and Integer values are
     * stored as JSON text as well, not through putBoolean or putInt.
     */
    private static final String DELIVERY_PROVIDERS_PREF = "DELIVERY_PROVIDERS_PREF";
    private static final String APP_CURRENCIES_PREF = "APP_CURRENCIES_PREF";
    private static final String APP_BRAND_PREF = "APP_BRAND_PREF";
    private static final String APP_STYLE_PREF = "APP_STYLE_PREF";
    private static final String APP_SETTINGS_PREF = "APP_SETTINGS_PREF";
    private static final String BOOKING_CONFIG_PREF = "BOOKING_CONFIG_PREF";
    private static final String SOCIAL_LINKS_PREF = "SOCIAL_LINKS_PREF";
    private static final String TIME_OFFSET_PREF = "TIME_OFFSET_PREF";
    private static final String SHOP_SCHEDULE_PREF = "SHOP_SCHEDULE_PREF";
    private static final String AUTH_POPUP_PREF = "AUTH_POPUP_PREF";
    private static final String KRAMER_APP_PREF = "KRAMER_APP_PREF";
    private static final String PRIVATE_APP_PREF = "PRIVATE_APP_PREF";
    private static final String TERMS_OF_USE_PREF = "TERMS_OF_USE_PREF";
    private static final String APP_POPUPS_PREF = "APP_POPUPS_PREF";
    private static final String TERMS_OF_USE_FILE_NAME_PREF = "TERMS_OF_USE_FILE_NAME_PREF";

    @Provides
    @Singleton
    AppConfigStorage provideAppConfigStorage(final SharedPreferences sharedPreferences,
                                             final Gson gson,
                                             final CurrenciesManager currenciesManager) {

        return new AppConfigStorage() {

            // These fields are the in-memory copies. For the lists and the three Boolean flags,
            // null only means "not yet read", which is why the flags are boxed: a cached false
            // stays distinct from null. For the object parts and the time offset, null can also
            // mean nothing is stored.
            private ShopSchedule mShopSchedule;
            private List<DeliveryProvider> mDeliveryProviders;
            private List<Currency> mAvailableCurrencies;
            private List<SocialLink> mSocialLinks;
            private List<AppPopup> mAppPopups;
            private AppBrand mAppBrand;
            private AppStyle mAppStyle;
            private AppSettings mAppSettings;
            private BookingConfig mBookingConfig;
            private Integer mTimeOffset;
            private TermsOfUse mTermsOfUse;
            private Boolean isAuthPopupEnable;
            private Boolean isKramerApp;
            private Boolean isPrivateApp;

            // Validity depends only on the brand and the settings. Both getters fall back to
            // SharedPreferences, so a config stored in an earlier run still counts as valid.
            @Override
            public boolean isValid() {
                return appBrand() != null
                        && appSettings() != null;
            }

            // appConfig and each list it returns must be non-null, because the list parts are
            // copied with ArrayList.addAll, which throws NullPointerException on null. If a step
            // throws, the parts stored before it stay written.
            @Override
            public void store(AppConfig appConfig) {
                // Each part is saved with its own apply and replaces its in-memory copy.
                storeShopSchedule(appConfig.timeOffsetInHours(), appConfig.dailySchedules());
                storeDeliveryProviders(appConfig.deliveryProviders());
                storeCurrencies(appConfig.currencies());
                storeIsAuthPopupEnable(appConfig.isAuthPopupEnable());
                storeIsKramerApp(appConfig.isKramerApp());
                storeIsPrivateApp(appConfig.isPrivate());
                storeAppPopups(appConfig.getAppPopups());
                storeAppBrand(appConfig.brand());
                storeAppStyle(appConfig.getAppStyle());
                storeAppSettings(appConfig.settings());
                storeTermsOfUseFileName(appConfig.getTermsOfUseFileName());
                storeTermsOfUse(appConfig.getTermsOfUse());
                storeBookingConfig(appConfig.bookingConfig());
                storeSocialAccounts(appConfig.getSocialLinks());
                storeTimeOffset(appConfig.timeOffsetInHours());
                // This runs after every local write, so the manager receives the currencies only
                // if all the earlier parts were stored without throwing.
                currenciesManager.store(appConfig.currencies());
            }

            @Override
            public boolean isAuthPopupEnable() {
                // A missing key makes restoreJsonObject return null, which is turned into false
                // and cached. An absent flag therefore reads as false without touching
                // SharedPreferences again until store sets it.
                if (isAuthPopupEnable == null) {
                    Boolean authPopupEnable = restoreJsonObject(AUTH_POPUP_PREF, Boolean.class);
                    this.isAuthPopupEnable = (authPopupEnable == null) ? false : authPopupEnable;
                }

                return this.isAuthPopupEnable;
            }

            @Override
            public boolean isKramerApp() {
                if (isKramerApp == null) {
                    Boolean kramerApp = restoreJsonObject(KRAMER_APP_PREF, Boolean.class);
                    this.isKramerApp = (kramerApp == null) ? false : kramerApp;
                }

                return this.isKramerApp;
            }

            @Override
            public boolean isPrivateApp() {
                if (isPrivateApp == null) {
                    Boolean privateApp = restoreJsonObject(PRIVATE_APP_PREF, Boolean.class);
                    this.isPrivateApp = (privateApp == null) ? false : privateApp;
                }

                return this.isPrivateApp;
            }

            @Override
            public List<AppPopup> appPopups() {
                // The list is created before reading, so when nothing is stored the cache becomes
                // an empty list and SharedPreferences is not consulted again; only storeAppPopups
                // replaces it. Callers receive the cached list itself, so any change they make
                // shows in later calls.
                if (mAppPopups == null) {
                    mAppPopups = new ArrayList<>();
                    List<AppPopup> appPopups = restoreJsonList(APP_POPUPS_PREF, AppPopup.class);
                    if (appPopups != null) {
                        mAppPopups.addAll(appPopups);
                    }
                }

                return mAppPopups;
            }

            @Override
            public TermsOfUse termsOfUse() {
                // An absent value, or one stored as JSON null, leaves mTermsOfUse null. Each call
                // then reads SharedPreferences again until a value is found or store runs.
                if (mTermsOfUse == null) {
                    TermsOfUse termsOfUse = restoreJsonObject(TERMS_OF_USE_PREF, TermsOfUse.class);
                    mTermsOfUse = termsOfUse;
                }

                return mTermsOfUse;
            }

            @Override
            public String termsOfUserFileName() {
                // Not cached: every call parses the stored string, and it returns null when the
                // key is absent.
                return restoreJsonObject(TERMS_OF_USE_FILE_NAME_PREF, String.class);
            }

            private void storeShopSchedule(int timeOffsetInHours, List<DailySchedule> dailySchedule) {
                // shopSchedule() returns this same object until the next store replaces it.
                mShopSchedule = new ShopSchedule(timeOffsetInHours, dailySchedule);
                storeJsonObject(mShopSchedule, SHOP_SCHEDULE_PREF);
            }

            private void storeTermsOfUseFileName(String fileName) {
                storeJsonObject(fileName, TERMS_OF_USE_FILE_NAME_PREF);
            }

            private void storeIsAuthPopupEnable(boolean isAuthPopupEnable) {
                this.isAuthPopupEnable = isAuthPopupEnable;
                storeJsonObject(isAuthPopupEnable, AUTH_POPUP_PREF);
            }

            private void storeIsKramerApp(boolean isKramerApp) {
                this.isKramerApp = isKramerApp;
                storeJsonObject(isKramerApp, KRAMER_APP_PREF);
            }

            private void storeIsPrivateApp(boolean isPrivateApp) {
                this.isPrivateApp = isPrivateApp;
                storeJsonObject(isPrivateApp, PRIVATE_APP_PREF);
            }

            private void storeTermsOfUse(TermsOfUse termsOfUse) {
                mTermsOfUse = termsOfUse;
                // Gson writes a null termsOfUse as the JSON text null, which reads back as null,
                // so termsOfUse() then reads again on every call.
                storeJsonObject(termsOfUse, TERMS_OF_USE_PREF);
            }

            private void storeBookingConfig(BookingConfig bookingConfig) {
                mBookingConfig = bookingConfig;
                storeJsonObject(bookingConfig, BOOKING_CONFIG_PREF);
            }

            private void storeSocialAccounts(List<SocialLink> socialLinks) {
                mSocialLinks = new ArrayList<>();
                // The list is copied into a new one, so later changes to the config's list do not
                // alter the cache.
                mSocialLinks.addAll(socialLinks);
                storeJsonObject(mSocialLinks, SOCIAL_LINKS_PREF);
            }

            private void storeTimeOffset(int timeOffsetInHours) {
                mTimeOffset = timeOffsetInHours;
                // The offset is also written inside the shop schedule. The two copies agree only
                // because store passes the same timeOffsetInHours to both.
                storeJsonObject(timeOffsetInHours, TIME_OFFSET_PREF);
            }

            @Override
            public List<SocialLink> socialLinks() {
                // Same fill-once pattern as appPopups.
                if (mSocialLinks == null) {
                    mSocialLinks = new ArrayList<>();
                    List<SocialLink> socialLinks = restoreJsonList(SOCIAL_LINKS_PREF, SocialLink.class);
                    if (socialLinks != null) {
                        mSocialLinks.addAll(socialLinks);
                    }
                }

                return mSocialLinks;
            }

            @Override
            public int timeOffset() {
                // Unlike the flags, an absent offset leaves the field null, so it is read again on
                // each call and reported as 0.
                if (mTimeOffset == null) {
                    Integer timeOffset = restoreJsonObject(TIME_OFFSET_PREF, Integer.class);
                    mTimeOffset = timeOffset;
                }

                return (mTimeOffset == null) ? 0 : mTimeOffset;
            }

            @Override
            public ShopSchedule shopSchedule() {
                if (mShopSchedule == null) {
                    // No default is built: with nothing stored this returns null.
                    mShopSchedule = restoreJsonObject(SHOP_SCHEDULE_PREF, ShopSchedule.class);
                }

                return mShopSchedule;
            }

            private void storeDeliveryProviders(List<DeliveryProvider> providers) {
                mDeliveryProviders = new ArrayList<>();
                mDeliveryProviders.addAll(providers);
                storeJsonObject(mDeliveryProviders, DELIVERY_PROVIDERS_PREF);
            }

            private void storeCurrencies(List<Currency> currencies) {
                mAvailableCurrencies = new ArrayList<>();
                mAvailableCurrencies.addAll(currencies);
                storeJsonObject(mAvailableCurrencies, APP_CURRENCIES_PREF);
            }

            private void storeAppPopups(List<AppPopup> appPopups) {
                mAppPopups = new ArrayList<>();
                mAppPopups.addAll(appPopups);
                storeJsonObject(mAppPopups, APP_POPUPS_PREF);
            }

            @Override
            public List<DeliveryProvider> deliveryProviders() {
                if (mDeliveryProviders == null) {
                    mDeliveryProviders = new ArrayList<>();
                    List<DeliveryProvider> tempDeliveryProviders = restoreJsonList(DELIVERY_PROVIDERS_PREF, DeliveryProvider.class);
                    if (tempDeliveryProviders != null) {
                        mDeliveryProviders.addAll(tempDeliveryProviders);
                    }
                }

                return mDeliveryProviders;
            }

            @Override
            public List<Currency> availableCurrencies() {
                if (mAvailableCurrencies == null) {
                    mAvailableCurrencies = new ArrayList<>();
                    List<Currency> tempCurrencies = restoreJsonList(APP_CURRENCIES_PREF, Currency.class);
                    if (tempCurrencies != null) {
                        mAvailableCurrencies.addAll(tempCurrencies);
                    }
                }

                return mAvailableCurrencies;
            }

            private void storeAppBrand(AppBrand appBrand) {
                mAppBrand = appBrand;
                storeJsonObject(appBrand, APP_BRAND_PREF);
            }

            private void storeAppStyle(AppStyle appStyle) {
                mAppStyle = appStyle;
                storeJsonObject(appStyle, APP_STYLE_PREF);
            }

            @Override
            public AppBrand appBrand() {
                if (mAppBrand == null) {
                    mAppBrand = restoreJsonObject(APP_BRAND_PREF, AppBrand.class);
                }

                return mAppBrand;
            }

            @Override
            public AppStyle appStyle() {
                if (mAppStyle == null) {
                    mAppStyle = restoreJsonObject(APP_STYLE_PREF, AppStyle.class);
                }

                return mAppStyle;
            }

            private void storeAppSettings(AppSettings appSettings) {
                mAppSettings = appSettings;
                storeJsonObject(appSettings, APP_SETTINGS_PREF);
            }

            @Override
            public AppSettings appSettings() {
                if (mAppSettings == null) {
                    mAppSettings = restoreJsonObject(APP_SETTINGS_PREF, AppSettings.class);
                }

                return mAppSettings;
            }

            @Override
            public BookingConfig bookingConfig() {
                if (mBookingConfig == null) {
                    mBookingConfig = restoreJsonObject(BOOKING_CONFIG_PREF, BookingConfig.class);
                }

                return mBookingConfig;
            }

            // fileName is the SharedPreferences key. apply updates the in-memory preferences at
            // once and writes to disk in the background, so a following restore sees the new
            // string even before the disk write ends.
            private void storeJsonObject(Object object, String fileName) {
                String json = gson.toJson(object);
                sharedPreferences.edit().putString(fileName, json).apply();
            }

            // getString defaults to null, and Gson returns null for a null string, so an absent
            // key gives null instead of throwing. A stored string that does not parse as clazz
            // makes Gson throw JsonSyntaxException.
            private <T> T restoreJsonObject(String fileName, Class<T> clazz) {
                String appBrandJson = sharedPreferences.getString(fileName, null);
                return gson.fromJson(appBrandJson, clazz);
            }

            private <T> List<T> restoreJsonList(String fileName, Class<T> clazz) {
                // Here the default is the empty string, and Gson returns null for empty input,
                // which the list getters check before addAll. A ListParameterizedType built from
                // clazz is passed as Gson's target type.
                String appBrandJson = sharedPreferences.getString(fileName, "");
                return gson.fromJson(appBrandJson, new ListParameterizedType(clazz));
            }
        };
    }
}
