/*
 * Stores account settings as a single Realm record: add clears every RAccountSettings row before
 * writing the new one, and first reads it back.
 */
package com.ralvevex.app7548.db.repository.acccountsettings;

import com.ralvevex.app7548.db.RealmUtils;
import com.ralvevex.app7548.db.model.accountsettings.RAccountSettings;
import com.ralvevex.app7548.db.repository.Repository;
import com.ralvevex.app7548.model.account.AccountSettings;

import io.realm.Realm;

public class AccountSettingsRepository extends Repository<AccountSettings> {

    /**
     * Opened when the repository is built and held until close, which callers must call to release
     * it.
     */
    private final Realm mRealm = Realm.getDefaultInstance();

    @Override
    public AccountSettings first() {
        return RealmUtils.first(mRealm, RAccountSettings.class, new RAccountSettings());
    }

    @Override
    public void add(AccountSettings object) {
        // Clearing first makes repeated adds replace the settings instead of piling up rows.
        RealmUtils.removeAll(mRealm, RAccountSettings.class);
        RealmUtils.add(mRealm, object, new RAccountSettings());
    }

    @Override
    public void remove(AccountSettings object) {
    }

    @Override
    public void close() {
        mRealm.close();
    }
}
