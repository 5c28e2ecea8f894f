// In-memory stand-in for Realm (its runtime is native Android code that cannot load here):
// the accessor interface Realm generates for RAdditionalProduct.
package io.realm;

import com.ralvevex.app7548.db.model.mycart.RGeekFile;
import com.ralvevex.app7548.db.model.mycart.RPrice;
import com.ralvevex.app7548.db.model.mycart.newcart.RDimension;

public interface com_ralvevex_app7548_db_model_mycart_newcart_RAdditionalProductRealmProxyInterface {

    RealmList<RDimension> realmGet$mDimensions();

    RealmList<RGeekFile> realmGet$mFiles();

    Boolean realmGet$mIsVisible();

    RealmList<RPrice> realmGet$mPrices();

    int realmGet$mProductId();

    String realmGet$mProductName();

    void realmSet$mDimensions(RealmList<RDimension> mDimensions);

    void realmSet$mFiles(RealmList<RGeekFile> mFiles);

    void realmSet$mIsVisible(Boolean mIsVisible);

    void realmSet$mPrices(RealmList<RPrice> mPrices);

    void realmSet$mProductId(int mProductId);

    void realmSet$mProductName(String mProductName);
}
