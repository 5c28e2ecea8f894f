/*
 * Holds an owner's id, user name, photo and cover photo as a Realm row and exposes them through
 * plain getters and setters. Unlike the adapters in this package, it has no conversion methods.
 * Each getter and setter calls the matching realmGet$/realmSet$ method, which a Realm proxy
 * subclass overrides to work on the stored row.
 */
package com.ralvevex.app7548.db.model.feed;

import io.realm.RealmObject;
import io.realm.com_ralvevex_app7548_db_model_feed_REditOwnerModelRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class REditOwnerModel extends RealmObject
        implements com_ralvevex_app7548_db_model_feed_REditOwnerModelRealmProxyInterface {

    public int id;
    public String userName;
    public String photo;
    public String coverPhoto;

    public REditOwnerModel() {
        // Realm proxies need their object context injected on creation
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public int getId() {
        return realmGet$id();
    }

    public void setId(int id) {
        realmSet$id(id);
    }

    /**
     * getName and setName map to the userName column, so the public accessor names differ from the
     * field name.
     */
    public String getName() {
        return realmGet$userName();
    }

    public void setName(String name) {
        realmSet$userName(name);
    }

    /**
     * The photo and cover photo strings are stored and returned exactly as given, with no format
     * check.
     */
    public String getPhoto() {
        return realmGet$photo();
    }

    public void setPhoto(String photo) {
        realmSet$photo(photo);
    }

    public String getCoverPhoto() {
        return realmGet$coverPhoto();
    }

    public void setCoverPhoto(String coverPhoto) {
        realmSet$coverPhoto(coverPhoto);
    }

    @Override
    public String realmGet$coverPhoto() {
        return coverPhoto;
    }

    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$photo() {
        return photo;
    }

    @Override
    public String realmGet$userName() {
        return userName;
    }

    @Override
    public void realmSet$coverPhoto(String coverPhoto) {
        this.coverPhoto = coverPhoto;
    }

    @Override
    public void realmSet$id(int id) {
        this.id = id;
    }

    @Override
    public void realmSet$photo(String photo) {
        this.photo = photo;
    }

    @Override
    public void realmSet$userName(String userName) {
        this.userName = userName;
    }
}
