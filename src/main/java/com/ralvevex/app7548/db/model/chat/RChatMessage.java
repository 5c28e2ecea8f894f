/*
 * Maps a ChatMessage to a Realm row and back, nesting an owner row, an optional location row and
 * two lists of child rows for attachments and member references. Unlike the sibling adapters,
 * toRealmObject does not insert a row for the message itself. It fills the instance it is called
 * on and returns it, while the owner, location and list elements come from their own adapters
 * using the same Realm. Because the owner is created with realm.createObject, the call still needs
 * an open write transaction. fromRealm walks the same structure in reverse, turning each nested
 * row and list back into domain objects.
 */
package com.ralvevex.app7548.db.model.chat;

import com.ralvevex.app7548.db.RealmUtils;
import com.ralvevex.app7548.db.model.RealmConvertAdapter;
import com.ralvevex.app7548.db.model.file.RServerAttachment;
import com.ralvevex.app7548.model.chat.MessageStatus;
import com.ralvevex.app7548.model.chat.MessageType;
import com.ralvevex.app7548.model.chat.chatmessage.ChatMessage;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.com_ralvevex_app7548_db_model_chat_RChatMessageRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class RChatMessage extends RealmObject implements RealmConvertAdapter<ChatMessage>,
        com_ralvevex_app7548_db_model_chat_RChatMessageRealmProxyInterface {

    public int id;
    public long createdOn;
    private boolean isOwn;
    /**
     * Integer form of MessageStatus, taken from getStatusValue and decoded with
     * MessageStatus.fromValue.
     */
    public int status;
    /**
     * Owner row produced by RChatMember.toRealmObject. fromRealm reads it without a null check, so
     * every stored message is expected to have an owner.
     */
    private RChatMember rOwner;
    /**
     * Integer form of MessageType, written with getValue and read back with MessageType.fromValue.
     */
    private int messageType;
    public String conversationId;
    private String randomId;
    public String body;
    /**
     * Optional: fromRealm maps a null location to a null domain location.
     */
    private RLocation rLocation;
    public RealmList<RServerAttachment> attachments;
    public RealmList<RChatCreateMessageMember> members;

    public RChatMessage() {
        // Realm proxies need their object context injected on creation
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // Starts with empty lists, so toRealmObject can fill them on an unmanaged instance.
        realmSet$attachments(new RealmList<>());
        realmSet$members(new RealmList<>());
    }

    @Override
    public RealmObject toRealmObject(Realm realm, ChatMessage object) {

        if (object == null) return null;

        // Sets fields on this instance instead of creating a row through Realm, so the returned
        // object is this same instance.
        realmSet$id(object.getId());
        realmSet$createdOn(object.getCreatedOn());
        realmSet$isOwn(object.isOwn());
        // The status and message type are stored as integers; both must be non-null on the input,
        // because their getters are dereferenced directly.
        realmSet$status(object.getStatus().getStatusValue());
        // The owner goes through RChatMember, which creates a managed row, so this step needs a
        // write transaction. A null owner is stored as null.
        realmSet$rOwner((RChatMember) new RChatMember().toRealmObject(realm, object.getOwner()));
        realmSet$messageType(object.getMessageType().getValue());
        realmSet$conversationId(object.getConversationId());
        realmSet$randomId(object.getRandomId());
        realmSet$body(object.getBody());
        // Location conversion is delegated to RLocation with the same Realm, and its result is
        // stored as returned.
        realmSet$rLocation(new RLocation().toRealmObject(realm, object.getLocation()));
        // Passes the target list, the domain list and a fresh RServerAttachment, which serves only
        // as the converter, to RealmUtils.fillRealmList.
        RealmUtils.fillRealmList(realm, realmGet$attachments(), object.getAttachments(), new RServerAttachment());
        RealmUtils.fillRealmList(realm, realmGet$members(), object.getMembers(), new RChatCreateMessageMember());
        return this;
    }

    @Override
    public ChatMessage fromRealm(RealmObject object) {

        if (object == null) return null;

        // The cast requires an RChatMessage; any other RealmObject throws ClassCastException.
        RChatMessage chatMessage = (RChatMessage) object;
        MessageStatus messageStatus = MessageStatus.fromValue(chatMessage.realmGet$status());
        MessageType messageType = MessageType.fromValue(chatMessage.realmGet$messageType());

        // The arguments are positional: id, createdOn, isOwn, status, owner, type, conversationId,
        // randomId, body, location, attachments, members. The owner's adapter method is invoked on
        // the owner row itself, and both lists are rebuilt by RealmUtils.createListFromRealmList
        // with a throwaway converter instance.
        return new ChatMessage(chatMessage.realmGet$id(), chatMessage.realmGet$createdOn()
                , chatMessage.realmGet$isOwn(), messageStatus, chatMessage.realmGet$rOwner().fromRealm(chatMessage.realmGet$rOwner())
                , messageType, chatMessage.realmGet$conversationId()
                , chatMessage.realmGet$randomId(), chatMessage.realmGet$body()
                , chatMessage.realmGet$rLocation() != null ? chatMessage.realmGet$rLocation().fromRealm(chatMessage.realmGet$rLocation()) : null
                , RealmUtils.createListFromRealmList(chatMessage.realmGet$attachments(), new RServerAttachment())
                , RealmUtils.createListFromRealmList(chatMessage.realmGet$members(), new RChatCreateMessageMember()));
    }

    @Override
    public RealmList realmGet$attachments() {
        return attachments;
    }

    @Override
    public String realmGet$body() {
        return body;
    }

    @Override
    public String realmGet$conversationId() {
        return conversationId;
    }

    @Override
    public long realmGet$createdOn() {
        return createdOn;
    }

    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public boolean realmGet$isOwn() {
        return isOwn;
    }

    @Override
    public RealmList realmGet$members() {
        return members;
    }

    @Override
    public int realmGet$messageType() {
        return messageType;
    }

    @Override
    public RLocation realmGet$rLocation() {
        return rLocation;
    }

    @Override
    public RChatMember realmGet$rOwner() {
        return rOwner;
    }

    @Override
    public String realmGet$randomId() {
        return randomId;
    }

    @Override
    public int realmGet$status() {
        return status;
    }

    @Override
    public void realmSet$attachments(RealmList attachments) {
        this.attachments = attachments;
    }

    @Override
    public void realmSet$body(String body) {
        this.body = body;
    }

    @Override
    public void realmSet$conversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    @Override
    public void realmSet$createdOn(long createdOn) {
        this.createdOn = createdOn;
    }

    @Override
    public void realmSet$id(int id) {
        this.id = id;
    }

    @Override
    public void realmSet$isOwn(boolean isOwn) {
        this.isOwn = isOwn;
    }

    @Override
    public void realmSet$members(RealmList members) {
        this.members = members;
    }

    @Override
    public void realmSet$messageType(int messageType) {
        this.messageType = messageType;
    }

    @Override
    public void realmSet$rLocation(RLocation rLocation) {
        this.rLocation = rLocation;
    }

    @Override
    public void realmSet$rOwner(RChatMember rOwner) {
        this.rOwner = rOwner;
    }

    @Override
    public void realmSet$randomId(String randomId) {
        this.randomId = randomId;
    }

    @Override
    public void realmSet$status(int status) {
        this.status = status;
    }
}
