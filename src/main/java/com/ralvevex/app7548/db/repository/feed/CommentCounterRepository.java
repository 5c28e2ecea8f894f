/*
 * Stores and reads comment-counter records in the default Realm. The Realm model goes straight to
 * RealmUtils with no conversion to a plain model. The Realm opened in the constructor serves every
 * call until close().
 */
package com.ralvevex.app7548.db.repository.feed;

import com.ralvevex.app7548.db.RealmUtils;
import com.ralvevex.app7548.db.model.feed.RCommentCounterModel;
import com.ralvevex.app7548.db.repository.Repository;

import io.realm.Realm;

import java.io.IOException;

public class CommentCounterRepository extends Repository<RCommentCounterModel> {

    private final Realm mRealm;

    public CommentCounterRepository() {
        this.mRealm = Realm.getDefaultInstance();
    }

    @Override
    public void add(RCommentCounterModel item) {
        RealmUtils.add(mRealm, item);
    }

    @Override
    public void remove(RCommentCounterModel item) {
        RealmUtils.remove(mRealm, item);
    }

    @Override
    public RCommentCounterModel first() {
        // Realm's findFirst returns null when no record is stored, so callers must handle an empty
        // store.
        return mRealm.where(RCommentCounterModel.class).findFirst();
    }

    @Override
    public void close() throws IOException {
        mRealm.close();
    }
}
