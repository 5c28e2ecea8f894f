// In-memory stand-in for Realm (its runtime is native Android code that cannot load here):
// the accessor interface Realm generates for RPrice.
package io.realm;

public interface com_ralvevex_app7548_db_model_mycart_RPriceRealmProxyInterface {

    int realmGet$mCurrencyId();

    boolean realmGet$mIsFree();

    double realmGet$mValue();

    void realmSet$mCurrencyId(int mCurrencyId);

    void realmSet$mIsFree(boolean mIsFree);

    void realmSet$mValue(double mValue);
}
