/*
 * Keeps chat messages waiting for retry in Realm, grouped by conversation id: one
 * RChatRetryMessageTable per conversation, each holding a list of RChatMessage records. add opens
 * a transaction, looks the table up by conversationId, and either creates it with the first
 * message or appends to it. toValuesList converts a conversation's stored list back to ChatMessage
 * objects, and remove deletes by randomId through RealmUtils. One Realm instance lives as long as
 * the repository and is released by close.
 */
package com.ralvevex.app7548.db.repository.chat;

import com.ralvevex.app7548.db.RealmUtils;
import com.ralvevex.app7548.db.model.chat.RChatMessage;
import com.ralvevex.app7548.db.model.chat.RChatRetryMessageTable;
import com.ralvevex.app7548.db.repository.OneToManyRepository;
import com.ralvevex.app7548.model.chat.chatmessage.ChatMessage;

import io.realm.Realm;
import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class ChatRetryMessageTableRepository implements OneToManyRepository<String, ChatMessage> {

    private final Realm mRealm = Realm.getDefaultInstance();

    @Override
    public void add(String conversationId, ChatMessage value) {
        Timber.d("add, key " + conversationId + ", value " + value);
        // The transaction spans the lookup, the createObject inside toRealmObject and the copy or
        // append, since Realm writes must happen inside one.
        mRealm.beginTransaction();
        Timber.d("add, beginTransaction called");
        RChatRetryMessageTable existingTable = findRChatRetryMessageTable(conversationId);
        Timber.d("add, existingTable " + existingTable);
        if (existingTable == null) {
            // newTable starts unmanaged; copyToRealmOrUpdate below stores a copy, matched against
            // existing rows by primary key.
            RChatRetryMessageTable newTable = new RChatRetryMessageTable();
            newTable.realmSet$conversationId(conversationId);
            // The message is created as a managed record at once, so the unmanaged table's list
            // holds a managed element before the copy.
            RChatMessage rRetryMessage = (RChatMessage) new RChatMessage().toRealmObject(mRealm, value);
            newTable.realmGet$retryMessages().add(rRetryMessage);

            Timber.d("add, execute, retryMessages isManaged " + newTable.realmGet$retryMessages().isManaged());
            Timber.d("add, execute, rRetryMessage isManaged " + rRetryMessage.isManaged());
            Timber.d("add, execute, add newTable " + newTable);
            mRealm.copyToRealmOrUpdate(newTable);
        } else {
            Timber.d("existing table " + existingTable);
            // The found table is managed, so appending inside the open transaction stores the
            // message directly.
            existingTable.realmGet$retryMessages().add((RChatMessage) new RChatMessage().toRealmObject(mRealm, value));
        }
        mRealm.commitTransaction();
    }

    private RChatRetryMessageTable findRChatRetryMessageTable(String conversationId) {
        // findFirst gives null when no table matches, and both add and toValuesList treat that as
        // a conversation with no retries yet.
        return mRealm.where(RChatRetryMessageTable.class)
                .equalTo("conversationId", conversationId)
                .findFirst();
    }

    @Override
    public void remove(ChatMessage value) {
        // Messages are matched by their randomId rather than through a conversation table, so no
        // key is needed.
        RealmUtils.remove(mRealm, RChatMessage.class, "randomId", value.getRandomId());
    }

    @Override
    public void update(ChatMessage chatMessage) {
    }

    @Override
    public void close() {
        mRealm.close();
    }

    @Override
    public List<ChatMessage> toValuesList(String conversationId) {
        RChatRetryMessageTable existingTable = findRChatRetryMessageTable(conversationId);

        // The result is never null; it is empty when the conversation has no table or its list is
        // null.
        List<ChatMessage> retryMessages = new ArrayList<>();
        if (existingTable != null) {
            if (existingTable.realmGet$retryMessages() != null) {
                for (RChatMessage rChatMessage : (RealmList<RChatMessage>) existingTable.realmGet$retryMessages()) {
                    // Each stored message acts as its own adapter, converting itself.
                    retryMessages.add(rChatMessage.fromRealm(rChatMessage));
                }
            }
        }
        return retryMessages;
    }
}
