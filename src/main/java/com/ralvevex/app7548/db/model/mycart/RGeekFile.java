/*
 * Persists an image name, a video name and a linked media size in Realm, and rebuilds a GeekFile
 * from such a row. Writing copies the two names onto a newly created row and delegates the size to
 * RMediaSize, which adds its own row that this one links to. Reading walks the same path
 * backwards, again handing the linked size to a throwaway RMediaSize converter.
 */
package com.ralvevex.app7548.db.model.mycart;

import com.ralvevex.app7548.db.model.RealmConvertAdapter;
import com.ralvevex.app7548.db.model.file.RMediaSize;
import com.ralvevex.app7548.model.file.geekFile.GeekFile;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.com_ralvevex_app7548_db_model_mycart_RGeekFileRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class RGeekFile extends RealmObject implements RealmConvertAdapter<GeekFile>,
        com_ralvevex_app7548_db_model_mycart_RGeekFileRealmProxyInterface {

    private String mImageName;
    private RMediaSize mMediaSize;
    private String mVideoName;

    public RGeekFile() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Override
    public RealmObject toRealmObject(Realm realm, GeekFile object) {
        if(object == null) {
            return null;
        }
        RGeekFile realmGeekFile = realm.createObject(RGeekFile.class);
        realmGeekFile.realmSet$mImageName(object.getImageName());
        realmGeekFile.realmSet$mVideoName(object.getVideoName());
        // A null media size in the source comes back as null from the converter, so the link is
        // left empty rather than pointing at a blank size row.
        realmGeekFile.realmSet$mMediaSize((RMediaSize)new RMediaSize().toRealmObject(realm, object.getMediaSize()));
        return realmGeekFile;
    }

    @Override
    public GeekFile fromRealm(RealmObject object) {
        if(object == null) {
            return null;
        }
        RGeekFile realmGeekFile = (RGeekFile)object;
        GeekFile geekFile = new GeekFile();
        geekFile.setImageName(realmGeekFile.realmGet$mImageName());
        geekFile.setVideoName(realmGeekFile.realmGet$mVideoName());
        // An empty link reads as null and the converter passes that through, so a GeekFile stored
        // without a size is rebuilt with a null size.
        geekFile.setMediaSize(new RMediaSize().fromRealm(realmGeekFile.realmGet$mMediaSize()));
        return geekFile;
    }

    @Override
    public String realmGet$mImageName() {
        return mImageName;
    }

    @Override
    public RMediaSize realmGet$mMediaSize() {
        return mMediaSize;
    }

    @Override
    public String realmGet$mVideoName() {
        return mVideoName;
    }

    @Override
    public void realmSet$mImageName(String mImageName) {
        this.mImageName = mImageName;
    }

    @Override
    public void realmSet$mMediaSize(RMediaSize mMediaSize) {
        this.mMediaSize = mMediaSize;
    }

    @Override
    public void realmSet$mVideoName(String mVideoName) {
        this.mVideoName = mVideoName;
    }
}
