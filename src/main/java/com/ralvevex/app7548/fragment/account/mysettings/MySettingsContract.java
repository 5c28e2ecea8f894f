/*
 * Pairs the settings screen's view callbacks with the abstract presenter that loads and saves
 * account settings for a device id. The view gets each load or save result as a success or as an
 * error id plus message. The presenter also maps between stored currency ids and currency spinner
 * positions.
 */
package com.ralvevex.app7548.fragment.account.mysettings;

import com.ralvevex.app7548.base.fragment.BasePresenter;
import com.ralvevex.app7548.fragment.interfaces.OnDrawerOptionEnabled;
import com.ralvevex.app7548.model.account.AccountSettings;

import java.util.List;

interface MySettingsContract {
    interface View extends OnDrawerOptionEnabled {
        void onGetAccountSuccess(AccountSettings accountSettings, boolean currenciesEmpty);

        void onGetAccountError(Integer errorId, String errorMessage);

        void onSaveAccountSuccess();

        void onSaveAccountError(Integer errorId, String errorMessage);
    }

    abstract class Presenter extends BasePresenter {
        abstract void requestGetAccountSettings(String deviceId);

        abstract void requestSaveAccountSettings(AccountSettings accountSettings, String deviceId);

        abstract String serverScreenTitle();

        abstract List<String> currencyCodes();

        abstract int toSpinnerId(int id);

        abstract int toCurrencyId(int id, int spinnerId);
    }
}
