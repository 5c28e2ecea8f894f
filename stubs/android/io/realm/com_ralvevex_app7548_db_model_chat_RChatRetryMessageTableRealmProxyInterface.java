// In-memory stand-in for Realm (its runtime is native Android code that cannot load here):
// the accessor interface Realm generates for RChatRetryMessageTable.
package io.realm;

public interface com_ralvevex_app7548_db_model_chat_RChatRetryMessageTableRealmProxyInterface {

    String realmGet$conversationId();

    RealmList realmGet$retryMessages();

    void realmSet$conversationId(String conversationId);

    void realmSet$retryMessages(RealmList retryMessages);
}
