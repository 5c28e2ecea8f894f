// In-memory stand-in for Realm (its runtime is native Android code that cannot load here):
// the accessor interface Realm generates for RDimension.
package io.realm;

import com.ralvevex.app7548.db.model.mycart.RPrice;
import com.ralvevex.app7548.db.model.mycart.newcart.ROption;

public interface com_ralvevex_app7548_db_model_mycart_newcart_RDimensionRealmProxyInterface {

    float realmGet$mDiscount();

    int realmGet$mId();

    Boolean realmGet$mIsDiscount();

    RealmList<ROption> realmGet$mOptions();

    RealmList<RPrice> realmGet$mPrices();

    int realmGet$mQuantity();

    int realmGet$mQuantityInCart();

    void realmSet$mDiscount(float mDiscount);

    void realmSet$mId(int mId);

    void realmSet$mIsDiscount(Boolean mIsDiscount);

    void realmSet$mOptions(RealmList<ROption> mOptions);

    void realmSet$mPrices(RealmList<RPrice> mPrices);

    void realmSet$mQuantity(int mQuantity);

    void realmSet$mQuantityInCart(int mQuantityInCart);
}
