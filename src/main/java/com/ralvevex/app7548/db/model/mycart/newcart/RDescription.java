/*
 * Keeps a titled block of text with an optional numeric id in Realm and converts it to and from
 * Description. Each direction copies the id, text and title one to one. toRealmObject adds a new
 * row on every call, and fromRealm fills a new Description from an existing row.
 */
package com.ralvevex.app7548.db.model.mycart.newcart;

import com.ralvevex.app7548.db.model.RealmConvertAdapter;
import com.ralvevex.app7548.model.shop.productdetails.Description;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.com_ralvevex_app7548_db_model_mycart_newcart_RDescriptionRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class RDescription extends RealmObject implements RealmConvertAdapter<Description>,
        com_ralvevex_app7548_db_model_mycart_newcart_RDescriptionRealmProxyInterface {

    /**
     * Boxed, so a description without an id is stored as null rather than zero.
     */
    private Long mId;
    private String mTitle;
    private String mText;

    public RDescription() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Override
    public RealmObject toRealmObject(Realm realm, Description object) {
        if (object == null) {
            return null;
        }
        // No key is passed to createObject, so converting the same Description twice yields two
        // separate rows, and the call needs an open write transaction.
        RDescription realmDescription = realm.createObject(RDescription.class);
        realmDescription.realmSet$mId(object.getId());
        realmDescription.realmSet$mText(object.getText());
        realmDescription.realmSet$mTitle(object.getTitle());
        return realmDescription;
    }

    @Override
    public Description fromRealm(RealmObject object) {
        if (object == null) {
            return null;
        }
        // Casting fails with ClassCastException for any other row type.
        RDescription realmDescription = (RDescription)object;
        Description description = new Description();
        description.setId(realmDescription.realmGet$mId());
        description.setText(realmDescription.realmGet$mText());
        description.setTitle(realmDescription.realmGet$mTitle());
        return description;
    }

    @Override
    public Long realmGet$mId() {
        return mId;
    }

    @Override
    public String realmGet$mText() {
        return mText;
    }

    @Override
    public String realmGet$mTitle() {
        return mTitle;
    }

    @Override
    public void realmSet$mId(Long mId) {
        this.mId = mId;
    }

    @Override
    public void realmSet$mText(String mText) {
        this.mText = mText;
    }

    @Override
    public void realmSet$mTitle(String mTitle) {
        this.mTitle = mTitle;
    }
}
