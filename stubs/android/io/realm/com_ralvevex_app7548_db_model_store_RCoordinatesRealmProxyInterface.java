// In-memory stand-in for Realm (its runtime is native Android code that cannot load here):
// the accessor interface Realm generates for RCoordinates.
package io.realm;

public interface com_ralvevex_app7548_db_model_store_RCoordinatesRealmProxyInterface {

    double realmGet$mLatitude();

    void realmSet$mLatitude(double latitude);

    double realmGet$mLongitude();

    void realmSet$mLongitude(double longitude);
}
