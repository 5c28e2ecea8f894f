// In-memory stand-in for Realm (its runtime is native Android code that cannot load here):
// the accessor interface Realm generates for RChatCreateMessageMember.
package io.realm;

public interface com_ralvevex_app7548_db_model_chat_RChatCreateMessageMemberRealmProxyInterface {

    int realmGet$id();

    int realmGet$memberType();

    void realmSet$id(int id);

    void realmSet$memberType(int memberType);
}
