/*
 * Saves the recent-search list in the default Realm by replacement. add deletes the first stored
 * RRecentlySearchAppModel, then converts the new list with toRealmObject and inserts it in one
 * write transaction. first maps the stored record back to a RecentlySearchAppModel, and remove
 * leaves the store unchanged.
 */
package com.ralvevex.app7548.db.repository.store;

import com.ralvevex.app7548.db.RealmUtils;
import com.ralvevex.app7548.db.model.store.RRecentlySearchAppModel;
import com.ralvevex.app7548.db.repository.Repository;
import com.ralvevex.app7548.model.store.RecentlySearchAppModel;

import io.realm.Realm;

public class RecentlySearchRepository extends Repository<RecentlySearchAppModel> {

    private final Realm mRealm;

    public RecentlySearchRepository() {
        this.mRealm = Realm.getDefaultInstance();
    }

    @Override
    public void add(RecentlySearchAppModel item) {
        removeOldSearchList();
        insertNewSearch(item);
    }

    private void insertNewSearch(RecentlySearchAppModel recentlySearchAppModel) {
        // insert writes the object without returning a managed copy, which is enough because the
        // record is read back only through first().
        mRealm.beginTransaction();
        RRecentlySearchAppModel rRecentlySearchAppModel
                = (RRecentlySearchAppModel) new RRecentlySearchAppModel().toRealmObject(mRealm, recentlySearchAppModel);
        mRealm.insert(rRecentlySearchAppModel);
        mRealm.commitTransaction();
    }

    private void removeOldSearchList() {
        RRecentlySearchAppModel oldSearchList = RealmUtils.first(mRealm, RRecentlySearchAppModel.class);
        RealmUtils.remove(mRealm, oldSearchList);
    }

    @Override
    public void remove(RecentlySearchAppModel item) {
        ///do nothing
    }

    @Override
    public RecentlySearchAppModel first() {
        return RealmUtils.first(mRealm, RRecentlySearchAppModel.class, new RRecentlySearchAppModel());
    }

    @Override
    public void close() {
        mRealm.close();
    }
}
