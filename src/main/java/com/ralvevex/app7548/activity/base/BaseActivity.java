/*
 * Base for activities: in onCreate it takes its services from the application's injector, and it
 * hands them to callers through the BaseContract getters. While resumed it registers itself as the
 * application's current activity. It also times each stay in front and adds that span to the
 * marketing popup's running total. Templates and brand colors are worked out on first request and
 * cached per instance: templates come from the app style in AppConfigStorage, and the menu
 * template and colors come from MenuConfigStorage, with colorPrimary as the fallback. The currency
 * comes from the logged account, else the stored account settings, else the default.
 */
package com.ralvevex.app7548.activity.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import butterknife.BindColor;

import com.ralvevex.app7548.AppIdStorage;
import com.ralvevex.app7548.MainApplication;
import com.ralvevex.app7548.R;
import com.ralvevex.app7548.component.AccountManager;
import com.ralvevex.app7548.component.AppConfigStorage;
import com.ralvevex.app7548.component.MenuConfigStorage;
import com.ralvevex.app7548.component.network.ImageDownloader;
import com.ralvevex.app7548.component.network.RequestManager;
import com.ralvevex.app7548.component.notification.NotificationHandler;
import com.ralvevex.app7548.component.stat.LoginPopupConfig;
import com.ralvevex.app7548.component.stat.MarketingPopupConfig;
import com.ralvevex.app7548.component.stat.UnreadMessagesConfig;
import com.ralvevex.app7548.db.repository.acccountsettings.AccountSettingsRepository;
import com.ralvevex.app7548.model.account.AccountSettings;
import com.ralvevex.app7548.model.settings.BrandGradient;
import com.ralvevex.app7548.model.settings.Currency;
import com.ralvevex.app7548.model.settings.menu.MenuConfig;
import com.ralvevex.app7548.model.settings.menu.MenuType;
import com.ralvevex.app7548.model.template.TemplateFactory;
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

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import timber.log.Timber;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public abstract class BaseActivity extends AppCompatActivity implements BaseContract {
	
	/**
	 * Set from R.color.colorPrimary by BaseActivity_ViewBinding, not by injection; it is the
	 * fallback for getBrandColor and getBrandGradient and holds 0 until that binding runs.
	 */
	@BindColor(R.color.colorPrimary)
	int mPrimaryColor;
	
	/**
	 * These fields are package-private because BaseActivity_MembersInjector, in the same package,
	 * assigns them directly.
	 */
	@Inject
	AccountManager mAccountManager;
	@Inject
	CurrenciesManager mCurrenciesManager;
	@Inject
	MarketingPopupConfig mMarketingPopupConfig;
	@Inject
	NotificationHandler mNotificationHandler;
	@Inject
	RequestManager mRequestManager;
	@Inject
	LoginPopupConfig mLoginPopupConfig;
	@Inject
	UnreadMessagesConfig mUnreadMessagesConfig;
	@Inject
	ImageDownloader mImageDownloader;
	@Inject
	ProductCartManager mProductCartManager;
	@Inject
	AppConfigStorage mAppConfigStorage;
	@Inject
	MenuConfigStorage mMenuConfigStorage;
	@Inject
	AppIdStorage mAppIdStorage;

	/**
	 * Per-instance caches, each filled on the first call of its getter and never reset, so config
	 * changes after that call do not reach this activity.
	 */
	private Integer mCachedBrandColor;
	private List<String> mCachedBrandColors;
	private BrandGradient mCachedBrandGradient;
	private Integer mCachedAppId;
	private AbstractFeedTemplate mCachedFeedTemplate;
	private AbstractFeedTemplate mCachedProfileFeedTemplate;
	private AbstractShopTemplate mCachedShopTemplate;
	private AbstractGalleryTemplate mCachedGalleryTemplate;
	private AbstractMenuTemplate mCachedMenuTemplate;
	private AbstractBookingTemplate mCachedBookingTemplate;
	private AbstractMainTemplate mCachedMainTemplate;
	private AbstractLoginTemplate mCachedLoginTemplate;
	private AbstractPrivateLoginTemplate mCachedPrivateLoginTemplate;

	/**
	 * Set in onResume and read in onPause to measure how long the activity stayed in front.
	 */
	private long mSessionStartTime;
	private MainApplication mMainApplication;
	/**
	 * Created lazily by requestGetAccountSettingsFromRealm and closed only in onDestroy; it stays
	 * null if getCurrency is never called.
	 */
	private AccountSettingsRepository mAccountSettingsRepository;
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		Timber.d("onCreate");
		mMainApplication = (MainApplication)getApplicationContext();
		// Injection runs before super.onCreate, so the injected fields are already set for
		// anything super.onCreate triggers and for subclass code after its super call.
		mMainApplication.getInjector().inject(this);
		super.onCreate(savedInstanceState);
	}
	
	@Override
    protected void onResume() {
        super.onResume();
		Timber.d("onResume");
		// Together with clearReferences in onPause, this keeps the application's current activity
		// pointing at the one in front.
		mMainApplication.setCurrentActivity(this);
		mSessionStartTime = System.currentTimeMillis();
    }
	
	@Override
	protected void onPause() {
		super.onPause();
		clearReferences();
		Timber.d("onPause");
		// Time since the last onResume: a resume at 10000 ms and a pause at 25500 ms give 15500
		// ms, logged as 15.5 sec and added to the marketing popup's total.
		long sessionDuration = System.currentTimeMillis() - mSessionStartTime;
		Timber.d("onPause, sessionDuration " + (sessionDuration / 1000f) + " sec");
		mMarketingPopupConfig.increaseTillShareDuration(sessionDuration);
		Timber.d("onPause, tillShareSessionDuration " + (mMarketingPopupConfig.tillShareSessionDuration() / 1000f) + " sec");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Calling it again is harmless, since clearReferences only acts while this instance is
		// still the registered activity.
		clearReferences();
		// Clears the login popup's shown flag whenever any activity based on this class is
		// destroyed.
		mLoginPopupConfig.setDialogShown(false);
		if (mAccountSettingsRepository != null) {
			mAccountSettingsRepository.close();
		}
	}
	
	private void clearReferences() {
		// The equality check keeps a late onPause or onDestroy here from unsetting another
		// activity that has since registered itself in its onResume.
		if (equals(mMainApplication.getCurrentActivity())) {
			mMainApplication.setCurrentActivity(null);
		}
	}

	@Override
	protected void attachBaseContext(Context newBase) {
		// Wrapping the base context with Calligraphy's wrapper lets that library apply its font
		// handling to views inflated by this activity.
		super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
	}

	@Override
	public AppConfigStorage appConfigStorage() {
		return mAppConfigStorage;
	}
	
	@Override
	public MenuConfigStorage menuConfigStorage() {
		return mMenuConfigStorage;
	}
	
	@Override
	public AccountManager getAccountManager() {
		return mAccountManager;
	}
	
	@Override
	public CurrenciesManager getCurrenciesManager() {
		return mCurrenciesManager;
	}
	
	@Override
	public Currency getCurrency() {
		// The stored settings are read on every call, even when an account exists, and this opens
		// the repository on first use.
		AccountSettings settings = requestGetAccountSettingsFromRealm();
		if (mAccountManager.isAccountExist()) {
			return mCurrenciesManager.findById(mAccountManager.restoreAccount().settings().currencyId());
		} else {
			// A null from first() skips this step and falls through to the manager's default.
			if (settings != null) {
				return mCurrenciesManager.findById(settings.currencyId());
			}
		}
		return mCurrenciesManager.getDefault();
	}

	private AccountSettings requestGetAccountSettingsFromRealm() {
		// Created once per activity and reused until onDestroy closes it; first() gives the first
		// stored AccountSettings or null.
		if (mAccountSettingsRepository == null) {
			mAccountSettingsRepository = new AccountSettingsRepository();
		}
		return mAccountSettingsRepository.first();
	}

	@Override
	public MarketingPopupConfig getMarketingPopupConfig() {
		return mMarketingPopupConfig;
	}
	
	@Override
	public LoginPopupConfig getLoginPopupConfig() {
		return mLoginPopupConfig;
	}
	
	@Override
	public UnreadMessagesConfig getUnreadMessagesConfig() {
		return mUnreadMessagesConfig;
	}
	
	@Override
	public NotificationHandler getNotificationHandler() {
		return mNotificationHandler;
	}
	
	@Override
	public RequestManager getRequestManager() {
		return mRequestManager;
	}
	
	@Override
	public ProductCartManager getProductCartManager() {
		return mProductCartManager;
	}
	
	@Override
	public ImageDownloader getImageDownloader() {
		return mImageDownloader;
	}
	
	@Override
	public Integer getLoggedUserId() {
		// Null, not 0, means nobody is logged in, which is why the type is a boxed Integer.
		return mAccountManager.isAccountExist() ? mAccountManager.restoreAccount().id() : null;
	}
	
	@Override
	public AppIdStorage appIdStorage() {
		return mAppIdStorage;
	}
	
	@Override
	public int appId() {
		// Read from AppIdStorage once, then unboxed from the cache on each call.
		if (mCachedAppId == null) {
			mCachedAppId = mAppIdStorage.appId();
		}
		return mCachedAppId;
	}
	
	@Override
	public AbstractFeedTemplate getFeedTemplate() {
		if (mCachedFeedTemplate == null) {
			mCachedFeedTemplate = TemplateFactory.createFeedTemplate(mAppConfigStorage.appStyle().templateFeedType());
		}
		return mCachedFeedTemplate;
	}
	
	@Override
	public AbstractFeedTemplate getProfileFeedTemplate() {
		if (mCachedProfileFeedTemplate == null) {
			// Builds a feed template from templateMainType, the type getMainTemplate uses, not
			// from templateFeedType.
			mCachedProfileFeedTemplate = TemplateFactory.createFeedTemplate(mAppConfigStorage.appStyle().templateMainType());
		}
		return mCachedProfileFeedTemplate;
	}
	
	@Override
	public AbstractShopTemplate getShopTemplate() {
		if (mCachedShopTemplate == null) {
			mCachedShopTemplate = TemplateFactory.createShopTemplate(mAppConfigStorage.appStyle().templateShopType());
		}
		return mCachedShopTemplate;
	}
	
	@Override
	public AbstractGalleryTemplate getGalleryTemplate() {
		if (mCachedGalleryTemplate == null) {
			mCachedGalleryTemplate = TemplateFactory.createGalleryTemplate(mAppConfigStorage.appStyle().templateGalleryType());
		}
		return mCachedGalleryTemplate;
	}
	
	@Override
	public AbstractMenuTemplate getMenuTemplate() {
		if (mCachedMenuTemplate == null) {
			// With no menu config, the Substance menu is used, as MenuActivity lays out.
			MenuConfig menuConfig = mMenuConfigStorage.menuConfig();
			mCachedMenuTemplate = TemplateFactory.createMenuTemplate(menuConfig != null ? menuConfig.getMenuType() : MenuType.SUBSTANCE);
		}
		return mCachedMenuTemplate;
	}
	
	@Override
	public AbstractBookingTemplate getBookingTemplate() {
		if (mCachedBookingTemplate == null) {
			mCachedBookingTemplate = TemplateFactory.createBookingTemplate(mAppConfigStorage.appStyle().templateBookingType());
		}
		return mCachedBookingTemplate;
	}
	
	@Override
	public AbstractMainTemplate getMainTemplate() {
		if (mCachedMainTemplate == null) {
			mCachedMainTemplate = TemplateFactory.createMainTemplate(mAppConfigStorage.appStyle().templateMainType());
		}
		return mCachedMainTemplate;
	}
	
	@Override
	public AbstractLoginTemplate getLoginTemplate() {
		if (mCachedLoginTemplate == null) {
			mCachedLoginTemplate = TemplateFactory.createLoginTemplate(mAppConfigStorage.appStyle().templateLoginType());
		}
		return mCachedLoginTemplate;
	}
	
	@Override
	public AbstractPrivateLoginTemplate getPrivateLoginTemplate() {
		if (mCachedPrivateLoginTemplate == null) {
			// Uses the same templateLoginType as getLoginTemplate, passed to a different factory
			// method.
			mCachedPrivateLoginTemplate = TemplateFactory.createPrivateLoginTemplate(mAppConfigStorage.appStyle().templateLoginType());
		}
		return mCachedPrivateLoginTemplate;
	}
	
	@Override
	public int getBrandColor() {
		if (mCachedBrandColor == null) {
			MenuConfig menuConfigParcel = mMenuConfigStorage.menuConfig();
			// A missing config and a null parsedColor both fall back to mPrimaryColor; the result
			// is cached either way.
			Integer menuColor = menuConfigParcel != null ? menuConfigParcel.parsedColor() : null;
			mCachedBrandColor = menuColor != null ? menuColor : mPrimaryColor;
		}
		return mCachedBrandColor;
	}

    @Override
    public List<String> getBrandColors() {
        if (mCachedBrandColors == null) {
            MenuConfig menuConfig = mMenuConfigStorage.menuConfig();
            // An empty list is cached when there is no config; a null from getAppColors leaves the
            // cache null, so the next call queries again.
            mCachedBrandColors = menuConfig != null ? menuConfig.getAppColors() : Collections.<String>emptyList();
        }
        return mCachedBrandColors;
    }

    @Override
    public BrandGradient getBrandGradient() {
        if (mCachedBrandGradient == null) {
            MenuConfig menuConfig = mMenuConfigStorage.menuConfig();
            // With no menu config, both ends of the gradient are mPrimaryColor, as "#RRGGBB".
            String primaryColor = String.format("#%06X", 0xFFFFFF & mPrimaryColor);
            // A null from gradient() is not cached, so the next call repeats the lookup.
            mCachedBrandGradient =  menuConfig != null ? menuConfig.gradient() :
                    new BrandGradient(primaryColor, primaryColor);
        }
        return mCachedBrandGradient;
    }

}
