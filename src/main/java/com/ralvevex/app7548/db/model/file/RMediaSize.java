/*
 * Stores a width and height pair in Realm and converts it to and from the plain MediaSize model.
 * toRealmObject creates a new managed row and copies both numbers into it through the realmSet$
 * accessors. fromRealm reads them back through realmGet$ into a fresh MediaSize. An RMediaSize
 * made with new, as RGeekFile and RImageInfo do, serves only as a converter.
 */
package com.ralvevex.app7548.db.model.file;

import com.ralvevex.app7548.db.model.RealmConvertAdapter;
import com.ralvevex.app7548.model.file.MediaSize;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.com_ralvevex_app7548_db_model_file_RMediaSizeRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class RMediaSize extends RealmObject implements RealmConvertAdapter<MediaSize>,
        com_ralvevex_app7548_db_model_file_RMediaSizeRealmProxyInterface {
    public int width;
    public int height;

    /**
     * A Realm proxy subclass binds itself to its database context here, while a plain instance
     * made with new skips this and stays unmanaged.
     */
    public RMediaSize() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Override
    public RealmObject toRealmObject(Realm realm, MediaSize object) {
        if(object == null) {
            return null;
        }
        // Each call adds a new row, so it must run inside a write transaction. A 640 by 480 size
        // yields a row with width 640 and height 480.
        RMediaSize realmMediaSize = realm.createObject(RMediaSize.class);
        realmMediaSize.realmSet$width(object.width());
        realmMediaSize.realmSet$height(object.height());
        return realmMediaSize;
    }

    @Override
    public MediaSize fromRealm(RealmObject object) {
        if(object == null) {
            return null;
        }
        RMediaSize realmMediaSize = (RMediaSize)object;
        MediaSize mediaSize = new MediaSize();
        mediaSize.setWidth(realmMediaSize.realmGet$width());
        mediaSize.setHeight(realmMediaSize.realmGet$height());
        return mediaSize;
    }

    @Override
    public int realmGet$height() {
        return height;
    }

    @Override
    public int realmGet$width() {
        return width;
    }

    @Override
    public void realmSet$height(int height) {
        this.height = height;
    }

    @Override
    public void realmSet$width(int width) {
        this.width = width;
    }
}
