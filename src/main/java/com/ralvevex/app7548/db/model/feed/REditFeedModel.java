/*
 * Stores an EditFeedModel's id, text and attachment list in Realm and rebuilds one from a stored
 * row. toRealmObject creates a managed row, which requires a write transaction, and fills that
 * row's attachment list through RealmUtils with RServerAttachment as the element converter.
 * fromRealm builds the domain object through its setters and converts the list back the same way.
 */
package com.ralvevex.app7548.db.model.feed;

import com.ralvevex.app7548.db.RealmUtils;
import com.ralvevex.app7548.db.model.RealmConvertAdapter;
import com.ralvevex.app7548.db.model.file.RServerAttachment;
import com.ralvevex.app7548.model.feed.EditFeedModel;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.com_ralvevex_app7548_db_model_feed_REditFeedModelRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class REditFeedModel extends RealmObject implements RealmConvertAdapter<EditFeedModel>,
        com_ralvevex_app7548_db_model_feed_REditFeedModelRealmProxyInterface {

    public int id;
    public String text;
    /**
     * Not initialised in the constructor; the list filled in toRealmObject belongs to the managed
     * row returned by realm.createObject.
     */
    public RealmList<RServerAttachment> attachments;

    public REditFeedModel() {
        // Realm proxies need their object context injected on creation
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Override
    public RealmObject toRealmObject(Realm realm, EditFeedModel object) {

        if (object == null) return null;

        // No primary key is declared, so repeated calls with the same id add more rows.
        REditFeedModel rEditFeedModel = realm.createObject(REditFeedModel.class);
        rEditFeedModel.realmSet$id(object.getId());
        rEditFeedModel.realmSet$text(object.getText());
        // Fills the attachment list of the newly created managed row, not of this instance.
        RealmUtils.fillRealmList(realm, rEditFeedModel.realmGet$attachments(), object.getAttachments(), new RServerAttachment());
        return rEditFeedModel;
    }

    @Override
    public EditFeedModel fromRealm(RealmObject object) {

        if (object == null) return null;

        // The cast requires an REditFeedModel row; any other RealmObject throws
        // ClassCastException.
        REditFeedModel rEditFeedModel = (REditFeedModel) object;
        // Only id, text and attachments are set on the new object, each through its setter.
        EditFeedModel editFeedModel = new EditFeedModel();
        editFeedModel.setId(rEditFeedModel.realmGet$id());
        editFeedModel.setText(rEditFeedModel.realmGet$text());
        editFeedModel.setAttachments(RealmUtils.createListFromRealmList(rEditFeedModel.realmGet$attachments(), new RServerAttachment()));
        return editFeedModel;
    }

    @Override
    public RealmList realmGet$attachments() {
        return attachments;
    }

    @Override
    public int realmGet$id() {
        return id;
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
    public void realmSet$id(int id) {
        this.id = id;
    }

    @Override
    public void realmSet$text(String text) {
        this.text = text;
    }
}
