// In-memory stand-in for Realm (its runtime is native Android code that cannot load here):
// the accessor interface Realm generates for RFeedOwner.
package io.realm;

public interface com_ralvevex_app7548_db_model_feed_RFeedOwnerRealmProxyInterface {

    int realmGet$id();

    String realmGet$imageName();

    String realmGet$userName();

    void realmSet$id(int id);

    void realmSet$imageName(String imageName);

    void realmSet$userName(String userName);
}
