/*
 * Converts Coordinates to a managed Realm record that holds latitude and longitude as doubles, and
 * back into a new Coordinates. A freshly built instance serves as a stateless converter, as
 * RAppModel uses it for an app's location.
 */
package com.ralvevex.app7548.db.model.store;

import com.ralvevex.app7548.db.model.RealmConvertAdapter;
import com.ralvevex.app7548.model.about.Coordinates;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.com_ralvevex_app7548_db_model_store_RCoordinatesRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class RCoordinates extends RealmObject implements RealmConvertAdapter<Coordinates>,
        com_ralvevex_app7548_db_model_store_RCoordinatesRealmProxyInterface {

    private double mLatitude;

    private double mLongitude;

    public RCoordinates() {
        // Realm proxies need their object context injected on construction
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Override
    public RealmObject toRealmObject(Realm realm, Coordinates coordinates) {
        // Null input gives null, so an owning record's link stays empty rather than pointing at a
        // point at zero.
        if (coordinates == null) return null;

        // As with RAppModel, this needs a write transaction already opened by the caller.
        RCoordinates coordinatesDb = realm.createObject(RCoordinates.class);
        coordinatesDb.realmSet$mLatitude(coordinates.getLatitude());
        coordinatesDb.realmSet$mLongitude(coordinates.getLongitude());

        return coordinatesDb;
    }

    @Override
    public Coordinates fromRealm(RealmObject rCoordinates) {
        if (rCoordinates == null) return null;

        // The argument must be an RCoordinates, and the instance this is called on is not read, so
        // any instance can do the conversion.
        RCoordinates coordinatesDb = (RCoordinates) rCoordinates;
        Coordinates coordinates = new Coordinates();
        coordinates.setLatitude(coordinatesDb.realmGet$mLatitude());
        coordinates.setLongitude(coordinatesDb.realmGet$mLongitude());
        return coordinates;
    }

    @Override
    public double realmGet$mLatitude() {
        return mLatitude;
    }

    @Override
    public void realmSet$mLatitude(double latitude) {
        mLatitude = latitude;
    }

    @Override
    public double realmGet$mLongitude() {
        return mLongitude;
    }

    @Override
    public void realmSet$mLongitude(double longitude) {
        mLongitude = longitude;
    }
}
