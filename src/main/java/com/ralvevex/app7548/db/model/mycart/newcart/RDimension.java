/*
 * Persists a Dimension in Realm: an id, a discount amount and flag, a quantity, a quantity in the
 * cart, and lists of prices and options. Writing sets the scalar fields on a new row, then fills
 * the two managed lists through RealmUtils using unmanaged RPrice and ROption converters. Reading
 * builds a Dimension with setters and converts both lists back the same way. RAdditionalProduct
 * calls into this class for each of its dimensions, so these rows end up linked under an add-on
 * product.
 */
package com.ralvevex.app7548.db.model.mycart.newcart;

import com.ralvevex.app7548.db.RealmUtils;
import com.ralvevex.app7548.db.model.RealmConvertAdapter;
import com.ralvevex.app7548.db.model.mycart.RPrice;
import com.ralvevex.app7548.model.shop.productdetails.dimension.Dimension;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.com_ralvevex_app7548_db_model_mycart_newcart_RDimensionRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class RDimension extends RealmObject implements RealmConvertAdapter<Dimension>,
        com_ralvevex_app7548_db_model_mycart_newcart_RDimensionRealmProxyInterface {

    private int mId;
    private float mDiscount;
    /**
     * Holds the model's quantity value, while mQuantityInCart below is a separate count; the two
     * are copied independently.
     */
    private int mQuantity;
    /**
     * Boxed, so the discount flag may be stored as null. It sits beside mDiscount, and nothing
     * here checks that the two agree.
     */
    private Boolean mIsDiscount;
    private int mQuantityInCart;

    private RealmList<RPrice> mPrices;
    private RealmList<ROption> mOptions;

    public RDimension() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Override
    public RealmObject toRealmObject(Realm realm, Dimension object) {
        if (object == null) {
            return null;
        }

        RDimension dimension = realm.createObject(RDimension.class);
        dimension.realmSet$mId(object.getId());
        // Model and stored names differ: discount() feeds mDiscount, getQuantityValue() feeds
        // mQuantity and isDiscount() feeds mIsDiscount, and fromRealm maps them back through
        // setDiscount, setQuantityValue and setDiscounted. A Dimension with discount 0.15,
        // quantity value 3 and 1 in the cart is stored as 0.15, 3 and 1.
        dimension.realmSet$mDiscount(object.discount());
        dimension.realmSet$mQuantity(object.getQuantityValue());
        dimension.realmSet$mIsDiscount(object.isDiscount());
        dimension.realmSet$mQuantityInCart(object.getQuantityInCart());

        // Lists are filled after the row exists, because the managed row supplies the lists being
        // filled.
        RealmUtils.fillRealmList(realm, dimension.realmGet$mPrices(), object.getPrices(), new RPrice());
        RealmUtils.fillRealmList(realm, dimension.realmGet$mOptions(), object.getOptions(), new ROption());
        return dimension;
    }

    @Override
    public Dimension fromRealm(RealmObject object) {
        // A null row yields a null Dimension, matching the null handling in toRealmObject.
        if (object == null) return null;

        RDimension rDimension = (RDimension)object;
        Dimension dimension = new Dimension();
        dimension.setId(rDimension.realmGet$mId());
        dimension.setDiscount(rDimension.realmGet$mDiscount());
        dimension.setQuantityValue(rDimension.realmGet$mQuantity());
        dimension.setDiscounted(rDimension.realmGet$mIsDiscount());
        dimension.setQuantityInCart(rDimension.realmGet$mQuantityInCart());

        dimension.setPrices(RealmUtils.createArrayListFromRealmList(rDimension.realmGet$mPrices(), new RPrice()));
        dimension.setOptions(RealmUtils.createArrayListFromRealmList(rDimension.realmGet$mOptions(), new ROption()));
        return dimension;
    }

    @Override
    public float realmGet$mDiscount() {
        return mDiscount;
    }

    @Override
    public int realmGet$mId() {
        return mId;
    }

    @Override
    public Boolean realmGet$mIsDiscount() {
        return mIsDiscount;
    }

    @Override
    public RealmList<ROption> realmGet$mOptions() {
        return mOptions;
    }

    @Override
    public RealmList<RPrice> realmGet$mPrices() {
        return mPrices;
    }

    @Override
    public int realmGet$mQuantity() {
        return mQuantity;
    }

    @Override
    public int realmGet$mQuantityInCart() {
        return mQuantityInCart;
    }

    @Override
    public void realmSet$mDiscount(float mDiscount) {
        this.mDiscount = mDiscount;
    }

    @Override
    public void realmSet$mId(int mId) {
        this.mId = mId;
    }

    @Override
    public void realmSet$mIsDiscount(Boolean mIsDiscount) {
        this.mIsDiscount = mIsDiscount;
    }

    @Override
    public void realmSet$mOptions(RealmList<ROption> mOptions) {
        this.mOptions = mOptions;
    }

    @Override
    public void realmSet$mPrices(RealmList<RPrice> mPrices) {
        this.mPrices = mPrices;
    }

    @Override
    public void realmSet$mQuantity(int mQuantity) {
        this.mQuantity = mQuantity;
    }

    @Override
    public void realmSet$mQuantityInCart(int mQuantityInCart) {
        this.mQuantityInCart = mQuantityInCart;
    }
}
