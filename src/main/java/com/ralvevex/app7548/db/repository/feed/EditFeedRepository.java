/*
 * Maps edit-feed models to and from REditFeedModel records in the default Realm. add and first
 * pass a fresh REditFeedModel as the Realm-side type, and remove deletes records by the item's id
 * field.
 */
package com.ralvevex.app7548.db.repository.feed;

import com.ralvevex.app7548.db.RealmUtils;
import com.ralvevex.app7548.db.model.feed.REditFeedModel;
import com.ralvevex.app7548.db.repository.Repository;
import com.ralvevex.app7548.model.feed.EditFeedModel;

import io.realm.Realm;

public class EditFeedRepository extends Repository<EditFeedModel> {

    private final Realm mRealm;

    public EditFeedRepository() {
        // A Realm instance is bound to the thread that opened it, so this repository must be used
        // and closed on that same thread.
        this.mRealm = Realm.getDefaultInstance();
    }

    @Override
    public void add(EditFeedModel item) {
        RealmUtils.add(mRealm, item, new REditFeedModel());
    }

    @Override
    public void remove(EditFeedModel item) {
        RealmUtils.remove(mRealm, REditFeedModel.class, "id", item.getId());
    }

    @Override
    public void close() {
        mRealm.close();
    }

    @Override
    public EditFeedModel first() {
        return RealmUtils.first(mRealm, REditFeedModel.class, new REditFeedModel());
    }
}
