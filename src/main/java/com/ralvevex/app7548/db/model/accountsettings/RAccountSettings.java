/*
 * Stores an AccountSettings in Realm and rebuilds it, with the Realm class serving as its own
 * converter. toRealmObject creates a managed row and copies the three values into it, so it must
 * run inside an open write transaction. fromRealm reads a stored row back into a new
 * AccountSettings.
 */
package com.ralvevex.app7548.db.model.accountsettings;

import com.ralvevex.app7548.db.model.RealmConvertAdapter;
import com.ralvevex.app7548.model.account.AccountSettings;
import com.ralvevex.app7548.model.settings.AccountLanguage;

import io.realm.Realm;
import io.realm.RealmObject;

/**
 * Realm copy of the device's AccountSettings: notifications flag, language and currency id.
 */
public class RAccountSettings extends RealmObject implements RealmConvertAdapter<AccountSettings> {

    private boolean mShowNotifications;
    /**
     * The AccountLanguage constant's name, or null when no language was set.
     */
    private String mLanguage;
    private int mCurrencyId;

    public RAccountSettings() { }

    @Override
    public RealmObject toRealmObject(Realm realm, AccountSettings settings) {
        if (settings == null) {
            return null;
        }

        // createObject needs an open write transaction, for example the one RealmUtils.add begins.
        RAccountSettings rAccountSettings = realm.createObject(RAccountSettings.class);

        rAccountSettings.mShowNotifications = settings.showNotifications();
        // The enum is stored by name, so renaming an AccountLanguage constant makes valueOf in
        // fromRealm throw for rows saved earlier.
        rAccountSettings.mLanguage = settings.language() != null ? settings.language().name() : null;
        rAccountSettings.mCurrencyId = settings.currencyId();

        return rAccountSettings;
    }

    @Override
    public AccountSettings fromRealm(RealmObject object) {
        if (object == null) {
            return null;
        }

        // A stored object of any other class fails this cast with ClassCastException.
        RAccountSettings rAccountSettings = (RAccountSettings) object;

        AccountSettings settings = new AccountSettings();

        settings.setShowNotifications(rAccountSettings.mShowNotifications);
        settings.setLanguage(rAccountSettings.mLanguage != null ? AccountLanguage.valueOf(rAccountSettings.mLanguage) : null);
        settings.setCurrencyId(rAccountSettings.mCurrencyId);

        return settings;
    }
}
