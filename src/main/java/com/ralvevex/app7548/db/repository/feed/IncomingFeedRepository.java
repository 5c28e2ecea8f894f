/*
 * Persists incoming feed models as RFeedModel records in the default Realm and reads the first one
 * back as a FeedModel. Removal deletes records whose id field equals the item's id.
 */
package com.ralvevex.app7548.db.repository.feed;

import com.ralvevex.app7548.db.RealmUtils;
import com.ralvevex.app7548.db.model.feed.RFeedModel;
import com.ralvevex.app7548.db.repository.Repository;
import com.ralvevex.app7548.model.feed.FeedModel;

import io.realm.Realm;

public class IncomingFeedRepository extends Repository<FeedModel> {

    private final Realm mRealm;

    public IncomingFeedRepository() {
        this.mRealm = Realm.getDefaultInstance();
    }

    @Override
    public void add(FeedModel item) {
        RealmUtils.add(mRealm, item, new RFeedModel());
    }

    @Override
    public void remove(FeedModel item) {
        // Only getId() of the item is used, so any model carrying a matching id is enough to
        // delete the record.
        RealmUtils.remove(mRealm, RFeedModel.class, "id", item.getId());
    }

    @Override
    public void close() {
        mRealm.close();
    }

    @Override
    public FeedModel first() {
        return RealmUtils.first(mRealm, RFeedModel.class, new RFeedModel());
    }
}
