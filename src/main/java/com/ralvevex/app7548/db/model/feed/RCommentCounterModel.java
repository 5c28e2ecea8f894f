/*
 * Keeps the comment count for a feed item as a Realm row with two integer columns. The public
 * getters and setters go through the realmGet$/realmSet$ accessors rather than the fields. Those
 * accessors are the methods a Realm proxy subclass overrides to read and write the stored row.
 */
package com.ralvevex.app7548.db.model.feed;

import io.realm.RealmObject;
import io.realm.com_ralvevex_app7548_db_model_feed_RCommentCounterModelRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class RCommentCounterModel extends RealmObject
        implements com_ralvevex_app7548_db_model_feed_RCommentCounterModelRealmProxyInterface {
    /**
     * No primary key is declared, so several rows may carry the same feed id.
     */
    private int mFeedId;
    /**
     * Copied exactly as given, with no range check; a negative count is kept.
     */
    private int mCommentCount;

    public RCommentCounterModel() {
        // Realm proxies need their object context injected on creation
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public void setFeedId(int id) {
        realmSet$mFeedId(id);
    }

    public void setCommentCount(int count) {
        realmSet$mCommentCount(count);
    }

    public int getFeedId() {
        return realmGet$mFeedId();
    }

    public int getCommentCount() {
        return realmGet$mCommentCount();
    }

    @Override
    public int realmGet$mCommentCount() {
        return mCommentCount;
    }

    @Override
    public int realmGet$mFeedId() {
        return mFeedId;
    }

    @Override
    public void realmSet$mCommentCount(int mCommentCount) {
        this.mCommentCount = mCommentCount;
    }

    @Override
    public void realmSet$mFeedId(int mFeedId) {
        this.mFeedId = mFeedId;
    }
}
