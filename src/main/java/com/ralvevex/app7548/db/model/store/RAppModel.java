/*
 * Maps an App to a Realm-managed record and back, including its location through RCoordinates.
 * toRealmObject creates a managed RAppModel in the given Realm, copies each field through the
 * realmSet$ accessors, and hands the location to a fresh RCoordinates acting as a converter.
 * fromRealm reads the same fields back through the realmGet$ accessors into a new App and converts
 * the linked coordinates when present. The accessor pairs implement the Realm proxy interface that
 * the conversions rely on.
 */
package com.ralvevex.app7548.db.model.store;

import com.ralvevex.app7548.db.model.RealmConvertAdapter;
import com.ralvevex.app7548.model.about.Coordinates;
import com.ralvevex.app7548.model.store.App;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.com_ralvevex_app7548_db_model_store_RAppModelRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class RAppModel extends RealmObject implements RealmConvertAdapter<App>,
        com_ralvevex_app7548_db_model_store_RAppModelRealmProxyInterface {

    private int mId;

    private String mName;

    private String mImageIconName;

    private Boolean mIsInstalled;

    private String mImageSplashScreenName;

    /**
     * Link to a separate RCoordinates record, left null when the App had no location.
     */
    private RCoordinates mLocation;

    public RAppModel() {
        // Realm proxies need their object context injected on construction
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Override
    public RealmObject toRealmObject(Realm realm, App app) {
        if (app == null) return null;

        // Realm's createObject only works inside a write transaction, which this method does not
        // open, so the caller must have begun one.
        RAppModel appModelDb = realm.createObject(RAppModel.class);
        appModelDb.realmSet$mId(app.id());
        appModelDb.realmSet$mImageIconName(app.iconName());
        appModelDb.realmSet$mIsInstalled(app.isInstalled());
        appModelDb.realmSet$mName(app.name());
        appModelDb.realmSet$mImageSplashScreenName(app.imageSplashScreenName());

        // A new RCoordinates only serves as a converter here; the managed object it returns is a
        // separate record, or null when app.location() is null.
        RealmConvertAdapter<Coordinates> coordAdapter = new RCoordinates();
        RCoordinates coordinatesDb = (RCoordinates) coordAdapter.toRealmObject(realm, app.location());
        appModelDb.realmSet$mLocation(coordinatesDb);

        return appModelDb;
    }

    @Override
    public App fromRealm(RealmObject rApp) {
        if (rApp == null) return null;

        // The argument must be an RAppModel; any other RealmObject throws ClassCastException here.
        RAppModel appModel = (RAppModel) rApp;
        App app = new App();
        app.setId(appModel.realmGet$mId());
        app.setName(appModel.realmGet$mName());
        app.setImageIconName(appModel.realmGet$mImageIconName());
        app.setIsInstalled(appModel.realmGet$mIsInstalled());
        app.setImageSplashScreenName(appModel.realmGet$mImageSplashScreenName());

        RCoordinates coordinatesDb = appModel.realmGet$mLocation();
        // Location is optional, so a record with no linked coordinates gives an App whose location
        // is never set.
        if (coordinatesDb != null) {
            // The stored coordinates object acts as its own adapter, converting itself.
            Coordinates coordinates = coordinatesDb.fromRealm(coordinatesDb);
            app.setLocation(coordinates);
        }
        return app;
    }

    @Override
    public int realmGet$mId() {
        return mId;
    }

    @Override
    public void realmSet$mId(int id) {
        mId = id;
    }

    @Override
    public String realmGet$mName() {
        return mName;
    }

    @Override
    public void realmSet$mName(String name) {
        mName = name;
    }

    @Override
    public String realmGet$mImageIconName() {
        return mImageIconName;
    }

    @Override
    public void realmSet$mImageIconName(String imageIconName) {
        mImageIconName = imageIconName;
    }

    @Override
    public Boolean realmGet$mIsInstalled() {
        return mIsInstalled;
    }

    @Override
    public void realmSet$mIsInstalled(Boolean isInstalled) {
        mIsInstalled = isInstalled;
    }

    @Override
    public String realmGet$mImageSplashScreenName() {
        return mImageSplashScreenName;
    }

    @Override
    public void realmSet$mImageSplashScreenName(String imageSplashScreenName) {
        mImageSplashScreenName = imageSplashScreenName;
    }

    @Override
    public RCoordinates realmGet$mLocation() {
        return mLocation;
    }

    @Override
    public void realmSet$mLocation(RCoordinates location) {
        mLocation = location;
    }
}
