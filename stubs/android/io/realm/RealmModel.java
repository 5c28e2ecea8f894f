// In-memory stand-in for Realm (its runtime is native Android code that cannot load here).
package io.realm;

/**
 * Marks a class whose objects the store can keep.
 */
public interface RealmModel {
}
