/*
 * Loads and saves account settings for the settings screen and reports each result to the view.
 * Loading uses the locally stored account when one exists and otherwise fetches the settings from
 * the server. Saving sends the settings to the server first; only on success are they written to
 * the local repository and into the stored account. The presenter also converts between currency
 * ids and spinner positions through the currencies manager.
 */
package com.ralvevex.app7548.fragment.account.mysettings;

import com.ralvevex.app7548.activity.menu.MenuController;
import com.ralvevex.app7548.component.AccountManager;
import com.ralvevex.app7548.component.network.RequestManager;
import com.ralvevex.app7548.component.network.ResponseSubscriber;
import com.ralvevex.app7548.component.network.RetrofitException;
import com.ralvevex.app7548.db.repository.acccountsettings.AccountSettingsRepository;
import com.ralvevex.app7548.model.account.Account;
import com.ralvevex.app7548.model.account.AccountSettings;
import com.ralvevex.app7548.model.settings.NavigationItem;
import com.ralvevex.app7548.model.tool.CurrenciesManager;

import java.util.List;

import okhttp3.ResponseBody;

import timber.log.Timber;

class MySettingsPresenter extends MySettingsContract.Presenter {

    private final MySettingsContract.View mView;
    /**
     * Read once at construction from the menu config; the view uses it as the toolbar title.
     */
    private final String mServerScreenTitle;

    private final RequestManager mRequestManager;
    private final CurrenciesManager mCurrenciesManager;
    /**
     * Created on the first successful save and registered with addCloseable, so it is opened only
     * when a save needs it.
     */
    private AccountSettingsRepository mAccountSettingsRepository;
    private final AccountManager mAccountManager;

    MySettingsPresenter(MySettingsContract.View view, MenuController menuController) {
        mView = view;

        mRequestManager = menuController.getRequestManager();
        mAccountManager = menuController.getAccountManager();
        mCurrenciesManager = menuController.getCurrenciesManager();

        mServerScreenTitle = menuController.menuConfigStorage().findNavigationItemTitleByType(NavigationItem.MenuType.MY_SETTINGS);
    }

    @Override
    public String serverScreenTitle() {
        return mServerScreenTitle;
    }

    @Override
    public List<String> currencyCodes() {
        return mCurrenciesManager.currencyCodes();
    }

    @Override
    public int toSpinnerId(int currencyId) {
        return mCurrenciesManager.toZeroId(currencyId);
    }

    @Override
    public int toCurrencyId(int currencyId, int spinnerId) {
        // With no currencies, the spinner is hidden and its position means nothing, so the current
        // id is returned unchanged.
        return !mCurrenciesManager.isCurrenciesEmpty() ?
                mCurrenciesManager.toCurrencyId(spinnerId) : currencyId;
    }

    private void requestSaveAccountSettingsToRealm(AccountSettings accountSettings) {
        if (mAccountSettingsRepository == null) {
            mAccountSettingsRepository = new AccountSettingsRepository();
            addCloseable(mAccountSettingsRepository);
        }

        mAccountSettingsRepository.add(accountSettings);
    }

    /**
     * The stored account is updated only if one exists. Without an account, the repository write
     * in the response handler is the only local copy.
     */
    private void onSaveAccountSuccess(AccountSettings editedSettings) {
        if (mAccountManager.isAccountExist()) {
            Account account = mAccountManager.restoreAccount();
            account.setSettings(editedSettings);
            mAccountManager.storeAccount(account);
        }
        mView.onSaveAccountSuccess();
    }

    @Override
    public void requestSaveAccountSettings(final AccountSettings accountSettings, String deviceId) {
        // The repository write and the account update both finish before the view is told, so
        // local data is current when the view navigates away or recreates.
        addSubscription(mRequestManager.setSettings(accountSettings, deviceId,
                new ResponseSubscriber<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        requestSaveAccountSettingsToRealm(accountSettings);
                        onSaveAccountSuccess(accountSettings);
                    }

                    @Override
                    public void onError(RetrofitException e, Integer errorId, String errorMessage) {
                        Timber.e("requestSaveAccount, onError");
                        // On failure, nothing is stored locally, and the view only shows the
                        // error.
                        mView.onSaveAccountError(errorId, errorMessage);
                    }
                }));
    }

    @Override
    public void requestGetAccountSettings(String deviceId) {
        Timber.d("requestGetAccountSettings");
        // With a stored account, the view receives the result synchronously, before this method
        // returns; without one, the result arrives later from the request.
        if (mAccountManager.isAccountExist()) {
            mView.onGetAccountSuccess(mAccountManager.restoreAccount().settings(), mCurrenciesManager.isCurrenciesEmpty());
        } else {
            addSubscription(mRequestManager.getSettings(deviceId, new ResponseSubscriber<AccountSettings>() {
                @Override
                public void onSuccess(AccountSettings settings) {
                    mView.onGetAccountSuccess(settings, mCurrenciesManager.isCurrenciesEmpty());
                }

                @Override
                public void onError(RetrofitException e, Integer errorId, String errorMessage) {
                    Timber.e("requestSaveAccount, onError");
                    mView.onGetAccountError(errorId, errorMessage);
                }
            }));
        }
    }
}
