/*
 * Converts a Location into a persisted Realm row and back. The nested coordinates go through
 * RCoordinates' own adapter, so in both directions a missing coordinate stays null.
 */
package com.ralvevex.app7548.db.model.chat

import com.ralvevex.app7548.db.model.RealmConvertAdapter
import com.ralvevex.app7548.db.model.store.RCoordinates
import com.ralvevex.app7548.model.Location
import io.realm.Realm
import io.realm.RealmObject

open class RLocation : RealmObject(), RealmConvertAdapter<Location> {

    var address: String? = null
    var id: Int = 0
    var rCoordinates: RCoordinates? = null

    override fun toRealmObject(realm: Realm, location: Location?): RLocation? {
        location ?: return null

        // createObject adds a managed row, so this call must run inside an open write transaction
        // on the given realm.
        return realm.createObject(RLocation::class.java).apply {
            address = location.address
            id = location.id
            rCoordinates = RCoordinates().toRealmObject(realm, location.coordinates) as RCoordinates?
        }
    }

    override fun fromRealm(realmObject: RealmObject?): Location? {
        realmObject ?: return null

        // A non-null argument of any other Realm class fails here with ClassCastException.
        val rLocation = realmObject as RLocation

        val location = Location()
        location.address = rLocation.address
        location.id = rLocation.id
        location.coordinates = rLocation.rCoordinates?.fromRealm(rLocation.rCoordinates)
        return location
    }

}
