// In-memory stand-in for Realm (its runtime is native Android code that cannot load here):
// the accessor interface Realm generates for RGeekFile.
package io.realm;

import com.ralvevex.app7548.db.model.file.RMediaSize;

public interface com_ralvevex_app7548_db_model_mycart_RGeekFileRealmProxyInterface {

    String realmGet$mImageName();

    RMediaSize realmGet$mMediaSize();

    String realmGet$mVideoName();

    void realmSet$mImageName(String mImageName);

    void realmSet$mMediaSize(RMediaSize mMediaSize);

    void realmSet$mVideoName(String mVideoName);
}
