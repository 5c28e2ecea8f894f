// In-memory stand-in for Realm (its runtime is native Android code that cannot load here):
// the accessor interface Realm generates for RComponent.
package io.realm;

import com.ralvevex.app7548.db.model.mycart.RGeekFile;
import com.ralvevex.app7548.db.model.mycart.RPrice;

public interface com_ralvevex_app7548_db_model_mycart_newcart_RComponentRealmProxyInterface {

    Integer realmGet$mComponentQuantity();

    RealmList<RGeekFile> realmGet$mFiles();

    Boolean realmGet$mIsVisible();

    RealmList<RPrice> realmGet$mPrices();

    int realmGet$mProductId();

    String realmGet$mProductName();

    int realmGet$mSelectedFreeCount();

    int realmGet$mSelectedNotFreeCount();

    void realmSet$mComponentQuantity(Integer mComponentQuantity);

    void realmSet$mFiles(RealmList<RGeekFile> mFiles);

    void realmSet$mIsVisible(Boolean mIsVisible);

    void realmSet$mPrices(RealmList<RPrice> mPrices);

    void realmSet$mProductId(int mProductId);

    void realmSet$mProductName(String mProductName);

    void realmSet$mSelectedFreeCount(int mSelectedFreeCount);

    void realmSet$mSelectedNotFreeCount(int mSelectedNotFreeCount);
}
