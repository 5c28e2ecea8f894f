/*
 * Sets up the menu screen's locale, device sign-out and saving of the shopping cart. Its
 * dependencies come from the view at construction, while the two Realm repositories are created
 * lazily on first use and passed to addCloseable. The locale comes from the signed-in account,
 * then stored account settings, then a fallback chosen by an app-config flag. Cart persistence is
 * a pair: storeCart writes the cart manager's current products into a new storage model, and
 * restoreCart copies the first stored model's products back into the manager.
 */
package com.ralvevex.app7548.activity.menu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;

import com.ralvevex.app7548.component.AccountManager;
import com.ralvevex.app7548.component.AppConfigStorage;
import com.ralvevex.app7548.component.network.RequestManager;
import com.ralvevex.app7548.component.network.ResponseSubscriber;
import com.ralvevex.app7548.component.network.RetrofitException;
import com.ralvevex.app7548.db.repository.acccountsettings.AccountSettingsRepository;
import com.ralvevex.app7548.db.repository.mycart.ProductCartRealmRepository;
import com.ralvevex.app7548.model.account.AccountSettings;
import com.ralvevex.app7548.model.push.UnregisterDeviceModel;
import com.ralvevex.app7548.model.shop.productdetails.ProductCartStorageModel;
import com.ralvevex.app7548.model.tool.ProductCartManager;
import com.ralvevex.app7548.util.UniqueDeviceIdentifierProviderKt;

import java.util.Locale;

import okhttp3.ResponseBody;

class MenuPresenter extends MenuContract.Presenter {

    private final RequestManager mRequestManager;
    private final AccountManager mAccountManager;
    private final ProductCartManager mMyCartManager;
    private final AppConfigStorage mAppConfigStorage;
    private AccountSettingsRepository mAccountSettingsRepository;
    private ProductCartRealmRepository mMyCartRealmRepository;

    /**
     * Only takes collaborators from the view; nothing is read from storage until a method needs
     * it.
     */
    MenuPresenter(@NonNull MenuContract.View view) {
        mRequestManager = view.getRequestManager();
        mAccountManager = view.getAccountManager();
        mMyCartManager = view.getProductCartManager();
        mAppConfigStorage = view.appConfigStorage();
    }

    @Override
    @SuppressLint("ObsoleteSdkInt")
    public void setAppLocale(Context context) {
        // Below API 19 the method returns at once, so the default locale and resources stay as
        // they are.
        if (Build.VERSION.SDK_INT < 19) {
            return;
        }

        String languageCode = getLanguageCode();
        Locale locale = new Locale(languageCode);
        // The JVM default locale is changed along with the resources, so later locale-sensitive
        // formatting also uses the chosen language.
        Locale.setDefault(locale);
        Configuration configuration = new Configuration();
        configuration.setLocale(locale);
        Resources res = context.getResources();
        res.updateConfiguration(configuration, res.getDisplayMetrics());
        context.getApplicationContext().createConfigurationContext(configuration);
        context.createConfigurationContext(configuration);
    }

    /**
     * Creates the repository only on the first call and reuses it afterwards; registering it with
     * addCloseable hands its lifetime to the presenter.
     */
    private AccountSettings requestGetAccountSettingsFromRealm() {
        if (mAccountSettingsRepository == null) {
            mAccountSettingsRepository = new AccountSettingsRepository();
            addCloseable(mAccountSettingsRepository);
        }
        return mAccountSettingsRepository.first();
    }

    @NonNull
    private String getLanguageCode() {
        // The stored settings are read even when an account exists, so the repository is always
        // opened by this method.
        AccountSettings settings = requestGetAccountSettingsFromRealm();
        // A signed-in account's language wins over the stored settings; for example, an account
        // set to one language and stored settings set to another gives the account's short name.
        if (mAccountManager.isAccountExist()) {
            return mAccountManager.restoreAccount().settings().language().getLanguageShortName();
        } else if (settings != null) {
            return settings.language().getLanguageShortName();
        }

        // With no account and no stored settings, one config flag forces English; otherwise the
        // device's current default language is kept.
        if (mAppConfigStorage.isKramerApp())
            return Locale.ENGLISH.getLanguage();
        else
            return Locale.getDefault().getLanguage();
    }

    @Override
    public void requestUnregisterDeviceToken(Context context) {
        String deviceId = UniqueDeviceIdentifierProviderKt.getDeviceId(context);
        UnregisterDeviceModel model = new UnregisterDeviceModel(deviceId);
        // Success and error both log the user out, so the local session ends once the request
        // finishes, whether or not the server accepted it.
        ResponseSubscriber<ResponseBody> subscriber = new ResponseSubscriber<ResponseBody>() {

            @Override
            public void onSuccess(ResponseBody responseBody) {
                LoggedUserSessionHelper.logOutUser(mAccountManager);
            }

            @Override
            public void onError(RetrofitException exception, @Nullable @StringRes Integer stringRes, @Nullable String message) {
                LoggedUserSessionHelper.logOutUser(mAccountManager);
            }
        };
        // The returned subscription is registered with the presenter rather than kept in a field.
        addSubscription(mRequestManager.unRegisterDevice(model, subscriber));
    }

    @Override
    public void restoreCart() {
        if (mMyCartRealmRepository == null) {
            mMyCartRealmRepository = new ProductCartRealmRepository();
            addCloseable(mMyCartRealmRepository);
        }
        ProductCartStorageModel storageModel = mMyCartRealmRepository.first();
        // If nothing has been stored yet, the cart manager is left as it is rather than cleared.
        if (storageModel != null) {
            mMyCartManager.setCart(storageModel.getProductModels());
        }
    }

    @Override
    public void storeCart() {
        if (mMyCartRealmRepository == null) {
            mMyCartRealmRepository = new ProductCartRealmRepository();
            addCloseable(mMyCartRealmRepository);
        }

        // A new storage model is built on each call from whatever the cart manager holds now,
        // including an empty cart.
        ProductCartStorageModel model = new ProductCartStorageModel();
        model.setProductModels(mMyCartManager.cart());
        mMyCartRealmRepository.add(model);
    }
}
