// In-memory stand-in for Realm (its runtime is native Android code that cannot load here).
package io.realm.internal;

/**
 * Implemented by generated proxies in Realm; the stand-in keeps managed objects as the model
 * classes themselves, so nothing implements it here.
 */
public interface RealmObjectProxy {

    void realm$injectObjectContext();
}
