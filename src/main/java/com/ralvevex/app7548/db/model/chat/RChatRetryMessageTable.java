/*
 * Groups chat messages waiting to be retried, with one Realm row per conversation. The
 * conversation id is the primary key, so there is at most one such row per conversation id. Its
 * retryMessages list holds RChatMessage rows in list order.
 */
package com.ralvevex.app7548.db.model.chat;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_ralvevex_app7548_db_model_chat_RChatRetryMessageTableRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class RChatRetryMessageTable extends RealmObject
        implements com_ralvevex_app7548_db_model_chat_RChatRetryMessageTableRealmProxyInterface {

    /**
     * Realm allows only one row for each value of this key.
     */
    @PrimaryKey
    public String conversationId;
    public RealmList<RChatMessage> retryMessages;

    public RChatRetryMessageTable() {
        // Realm proxies need their object context injected on creation
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // Starts with an empty list so that messages can be added to an unmanaged instance before
        // it is stored.
        realmSet$retryMessages(new RealmList<>());
    }

    @Override
    public String toString() {
        // The list part uses RealmList's own toString, so the output grows with the number of
        // queued messages.
        return RChatRetryMessageTable.class.getSimpleName() + ", conversationId<" + realmGet$conversationId() + ">"
                + ", retryMessages<" + realmGet$retryMessages() + ">";
    }

    @Override
    public String realmGet$conversationId() {
        return conversationId;
    }

    @Override
    public RealmList realmGet$retryMessages() {
        return retryMessages;
    }

    @Override
    public void realmSet$conversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    @Override
    public void realmSet$retryMessages(RealmList retryMessages) {
        this.retryMessages = retryMessages;
    }
}
