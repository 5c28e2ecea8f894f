/*
 * Read access to a stored AppConfig. store takes a whole config, and isValid reports whether the
 * stored data can be used. The other methods return single parts of it, such as settings,
 * currencies, popups, style, brand, schedule, terms, social links, booking and delivery providers,
 * a few flags and a time offset, so callers never parse the whole config themselves.
 */
package com.ralvevex.app7548.component;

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

import java.util.List;

public interface AppConfigStorage {

    boolean isValid();

    void store(AppConfig appConfig);

    AppSettings appSettings();

    List<Currency> availableCurrencies();

    List<AppPopup> appPopups();

    boolean isPrivateApp();

    AppStyle appStyle();

    AppBrand appBrand();

    ShopSchedule shopSchedule();

    TermsOfUse termsOfUse();

    String termsOfUserFileName();

    List<SocialLink> socialLinks();

    boolean isAuthPopupEnable();

    BookingConfig bookingConfig();

    boolean isKramerApp();

    List<DeliveryProvider> deliveryProviders();

    int timeOffset();
}
