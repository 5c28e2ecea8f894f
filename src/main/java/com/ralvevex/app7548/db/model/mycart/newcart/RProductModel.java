/*
 * Maps a cart product to a managed Realm object and back, together with its prices, descriptions,
 * dimensions, components, additional products and files. toRealmObject copies the scalar fields,
 * converts the single picked dimension, and then fills each child list through RealmUtils with a
 * blank adapter of the matching R type. fromRealm mirrors these steps into a new ProductModel.
 * Child conversions are delegated to those adapter classes, and each one is handed the same Realm.
 */
package com.ralvevex.app7548.db.model.mycart.newcart;

import com.ralvevex.app7548.db.RealmUtils;
import com.ralvevex.app7548.db.model.RealmConvertAdapter;
import com.ralvevex.app7548.db.model.mycart.RGeekFile;
import com.ralvevex.app7548.db.model.mycart.RPrice;
import com.ralvevex.app7548.model.shop.productdetails.product.ProductModel;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;

public class RProductModel extends RealmObject implements RealmConvertAdapter<ProductModel> {

    private int mId;
    private int mQuantity;
    private int mQuantityInCart;

    private RealmList<RPrice> mPrices;

    /**
     * Stored apart from mIsDiscount; both values are copied independently, so neither is derived
     * from the other here.
     */
    private float mDiscount;

    private boolean mIsDiscount;

    private RealmList<RDescription> mDescriptions;

    private RealmList<RDimension> mDimensions;
    /**
     * A single linked dimension converted separately from mDimensions; fromRealm treats a null
     * value as absent.
     */
    private RDimension mPickedDimension;
    private boolean mIsAnyDimension;

    private RealmList<RComponent> mComponents;
    /**
     * Uses the same element type as mComponents but is stored as an independent list.
     */
    private RealmList<RComponent> mPickedComponents;
    private int mNumberOfFreeComponents;
    private boolean mIsAnyComponent;

    private RealmList<RAdditionalProduct> mAdditionalProducts;

    /**
     * Uses the same element type as mAdditionalProducts but is a separate list.
     */
    private RealmList<RAdditionalProduct> mProductsForSet;

    private RealmList<RGeekFile> mFiles;

    private boolean mIsWished;

    private String mName;
    private String mBarcode;

    public RProductModel() { }

    @Override
    public RealmObject toRealmObject(Realm realm, ProductModel productModel) {
        if (productModel == null) {
            return null;
        }

        // createObject needs an open write transaction on realm, and the same realm is passed to
        // every child conversion below.
        RProductModel rProductModel = realm.createObject(RProductModel.class);

        rProductModel.mId = productModel.getId();
        rProductModel.mNumberOfFreeComponents = productModel.getNumberOfFreeComponents();
        rProductModel.mDiscount = productModel.discount();
        rProductModel.mBarcode = productModel.getBarcode();
        rProductModel.mName = productModel.getName();
        rProductModel.mIsAnyComponent = productModel.isAnyComponent();
        rProductModel.mIsAnyDimension = productModel.getHasAnyDimension();
        rProductModel.mIsDiscount = productModel.isDiscount();
        rProductModel.mIsWished = productModel.isWished();
        rProductModel.mQuantity = productModel.getQuantity();
        rProductModel.mQuantityInCart = productModel.getQuantityInCart();

        RDimension rDimension = new RDimension();

        // The picked dimension goes straight to RDimension.toRealmObject even when it is null, and
        // the result is cast back to RDimension.
        rProductModel.mPickedDimension = (RDimension) rDimension.toRealmObject(realm, productModel.getPickedDimension());

        // Each call passes a RealmList field, the matching model list and a blank adapter instance
        // to RealmUtils.fillRealmList. fromRealm reads the lists in a different order, so it does
        // not depend on the order of these calls.
        RealmUtils.fillRealmList(realm, rProductModel.mPickedComponents, productModel.getPickedComponents(),
                new RComponent());

        RealmUtils.fillRealmList(realm, rProductModel.mFiles, productModel.getFiles(),
                new RGeekFile());

        RealmUtils.fillRealmList(realm, rProductModel.mPrices, productModel.getPrices(),
                new RPrice());

        RealmUtils.fillRealmList(realm, rProductModel.mDimensions, productModel.getDimensions(),
                new RDimension());

        RealmUtils.fillRealmList(realm, rProductModel.mDescriptions, productModel.getDescriptions(),
                new RDescription());

        RealmUtils.fillRealmList(realm, rProductModel.mComponents, productModel.getComponents(),
                new RComponent());

        RealmUtils.fillRealmList(realm, rProductModel.mAdditionalProducts, productModel.getAdditionalProducts(),
                new RAdditionalProduct());

        RealmUtils.fillRealmList(realm, rProductModel.mProductsForSet, productModel.getProductsForSet(),
                new RAdditionalProduct());

        return rProductModel;
    }

    @Override
    public ProductModel fromRealm(RealmObject object) {
        if (object == null) {
            return null;
        }

        // Passing any other RealmObject subclass fails this cast with ClassCastException.
        RProductModel rProductModel = (RProductModel) object;
        ProductModel productModel = new ProductModel();

        productModel.setId(rProductModel.mId);
        productModel.setNumberOfFreeComponents(rProductModel.mNumberOfFreeComponents);
        productModel.setDiscount(rProductModel.mDiscount);
        productModel.setBarcode(rProductModel.mBarcode);
        productModel.setName(rProductModel.mName);
        productModel.setAnyComponent(rProductModel.mIsAnyComponent);
        productModel.setHasAnyDimension(rProductModel.mIsAnyDimension);
        productModel.setDiscounted(rProductModel.mIsDiscount);
        productModel.setWished(rProductModel.mIsWished);
        productModel.setQuantity(rProductModel.mQuantity);
        productModel.setQuantityInCart(rProductModel.mQuantityInCart);

        // Unlike the lists, the picked dimension is set only when one was stored; otherwise the
        // ProductModel keeps its default value for it.
        if (rProductModel.mPickedDimension != null) {
            // The stored RDimension serves as its own adapter and converts itself.
            productModel.setPickedDimension(rProductModel.mPickedDimension.fromRealm(rProductModel.mPickedDimension));
        }

        // Every list setter below is called unconditionally, whatever the stored list holds.
        productModel.setPrices(RealmUtils.createArrayListFromRealmList(rProductModel.mPrices,
                new RPrice()));

        productModel.setFiles(RealmUtils.createArrayListFromRealmList(rProductModel.mFiles,
                new RGeekFile()));

        // Picked components and components are rebuilt by separate calls and so come back as
        // separate lists.
        productModel.setPickedComponents(RealmUtils.createArrayListFromRealmList(rProductModel.mPickedComponents,
                new RComponent()));

        productModel.setDimensions(RealmUtils.createArrayListFromRealmList(rProductModel.mDimensions,
                new RDimension()));

        productModel.setDescriptions(RealmUtils.createArrayListFromRealmList(rProductModel.mDescriptions,
                new RDescription()));

        productModel.setComponents(RealmUtils.createArrayListFromRealmList(rProductModel.mComponents,
                new RComponent()));

        productModel.setAdditionalProducts(RealmUtils.createArrayListFromRealmList(rProductModel.mAdditionalProducts,
                new RAdditionalProduct()));

        productModel.setProductsForSet(RealmUtils.createArrayListFromRealmList(rProductModel.mProductsForSet,
                new RAdditionalProduct()));

        return productModel;
    }

}
