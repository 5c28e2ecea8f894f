// In-memory stand-in for Realm (its runtime is native Android code that cannot load here):
// the accessor interface Realm generates for REditOwnerModel.
package io.realm;

public interface com_ralvevex_app7548_db_model_feed_REditOwnerModelRealmProxyInterface {

    String realmGet$coverPhoto();

    int realmGet$id();

    String realmGet$photo();

    String realmGet$userName();

    void realmSet$coverPhoto(String coverPhoto);

    void realmSet$id(int id);

    void realmSet$photo(String photo);

    void realmSet$userName(String userName);
}
