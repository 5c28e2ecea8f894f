// In-memory stand-in for Realm (its runtime is native Android code that cannot load here):
// the accessor interface Realm generates for RDescription.
package io.realm;

public interface com_ralvevex_app7548_db_model_mycart_newcart_RDescriptionRealmProxyInterface {

    Long realmGet$mId();

    String realmGet$mText();

    String realmGet$mTitle();

    void realmSet$mId(Long mId);

    void realmSet$mText(String mText);

    void realmSet$mTitle(String mTitle);
}
