/*
 * Copies a ServerAttachment into a managed Realm row field by field, and reads the row back into a
 * fresh ServerAttachment. The media size goes through RMediaSize's adapter in both directions.
 */
package com.ralvevex.app7548.db.model.file

import com.ralvevex.app7548.db.model.RealmConvertAdapter
import com.ralvevex.app7548.model.serverattachment.ServerAttachment
import io.realm.Realm
import io.realm.RealmObject

open class RServerAttachment : RealmObject(), RealmConvertAdapter<ServerAttachment> {

    var fileName: String? = null
    var displayName: String? = null
    var thumbnail: String? = null
    var type: Int = 0
    var length: Long = 0
    var mediaSize: RMediaSize? = null

    override fun toRealmObject(realm: Realm, serverAttachment: ServerAttachment?): RealmObject? {
        if (serverAttachment == null) return null

        // createObject needs an active write transaction on the given realm.
        return realm.createObject(RServerAttachment::class.java)?.apply {
            fileName = serverAttachment.fileName
            displayName = serverAttachment.displayName
            thumbnail = serverAttachment.thumbnail
            // These columns are non-null primitives, so a missing type or length is stored as 0
            // and reads back as 0, not null.
            type = serverAttachment.type ?: 0
            length = serverAttachment.length ?: 0
            mediaSize = RMediaSize().toRealmObject(realm, serverAttachment.mediaSize) as RMediaSize?
        }
    }

    override fun fromRealm(obj: RealmObject?): ServerAttachment? {
        if (obj == null) return null
        // Smart cast: a RealmObject of any other class throws ClassCastException here.
        obj as RServerAttachment

        val attachment = ServerAttachment()
        attachment.fileName = obj.fileName
        attachment.displayName = obj.displayName
        attachment.thumbnail = obj.thumbnail
        attachment.type = obj.type
        attachment.length = obj.length
        attachment.mediaSize = obj.mediaSize?.fromRealm(obj.mediaSize)
        return attachment
    }

}
