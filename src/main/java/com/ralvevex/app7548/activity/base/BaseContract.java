/*
 * Lists what code holding a host activity can ask of it: injected services, the current currency
 * and logged user, the app id, one template object per screen kind, and the brand colors.
 * BaseActivity implements every method; it returns injected fields directly and computes the rest
 * on first request, with per-instance caching.
 */
package com.ralvevex.app7548.activity.base;

import com.ralvevex.app7548.AppIdStorage;
import com.ralvevex.app7548.component.AccountManager;
import com.ralvevex.app7548.component.AppConfigStorage;
import com.ralvevex.app7548.component.MenuConfigStorage;
import com.ralvevex.app7548.component.network.ImageDownloader;
import com.ralvevex.app7548.component.network.RequestManager;
import com.ralvevex.app7548.component.notification.NotificationHandler;
import com.ralvevex.app7548.component.stat.LoginPopupConfig;
import com.ralvevex.app7548.component.stat.MarketingPopupConfig;
import com.ralvevex.app7548.component.stat.UnreadMessagesConfig;
import com.ralvevex.app7548.model.settings.BrandGradient;
import com.ralvevex.app7548.model.settings.Currency;
import com.ralvevex.app7548.model.template.abstracttemplate.AbstractBookingTemplate;
import com.ralvevex.app7548.model.template.abstracttemplate.AbstractFeedTemplate;
import com.ralvevex.app7548.model.template.abstracttemplate.AbstractGalleryTemplate;
import com.ralvevex.app7548.model.template.abstracttemplate.AbstractLoginTemplate;
import com.ralvevex.app7548.model.template.abstracttemplate.AbstractMainTemplate;
import com.ralvevex.app7548.model.template.abstracttemplate.AbstractMenuTemplate;
import com.ralvevex.app7548.model.template.abstracttemplate.AbstractPrivateLoginTemplate;
import com.ralvevex.app7548.model.template.abstracttemplate.AbstractShopTemplate;
import com.ralvevex.app7548.model.tool.CurrenciesManager;
import com.ralvevex.app7548.model.tool.ProductCartManager;

import java.util.List;

public interface BaseContract {

	AccountManager getAccountManager();
	CurrenciesManager getCurrenciesManager();
	/**
	 * In BaseActivity this is resolved on each call: the account's currency, then the stored
	 * settings' currency, then the default.
	 */
	Currency getCurrency();
	MarketingPopupConfig getMarketingPopupConfig();
	LoginPopupConfig getLoginPopupConfig();
	UnreadMessagesConfig getUnreadMessagesConfig();
	NotificationHandler getNotificationHandler();
	RequestManager getRequestManager();
	ProductCartManager getProductCartManager();
	ImageDownloader getImageDownloader();
	AppConfigStorage appConfigStorage();
	MenuConfigStorage menuConfigStorage();
	/**
	 * Boxed so that null can mean there is no logged account.
	 */
	Integer getLoggedUserId();
	AppIdStorage appIdStorage();
	int appId();
	
	/**
	 * Each template getter in BaseActivity creates its object once per activity and returns that
	 * same object afterwards.
	 */
	AbstractFeedTemplate getFeedTemplate();
	AbstractFeedTemplate getProfileFeedTemplate();
	AbstractShopTemplate getShopTemplate();
	AbstractGalleryTemplate getGalleryTemplate();
	AbstractMenuTemplate getMenuTemplate();
	AbstractBookingTemplate getBookingTemplate();
	AbstractMainTemplate getMainTemplate();
	AbstractLoginTemplate getLoginTemplate();
	AbstractPrivateLoginTemplate getPrivateLoginTemplate();
	/**
	 * A packed color int, whereas getBrandColors and getBrandGradient return string-based values.
	 */
	int getBrandColor();
    List<String> getBrandColors();
    BrandGradient getBrandGradient();
}
