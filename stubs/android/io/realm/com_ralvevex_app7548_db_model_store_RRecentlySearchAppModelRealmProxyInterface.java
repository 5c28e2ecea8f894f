// In-memory stand-in for Realm (its runtime is native Android code that cannot load here):
// the accessor interface Realm generates for RRecentlySearchAppModel.
package io.realm;

public interface com_ralvevex_app7548_db_model_store_RRecentlySearchAppModelRealmProxyInterface {

    RealmList realmGet$mSearchModels();

    void realmSet$mSearchModels(RealmList searchModels);
}
