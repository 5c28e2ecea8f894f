// In-memory stand-in for Realm (its runtime is native Android code that cannot load here):
// the accessor interface Realm generates for RCommentCounterModel.
package io.realm;

public interface com_ralvevex_app7548_db_model_feed_RCommentCounterModelRealmProxyInterface {

    int realmGet$mCommentCount();

    int realmGet$mFeedId();

    void realmSet$mCommentCount(int mCommentCount);

    void realmSet$mFeedId(int mFeedId);
}
