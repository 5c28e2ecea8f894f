/*
 * Persists a RecentlySearchAppModel as one Realm record that links to a list of RAppModel records,
 * and rebuilds the model from that record. Both directions pass the per-item work to RealmUtils
 * with a fresh RAppModel as the converter. Each App is therefore stored or restored through
 * RAppModel's own toRealmObject and fromRealm.
 */
package com.ralvevex.app7548.db.model.store;

import com.ralvevex.app7548.db.RealmUtils;
import com.ralvevex.app7548.db.model.RealmConvertAdapter;
import com.ralvevex.app7548.model.store.App;
import com.ralvevex.app7548.model.store.RecentlySearchAppModel;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.com_ralvevex_app7548_db_model_store_RRecentlySearchAppModelRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.util.List;

public class RRecentlySearchAppModel extends RealmObject implements RealmConvertAdapter<RecentlySearchAppModel>,
        com_ralvevex_app7548_db_model_store_RRecentlySearchAppModelRealmProxyInterface {

    /**
     * Links to the RAppModel records created for the recent searches.
     */
    private RealmList<RAppModel> mSearchModels;

    public RRecentlySearchAppModel() {
        // Realm proxies need their object context injected on construction
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Override
    public RealmObject toRealmObject(Realm realm, RecentlySearchAppModel searchAppModel) {
        if (searchAppModel == null) return null;

        // Needs the caller's open write transaction, like the other converters.
        RRecentlySearchAppModel searchModelDb = realm.createObject(RRecentlySearchAppModel.class);
        // The new record's own list is passed in, so the converted apps end up attached to this
        // record.
        RealmUtils.fillRealmList(realm,
                searchModelDb.realmGet$mSearchModels(),
                searchAppModel.getRecentlySearches(),
                new RAppModel());
        return searchModelDb;
    }

    @Override
    public RecentlySearchAppModel fromRealm(RealmObject rRecentlySearchAppModel) {
        if (rRecentlySearchAppModel == null) return null;

        RRecentlySearchAppModel searchModelDb = (RRecentlySearchAppModel) rRecentlySearchAppModel;
        RecentlySearchAppModel searchModel = new RecentlySearchAppModel();

        // RealmUtils decides what comes back for an empty list; each element goes through
        // RAppModel.fromRealm.
        List<App> recentlySearches = RealmUtils.createListFromRealmList(
                searchModelDb.realmGet$mSearchModels(), new RAppModel());
        searchModel.setRecentlySearches(recentlySearches);

        return searchModel;
    }

    @Override
    public RealmList realmGet$mSearchModels() {
        return mSearchModels;
    }

    @Override
    public void realmSet$mSearchModels(RealmList searchModels) {
        mSearchModels = searchModels;
    }
}
