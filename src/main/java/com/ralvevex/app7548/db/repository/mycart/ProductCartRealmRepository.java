/*
 * Keeps the product cart in the default Realm by replacement. Each add deletes the first stored
 * RProductCartStorageModel, then inserts a converted copy of the new cart inside its own write
 * transaction. first converts the stored record back to the plain storage model, and remove leaves
 * the store unchanged.
 */
package com.ralvevex.app7548.db.repository.mycart;

import com.ralvevex.app7548.db.RealmUtils;
import com.ralvevex.app7548.db.model.mycart.newcart.RProductCartStorageModel;
import com.ralvevex.app7548.db.repository.Repository;
import com.ralvevex.app7548.model.shop.productdetails.ProductCartStorageModel;

import io.realm.Realm;

public class ProductCartRealmRepository extends Repository<ProductCartStorageModel> {

    private final Realm mRealm;

    public ProductCartRealmRepository() {
        this.mRealm = Realm.getDefaultInstance();
    }

    @Override
    public void add(ProductCartStorageModel item) {
        // Removal runs first because first() returns whichever record Realm finds first, so an
        // older cart left in place could be read instead of the new one.
        removeOldCartStorage();
        insertNewCartStorage(item);
    }

    private void insertNewCartStorage(ProductCartStorageModel storageModel) {
        mRealm.beginTransaction();
        RProductCartStorageModel rProductCartStorageModel
                = (RProductCartStorageModel) new RProductCartStorageModel().toRealmObject(mRealm, storageModel);
        mRealm.insert(rProductCartStorageModel);
        mRealm.commitTransaction();
    }

    private void removeOldCartStorage() {
        RProductCartStorageModel oldCart = RealmUtils.first(mRealm, RProductCartStorageModel.class);
        RealmUtils.remove(mRealm, oldCart);
    }

    @Override
    public void remove(ProductCartStorageModel item) {
        ///do nothing
    }

    @Override
    public ProductCartStorageModel first() {
        return RealmUtils.first(mRealm, RProductCartStorageModel.class, new RProductCartStorageModel());
    }

    @Override
    public void close() {
        mRealm.close();
    }
}
