/*
 * Stores a product component in Realm, with its id, name, visibility, quantity, two selection
 * counters and lists of prices and files, and converts it back to a Component. Writing copies the
 * scalar values onto a newly created row, then fills the two managed lists via RealmUtils with
 * unmanaged RPrice and RGeekFile converters. Reading gathers every stored value and passes them
 * all at once to the Component constructor instead of calling setters.
 */
package com.ralvevex.app7548.db.model.mycart.newcart;

import com.ralvevex.app7548.db.RealmUtils;
import com.ralvevex.app7548.db.model.RealmConvertAdapter;
import com.ralvevex.app7548.db.model.mycart.RGeekFile;
import com.ralvevex.app7548.db.model.mycart.RPrice;
import com.ralvevex.app7548.model.shop.productdetails.component.Component;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.com_ralvevex_app7548_db_model_mycart_newcart_RComponentRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class RComponent extends RealmObject implements RealmConvertAdapter<Component>,
        com_ralvevex_app7548_db_model_mycart_newcart_RComponentRealmProxyInterface {

    private int mProductId;
    private String mProductName;
    private Boolean mIsVisible;
    private RealmList<RPrice> mPrices;
    private RealmList<RGeekFile> mFiles;
    /**
     * The two counters are separate ints, and nothing in this class derives either one from the
     * other or from the quantity.
     */
    private int mSelectedNotFreeCount;
    private int mSelectedFreeCount;
    /**
     * Boxed, so the stored quantity may be null.
     */
    private Integer mComponentQuantity;

    public RComponent() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Override
    public RealmObject toRealmObject(Realm realm, Component object) {
        if (object == null) {
            return null;
        }
        // Every call adds a new row without a key, so this must run in a write transaction, and
        // repeated calls duplicate the component.
        RComponent realmComponent = realm.createObject(RComponent.class);
        realmComponent.realmSet$mProductId(object.getProductId());
        realmComponent.realmSet$mIsVisible(object.isVisible());
        realmComponent.realmSet$mProductName(object.getProductName());
        realmComponent.realmSet$mSelectedFreeCount(object.getSelectedFreeCount());
        realmComponent.realmSet$mSelectedNotFreeCount(object.getSelectedNotFreeCount());
        realmComponent.realmSet$mComponentQuantity(object.getComponentQuantity());
        // Lists are filled last, on the lists the managed row already holds, with a fresh
        // unmanaged converter for each list.
        RealmUtils.fillRealmList(realm, realmComponent.realmGet$mPrices(), object.getPrices(), new RPrice());
        RealmUtils.fillRealmList(realm, realmComponent.realmGet$mFiles(), object.getFiles(), new RGeekFile());
        return realmComponent;
    }

    @Override
    public Component fromRealm(RealmObject object) {
        if (object == null) {
            return null;
        }
        // A row of any other type makes this cast throw ClassCastException.
        RComponent realmComponent = (RComponent)object;
        // Arguments are positional: quantity, files, visibility, prices, id, name, then the
        // not-free count before the free count. Both counts are int, so swapping them would still
        // compile and silently exchange the values. Any change to the Component constructor has to
        // be matched here.
        return new Component(realmComponent.realmGet$mComponentQuantity(),
                RealmUtils.createArrayListFromRealmList(realmComponent.realmGet$mFiles(), new RGeekFile()),
                realmComponent.realmGet$mIsVisible(),
                RealmUtils.createArrayListFromRealmList(realmComponent.realmGet$mPrices(), new RPrice()),
                realmComponent.realmGet$mProductId(),
                realmComponent.realmGet$mProductName(),
                realmComponent.realmGet$mSelectedNotFreeCount(),
                realmComponent.realmGet$mSelectedFreeCount());
    }

    @Override
    public Integer realmGet$mComponentQuantity() {
        return mComponentQuantity;
    }

    @Override
    public RealmList<RGeekFile> realmGet$mFiles() {
        return mFiles;
    }

    @Override
    public Boolean realmGet$mIsVisible() {
        return mIsVisible;
    }

    @Override
    public RealmList<RPrice> realmGet$mPrices() {
        return mPrices;
    }

    @Override
    public int realmGet$mProductId() {
        return mProductId;
    }

    @Override
    public String realmGet$mProductName() {
        return mProductName;
    }

    @Override
    public int realmGet$mSelectedFreeCount() {
        return mSelectedFreeCount;
    }

    @Override
    public int realmGet$mSelectedNotFreeCount() {
        return mSelectedNotFreeCount;
    }

    @Override
    public void realmSet$mComponentQuantity(Integer mComponentQuantity) {
        this.mComponentQuantity = mComponentQuantity;
    }

    @Override
    public void realmSet$mFiles(RealmList<RGeekFile> mFiles) {
        this.mFiles = mFiles;
    }

    @Override
    public void realmSet$mIsVisible(Boolean mIsVisible) {
        this.mIsVisible = mIsVisible;
    }

    @Override
    public void realmSet$mPrices(RealmList<RPrice> mPrices) {
        this.mPrices = mPrices;
    }

    @Override
    public void realmSet$mProductId(int mProductId) {
        this.mProductId = mProductId;
    }

    @Override
    public void realmSet$mProductName(String mProductName) {
        this.mProductName = mProductName;
    }

    @Override
    public void realmSet$mSelectedFreeCount(int mSelectedFreeCount) {
        this.mSelectedFreeCount = mSelectedFreeCount;
    }

    @Override
    public void realmSet$mSelectedNotFreeCount(int mSelectedNotFreeCount) {
        this.mSelectedNotFreeCount = mSelectedNotFreeCount;
    }
}
