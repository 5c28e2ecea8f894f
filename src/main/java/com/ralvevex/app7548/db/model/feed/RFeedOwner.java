/*
 * Stores a feed post's owner, meaning its id, user name and image name, as a Realm row and
 * converts between it and the Owner domain object. RFeedModel calls toRealmObject for its
 * feedOwner column and fromRealm when reading that column back. Both methods return null for null
 * input, so a feed without an owner round-trips with a null owner.
 */
package com.ralvevex.app7548.db.model.feed;

import com.ralvevex.app7548.db.model.RealmConvertAdapter;
import com.ralvevex.app7548.model.Owner;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.com_ralvevex_app7548_db_model_feed_RFeedOwnerRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class RFeedOwner extends RealmObject implements RealmConvertAdapter<Owner>,
        com_ralvevex_app7548_db_model_feed_RFeedOwnerRealmProxyInterface {

    public int id;
    public String imageName;
    public String userName;

    public RFeedOwner() {
        // Realm proxies need their object context injected on creation
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Override
    public RealmObject toRealmObject(Realm realm, Owner object) {
        if (object == null) {
            return null;
        }

        // Creates a new managed row on each call inside the caller's write transaction. There is
        // no primary key, so the same owner stored for two posts becomes two rows.
        RFeedOwner rFeedOwner = realm.createObject(RFeedOwner.class);
        // Reads Owner through its id(), userName() and imageName() accessors, while fromRealm
        // fills a new Owner through setters.
        rFeedOwner.realmSet$id(object.id());
        rFeedOwner.realmSet$userName(object.userName());
        rFeedOwner.realmSet$imageName(object.imageName());

        return rFeedOwner;
    }

    @Override
    public Owner fromRealm(RealmObject object) {
        if (object == null) {
            return null;
        }

        // The cast requires an RFeedOwner row; any other RealmObject throws ClassCastException.
        RFeedOwner rFeedOwner = (RFeedOwner) object;
        // The result is a fresh Owner on every call, so two reads of the same row give two
        // separate objects.
        Owner owner = new Owner();
        owner.setId(rFeedOwner.realmGet$id());
        owner.setUserName(rFeedOwner.realmGet$userName());
        owner.setImageName(rFeedOwner.realmGet$imageName());
        return owner;
    }

    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$imageName() {
        return imageName;
    }

    @Override
    public String realmGet$userName() {
        return userName;
    }

    @Override
    public void realmSet$id(int id) {
        this.id = id;
    }

    @Override
    public void realmSet$imageName(String imageName) {
        this.imageName = imageName;
    }

    @Override
    public void realmSet$userName(String userName) {
        this.userName = userName;
    }

}
