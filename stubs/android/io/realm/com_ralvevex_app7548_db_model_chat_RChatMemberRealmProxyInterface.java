// In-memory stand-in for Realm (its runtime is native Android code that cannot load here):
// the accessor interface Realm generates for RChatMember.
package io.realm;

public interface com_ralvevex_app7548_db_model_chat_RChatMemberRealmProxyInterface {

    String realmGet$firstName();

    int realmGet$id();

    String realmGet$imageName();

    String realmGet$lastName();

    int realmGet$memberTypeValue();

    void realmSet$firstName(String firstName);

    void realmSet$id(int id);

    void realmSet$imageName(String imageName);

    void realmSet$lastName(String lastName);

    void realmSet$memberTypeValue(int memberTypeValue);
}
