// In-memory stand-in for Realm (its runtime is native Android code that cannot load here):
// the accessor interface Realm generates for REditFeedModel.
package io.realm;

public interface com_ralvevex_app7548_db_model_feed_REditFeedModelRealmProxyInterface {

    RealmList realmGet$attachments();

    int realmGet$id();

    String realmGet$text();

    void realmSet$attachments(RealmList attachments);

    void realmSet$id(int id);

    void realmSet$text(String text);
}
