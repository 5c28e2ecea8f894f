// In-memory stand-in for Realm (its runtime is native Android code that cannot load here):
// the accessor interface Realm generates for RFeedModel.
package io.realm;

import com.ralvevex.app7548.db.model.feed.RFeedOwner;

/**
 * Pairs a realmGet$ getter with a realmSet$ setter for each of eleven values; attachments is a raw
 * RealmList, productId an Integer.
 */
public interface com_ralvevex_app7548_db_model_feed_RFeedModelRealmProxyInterface {

    RealmList realmGet$attachments();

    int realmGet$commentsCount();

    long realmGet$createdOn();

    RFeedOwner realmGet$feedOwner();

    int realmGet$id();

    boolean realmGet$isFixed();

    boolean realmGet$isLiked();

    int realmGet$likesCount();

    int realmGet$ownerType();

    Integer realmGet$productId();

    String realmGet$text();

    void realmSet$attachments(RealmList attachments);

    void realmSet$commentsCount(int commentsCount);

    void realmSet$createdOn(long createdOn);

    void realmSet$feedOwner(RFeedOwner feedOwner);

    void realmSet$id(int id);

    void realmSet$isFixed(boolean isFixed);

    void realmSet$isLiked(boolean isLiked);

    void realmSet$likesCount(int likesCount);

    void realmSet$ownerType(int ownerType);

    void realmSet$productId(Integer productId);

    void realmSet$text(String text);
}
