/*
 * Persists a cart, which is a list of product models, in Realm and restores it. Both directions
 * hand the list to RealmUtils together with a blank RProductModel, whose conversion methods use
 * only their arguments and none of its own fields. The cart holds no other state.
 */
package com.ralvevex.app7548.db.model.mycart.newcart;

import com.ralvevex.app7548.db.RealmUtils;
import com.ralvevex.app7548.db.model.RealmConvertAdapter;
import com.ralvevex.app7548.model.shop.productdetails.ProductCartStorageModel;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;

public class RProductCartStorageModel extends RealmObject implements RealmConvertAdapter<ProductCartStorageModel> {

    private RealmList<RProductModel> mProductModels;

    public RProductCartStorageModel() { }

    @Override
    public RealmObject toRealmObject(Realm realm, ProductCartStorageModel cartStorageModel) {
        if (cartStorageModel == null) {
            return null;
        }

        // createObject adds a managed object to the Realm, so this must run inside an open write
        // transaction; the product list is filled only after the object exists.
        RProductCartStorageModel rProductCartStorageModel = realm.createObject(RProductCartStorageModel.class);

        RealmUtils.fillRealmList(realm, rProductCartStorageModel.mProductModels, cartStorageModel.getProductModels(),
                new RProductModel());

        return rProductCartStorageModel;
    }

    @Override
    public ProductCartStorageModel fromRealm(RealmObject object) {
        if (object == null) {
            return null;
        }

        // Passing any other RealmObject subclass fails this cast with ClassCastException.
        RProductCartStorageModel rProductCartStorageModel = (RProductCartStorageModel) object;

        ProductCartStorageModel productCartStorageModel = new ProductCartStorageModel();

        // The setter is called unconditionally, so the restored cart always receives whatever list
        // RealmUtils builds.
        productCartStorageModel.setProductModels(RealmUtils.createArrayListFromRealmList(rProductCartStorageModel.mProductModels,
                new RProductModel()));

        return productCartStorageModel;
    }

}
