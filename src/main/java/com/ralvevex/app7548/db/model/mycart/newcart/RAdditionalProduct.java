/*
 * Persists an add-on product with its id, name, visibility and three child lists of prices, files
 * and dimensions, and rebuilds an AdditionalProduct from it. Writing sets the scalar fields on a
 * freshly created row, then has RealmUtils fill each managed child list. Each fill gets an
 * unmanaged RPrice, RGeekFile or RDimension whose only job is converting items. Reading does the
 * reverse, turning each managed list back into model objects through the same kinds of converters.
 * Dimensions carry their own price and option lists, so one write can create rows several levels
 * deep.
 */
package com.ralvevex.app7548.db.model.mycart.newcart;

import com.ralvevex.app7548.db.RealmUtils;
import com.ralvevex.app7548.db.model.RealmConvertAdapter;
import com.ralvevex.app7548.db.model.mycart.RGeekFile;
import com.ralvevex.app7548.db.model.mycart.RPrice;
import com.ralvevex.app7548.model.shop.productdetails.additionalproduct.AdditionalProduct;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.com_ralvevex_app7548_db_model_mycart_newcart_RAdditionalProductRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class RAdditionalProduct extends RealmObject implements RealmConvertAdapter<AdditionalProduct>,
        com_ralvevex_app7548_db_model_mycart_newcart_RAdditionalProductRealmProxyInterface {

    private int mProductId;
    private String mProductName;
    /**
     * Boxed, so the stored visibility can be null as well as true or false.
     */
    private Boolean mIsVisible;
    private RealmList<RPrice> mPrices;
    private RealmList<RGeekFile> mFiles;
    private RealmList<RDimension> mDimensions;

    public RAdditionalProduct() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Override
    public RealmObject toRealmObject(Realm realm, AdditionalProduct object) {
        if (object == null) {
            return null;
        }
        RAdditionalProduct realmAdditionalProduct = realm.createObject(RAdditionalProduct.class);
        realmAdditionalProduct.realmSet$mProductId(object.getProductId());
        realmAdditionalProduct.realmSet$mProductName(object.getProductName());
        realmAdditionalProduct.realmSet$mIsVisible(object.isVisible());
        // The managed row's own lists are passed in to be filled, because Realm supplies the list
        // fields of a managed object. The three fills are independent of one another and of the
        // scalar fields above.
        RealmUtils.fillRealmList(realm, realmAdditionalProduct.realmGet$mPrices(), object.getPrices(), new RPrice());
        RealmUtils.fillRealmList(realm, realmAdditionalProduct.realmGet$mFiles(), object.getFiles(), new RGeekFile());
        RealmUtils.fillRealmList(realm, realmAdditionalProduct.realmGet$mDimensions(), object.getDimensions(), new RDimension());
        return realmAdditionalProduct;
    }

    @Override
    public AdditionalProduct fromRealm(RealmObject object) {
        if (object == null) {
            return null;
        }
        // The row must be an RAdditionalProduct, and any other RealmObject makes the cast throw.
        RAdditionalProduct realmAdditionalProduct = (RAdditionalProduct)object;
        AdditionalProduct additionalProduct = new AdditionalProduct();
        additionalProduct.setProductId(realmAdditionalProduct.realmGet$mProductId());
        additionalProduct.setProductName(realmAdditionalProduct.realmGet$mProductName());
        additionalProduct.setVisible(realmAdditionalProduct.realmGet$mIsVisible());
        // Each stored list is turned back into model objects by RealmUtils using an unmanaged
        // converter of the matching type, mirroring the three fills in toRealmObject. A list added
        // there must be added here too.
        additionalProduct.setPrices(RealmUtils.createArrayListFromRealmList(realmAdditionalProduct.realmGet$mPrices(), new RPrice()));
        additionalProduct.setFiles(RealmUtils.createArrayListFromRealmList(realmAdditionalProduct.realmGet$mFiles(), new RGeekFile()));
        additionalProduct.setDimensions(RealmUtils.createArrayListFromRealmList(realmAdditionalProduct.realmGet$mDimensions(), new RDimension()));
        return additionalProduct;
    }

    @Override
    public RealmList<RDimension> realmGet$mDimensions() {
        return mDimensions;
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
    public void realmSet$mDimensions(RealmList<RDimension> mDimensions) {
        this.mDimensions = mDimensions;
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
}
