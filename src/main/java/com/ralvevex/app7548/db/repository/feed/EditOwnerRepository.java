/*
 * Stores REditOwnerModel records in the default Realm without conversion and reads back the first
 * record found. Records are removed by matching the item's id field, not by passing the object
 * itself.
 */
package com.ralvevex.app7548.db.repository.feed;

import com.ralvevex.app7548.db.RealmUtils;
import com.ralvevex.app7548.db.model.feed.REditOwnerModel;
import com.ralvevex.app7548.db.repository.Repository;

import io.realm.Realm;

public class EditOwnerRepository extends Repository<REditOwnerModel> {

    private final Realm mRealm;

    public EditOwnerRepository() {
        this.mRealm = Realm.getDefaultInstance();
    }

    @Override
    public void add(REditOwnerModel item) {
        RealmUtils.add(mRealm, item);
    }

    @Override
    public void remove(REditOwnerModel item) {
        RealmUtils.remove(mRealm, REditOwnerModel.class, "id", item.getId());
    }

    @Override
    public void close() {
        mRealm.close();
    }

    @Override
    public REditOwnerModel first() {
        // The result is a Realm-managed object, usable only while mRealm stays open, and null when
        // none is stored.
        return mRealm.where(REditOwnerModel.class).findFirst();
    }
}
