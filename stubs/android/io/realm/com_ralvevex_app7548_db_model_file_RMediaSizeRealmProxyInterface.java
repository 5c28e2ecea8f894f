// In-memory stand-in for Realm (its runtime is native Android code that cannot load here):
// the accessor interface Realm generates for RMediaSize.
package io.realm;

public interface com_ralvevex_app7548_db_model_file_RMediaSizeRealmProxyInterface {

    int realmGet$height();

    int realmGet$width();

    void realmSet$height(int height);

    void realmSet$width(int width);
}
