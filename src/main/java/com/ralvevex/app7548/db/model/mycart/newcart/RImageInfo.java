/*
 * Stores an image name together with a linked media size in Realm and maps it to and from
 * ImageInfo. Both directions handle the name directly. The size goes to an unmanaged RMediaSize
 * used only as a converter, which creates or reads a separate linked row.
 */
package com.ralvevex.app7548.db.model.mycart.newcart;

import com.ralvevex.app7548.db.model.RealmConvertAdapter;
import com.ralvevex.app7548.db.model.file.RMediaSize;
import com.ralvevex.app7548.model.shop.productdetails.ImageInfo;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.com_ralvevex_app7548_db_model_mycart_newcart_RImageInfoRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class RImageInfo extends RealmObject implements RealmConvertAdapter<ImageInfo>,
        com_ralvevex_app7548_db_model_mycart_newcart_RImageInfoRealmProxyInterface {

    private String mImageName;
    private RMediaSize mMediaSize;

    public RImageInfo() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Override
    public RealmObject toRealmObject(Realm realm, ImageInfo object) {
        if (object == null) {
            return null;
        }
        RImageInfo imageInfo = realm.createObject(RImageInfo.class);
        imageInfo.realmSet$mImageName(object.getImageName());
        // A missing size converts to null, leaving the link empty instead of creating a blank size
        // row. A 300 by 200 size adds one RMediaSize row with those values and links it here.
        imageInfo.realmSet$mMediaSize((RMediaSize)new RMediaSize().toRealmObject(realm, object.getMediaSize()));
        return imageInfo;
    }

    @Override
    public ImageInfo fromRealm(RealmObject object) {
        if (object == null) {
            return null;
        }
        RImageInfo imageInfo = (RImageInfo)object;
        ImageInfo imageInfoResult = new ImageInfo();
        imageInfoResult.setImageName(imageInfo.realmGet$mImageName());
        // An empty link reads back as a null media size.
        imageInfoResult.setMediaSize(new RMediaSize().fromRealm(imageInfo.realmGet$mMediaSize()));
        return imageInfoResult;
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
    public void realmSet$mImageName(String mImageName) {
        this.mImageName = mImageName;
    }

    @Override
    public void realmSet$mMediaSize(RMediaSize mMediaSize) {
        this.mMediaSize = mMediaSize;
    }
}
