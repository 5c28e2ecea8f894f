/*
 * Stores a FeedModel in Realm as one row holding its core fields, a nested owner row and a list of
 * attachment rows, and rebuilds a FeedModel from such a row. toRealmObject creates the row and its
 * children in the supplied Realm, so it needs a write transaction. It delegates the owner to
 * RFeedOwner and each attachment to RServerAttachment through RealmUtils. fromRealm reads the same
 * columns back and passes them, along with fixed literals, to the wide FeedModel constructor.
 */
package com.ralvevex.app7548.db.model.feed;

import com.ralvevex.app7548.db.RealmUtils;
import com.ralvevex.app7548.db.model.RealmConvertAdapter;
import com.ralvevex.app7548.db.model.file.RServerAttachment;
import com.ralvevex.app7548.model.feed.FeedModel;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.com_ralvevex_app7548_db_model_feed_RFeedModelRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class RFeedModel extends RealmObject implements RealmConvertAdapter<FeedModel>,
        com_ralvevex_app7548_db_model_feed_RFeedModelRealmProxyInterface {

    public int id;
    public String text;
    public int ownerType;
    /**
     * Copied as-is from the domain model; no unit conversion happens in either direction.
     */
    public long createdOn;
    public boolean isFixed;
    /**
     * Null when the domain model has no owner, because RFeedOwner.toRealmObject returns null for
     * null input.
     */
    public RFeedOwner feedOwner;
    public boolean isLiked;
    public int likesCount;
    public int commentsCount;
    public Integer productId;
    /**
     * Not initialised by the constructor; toRealmObject fills the list of the managed row returned
     * by realm.createObject.
     */
    public RealmList<RServerAttachment> attachments;

    public RFeedModel() {
        // Realm proxies need their object context injected on creation
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Override
    public RealmObject toRealmObject(Realm realm, FeedModel object) {

        if (object == null) return null;

        // Each call inserts a new row; with no primary key declared, saving the same feed twice
        // yields two rows.
        RFeedModel rFeedModel = realm.createObject(RFeedModel.class);
        rFeedModel.realmSet$id(object.getId());
        // The domain description is stored in the text column, and fromRealm passes it back in the
        // constructor's text position.
        rFeedModel.realmSet$text(object.getDescription());
        rFeedModel.realmSet$createdOn(object.getCreatedOn());
        rFeedModel.realmSet$ownerType(object.getOwnerType());
        rFeedModel.realmSet$isFixed(object.isFixed());
        // The cast is needed because toRealmObject is declared to return RealmObject; a null owner
        // stays null.
        rFeedModel.realmSet$feedOwner((RFeedOwner) new RFeedOwner().toRealmObject(realm, object.getFeedOwner()));
        rFeedModel.realmSet$isLiked(object.isLiked());
        rFeedModel.realmSet$likesCount(object.getLikesCount());
        rFeedModel.realmSet$commentsCount(object.getCommentsCount());
        // Fills the managed row's attachment list through RealmUtils.fillRealmList, with a fresh
        // RServerAttachment acting only as the converter.
        RealmUtils.fillRealmList(realm, rFeedModel.realmGet$attachments(), object.getAttachments(), new RServerAttachment());
        return rFeedModel;
    }

    /**
     * Only id, createdOn, text, ownerType, isFixed, the owner, the like state, likesCount,
     * commentsCount and attachments are stored. Every other constructor argument is a fixed
     * literal, so those values never survive a round trip. The stored id is passed in two argument
     * positions. A missing stored owner is read back as a null owner.
     */
    @Override
    public FeedModel fromRealm(RealmObject object) {

        if (object == null) return null;

        // The cast requires an RFeedModel row; any other RealmObject throws ClassCastException.
        RFeedModel rFeedModel = (RFeedModel) object;
        // The arguments are positional against the FeedModel constructor, and a value placed in
        // the wrong slot still compiles whenever the types match. Any change here must follow that
        // constructor's parameter order. The owner is decoded by a throwaway RFeedOwner used only
        // as a converter.
        return new FeedModel(rFeedModel.realmGet$id()
                , rFeedModel.realmGet$createdOn()
                , false
                , false
                , null
                , 1
                , 0L
                , null
                , null
                , null
                , rFeedModel.realmGet$text()
                , null
                , rFeedModel.realmGet$id()
                , rFeedModel.realmGet$ownerType()
                , rFeedModel.realmGet$isFixed()
                , rFeedModel.realmGet$feedOwner() == null ? null : new RFeedOwner().fromRealm(rFeedModel.realmGet$feedOwner())
                , rFeedModel.realmGet$isLiked()
                , rFeedModel.realmGet$likesCount()
                , rFeedModel.realmGet$commentsCount()
                , 0
                , null
                , RealmUtils.createListFromRealmList(rFeedModel.realmGet$attachments(), new RServerAttachment())
                , null
                , null
                , null
                , null
                , null);
    }

    @Override
    public RealmList realmGet$attachments() {
        return attachments;
    }

    @Override
    public int realmGet$commentsCount() {
        return commentsCount;
    }

    @Override
    public long realmGet$createdOn() {
        return createdOn;
    }

    @Override
    public RFeedOwner realmGet$feedOwner() {
        return feedOwner;
    }

    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public boolean realmGet$isFixed() {
        return isFixed;
    }

    @Override
    public boolean realmGet$isLiked() {
        return isLiked;
    }

    @Override
    public int realmGet$likesCount() {
        return likesCount;
    }

    @Override
    public int realmGet$ownerType() {
        return ownerType;
    }

    @Override
    public Integer realmGet$productId() {
        return productId;
    }

    @Override
    public String realmGet$text() {
        return text;
    }

    @Override
    public void realmSet$attachments(RealmList attachments) {
        this.attachments = attachments;
    }

    @Override
    public void realmSet$commentsCount(int commentsCount) {
        this.commentsCount = commentsCount;
    }

    @Override
    public void realmSet$createdOn(long createdOn) {
        this.createdOn = createdOn;
    }

    @Override
    public void realmSet$feedOwner(RFeedOwner feedOwner) {
        this.feedOwner = feedOwner;
    }

    @Override
    public void realmSet$id(int id) {
        this.id = id;
    }

    @Override
    public void realmSet$isFixed(boolean isFixed) {
        this.isFixed = isFixed;
    }

    @Override
    public void realmSet$isLiked(boolean isLiked) {
        this.isLiked = isLiked;
    }

    @Override
    public void realmSet$likesCount(int likesCount) {
        this.likesCount = likesCount;
    }

    @Override
    public void realmSet$ownerType(int ownerType) {
        this.ownerType = ownerType;
    }

    @Override
    public void realmSet$productId(Integer productId) {
        this.productId = productId;
    }

    @Override
    public void realmSet$text(String text) {
        this.text = text;
    }
}
