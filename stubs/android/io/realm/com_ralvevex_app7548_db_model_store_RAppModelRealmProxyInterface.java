// In-memory stand-in for Realm (its runtime is native Android code that cannot load here):
// the accessor interface Realm generates for RAppModel.
package io.realm;

import com.ralvevex.app7548.db.model.store.RCoordinates;

public interface com_ralvevex_app7548_db_model_store_RAppModelRealmProxyInterface {

    int realmGet$mId();

    void realmSet$mId(int id);

    String realmGet$mName();

    void realmSet$mName(String name);

    String realmGet$mImageIconName();

    void realmSet$mImageIconName(String imageIconName);

    Boolean realmGet$mIsInstalled();

    void realmSet$mIsInstalled(Boolean isInstalled);

    String realmGet$mImageSplashScreenName();

    void realmSet$mImageSplashScreenName(String imageSplashScreenName);

    RCoordinates realmGet$mLocation();

    void realmSet$mLocation(RCoordinates location);
}
