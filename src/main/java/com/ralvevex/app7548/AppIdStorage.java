package com.ralvevex.app7548;

/**
 * Keeps the id of the app this build shows. An id stored from an intent (a store app) replaces
 * the built-in one until it is removed.
 */
public interface AppIdStorage {

    void storeGeekStoreAppId(int appId);

    void removeGeekStoreAppId();

    /**
     * The stored id, or the built-in one when none is stored.
     */
    int appId();
}
