/*
 * Keeps a price amount, a currency id and a free flag in Realm and maps them to and from the Price
 * model. Both directions copy the same three values field by field. Writing goes into a row
 * created on each call, and reading goes into a new Price.
 */
package com.ralvevex.app7548.db.model.mycart;

import com.ralvevex.app7548.db.model.RealmConvertAdapter;
import com.ralvevex.app7548.model.shop.productdetails.price.Price;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.com_ralvevex_app7548_db_model_mycart_RPriceRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class RPrice extends RealmObject implements RealmConvertAdapter<Price>,
        com_ralvevex_app7548_db_model_mycart_RPriceRealmProxyInterface {

    private double mValue;
    private int mCurrencyId;
    private boolean mIsFree;

    public RPrice() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Override
    public RealmObject toRealmObject(Realm realm, Price object) {
        if (object == null) {
            return null;
        }
        // No key is supplied, so every call adds another row, and converting the same Price twice
        // stores two rows. A Price of 4.5 in currency 2 that is not free becomes a row holding
        // 4.5, 2 and false.
        RPrice realmPrice = realm.createObject(RPrice.class);
        realmPrice.realmSet$mValue(object.getValue());
        realmPrice.realmSet$mCurrencyId(object.getCurrencyId());
        realmPrice.realmSet$mIsFree(object.isFree());
        return realmPrice;
    }

    @Override
    public Price fromRealm(RealmObject object) {
        if (object == null) {
            return null;
        }
        // The cast throws ClassCastException if a row of another type is passed in.
        RPrice realmPrice = (RPrice)object;
        Price price = new Price();
        price.setValue(realmPrice.realmGet$mValue());
        price.setCurrencyId(realmPrice.realmGet$mCurrencyId());
        price.setFree(realmPrice.realmGet$mIsFree());
        return price;
    }

    @Override
    public int realmGet$mCurrencyId() {
        return mCurrencyId;
    }

    @Override
    public boolean realmGet$mIsFree() {
        return mIsFree;
    }

    @Override
    public double realmGet$mValue() {
        return mValue;
    }

    @Override
    public void realmSet$mCurrencyId(int mCurrencyId) {
        this.mCurrencyId = mCurrencyId;
    }

    @Override
    public void realmSet$mIsFree(boolean mIsFree) {
        this.mIsFree = mIsFree;
    }

    @Override
    public void realmSet$mValue(double mValue) {
        this.mValue = mValue;
    }
}
