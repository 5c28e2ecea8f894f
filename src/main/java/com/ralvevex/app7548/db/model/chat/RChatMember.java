/*
 * Stores a chat participant as a Realm row and converts between it and the ChatMember domain
 * object. toRealmObject creates a new managed row in the supplied Realm, so it needs a write
 * transaction, and copies the id, both names and the member type's integer value. fromRealm reads
 * those four values back into a new ChatMember. RChatMessage uses this class for a message's
 * owner, both when writing and when reading.
 */
package com.ralvevex.app7548.db.model.chat;

import com.ralvevex.app7548.db.model.RealmConvertAdapter;
import com.ralvevex.app7548.model.chat.MemberType;
import com.ralvevex.app7548.model.chat.chatmember.ChatMember;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.com_ralvevex_app7548_db_model_chat_RChatMemberRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class RChatMember extends RealmObject implements RealmConvertAdapter<ChatMember>,
        com_ralvevex_app7548_db_model_chat_RChatMemberRealmProxyInterface {
    private int id;
    /**
     * Holds MemberType.getValue() rather than the enum itself, so the type can be stored as a
     * plain integer column.
     */
    private int memberTypeValue;
    private String firstName;
    private String lastName;
    private String imageName;

    public RChatMember() {
        // Realm proxies need their object context injected on creation
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Override
    public RealmObject toRealmObject(Realm realm, ChatMember object) {

        if (object == null) return null;

        // A new row is added on each call; with no primary key declared, storing the same member
        // twice yields two rows.
        RChatMember chatMember = realm.createObject(RChatMember.class);
        chatMember.realmSet$id(object.getId());
        chatMember.realmSet$firstName(object.getFirstName());
        chatMember.realmSet$lastName(object.getLastName());
        // The member type is dereferenced directly, so the input's member type must be non-null.
        chatMember.realmSet$memberTypeValue(object.getMemberType().getValue());

        return chatMember;
    }

    @Override
    public ChatMember fromRealm(RealmObject object) {

        if (object == null) return null;

        // The cast requires the argument to be an RChatMember; any other RealmObject throws
        // ClassCastException.
        RChatMember chatMember = (RChatMember) object;
        // Decodes the stored integer with MemberType.fromValue, the reverse of the getValue call
        // in toRealmObject.
        MemberType memberType = MemberType.fromValue(chatMember.realmGet$memberTypeValue());
        return new ChatMember(chatMember.realmGet$id(), memberType
                , chatMember.realmGet$firstName()
                , chatMember.realmGet$lastName());
    }

    @Override
    public String realmGet$firstName() {
        return firstName;
    }

    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$imageName() {
        return imageName;
    }

    @Override
    public String realmGet$lastName() {
        return lastName;
    }

    @Override
    public int realmGet$memberTypeValue() {
        return memberTypeValue;
    }

    @Override
    public void realmSet$firstName(String firstName) {
        this.firstName = firstName;
    }

    @Override
    public void realmSet$id(int id) {
        this.id = id;
    }

    @Override
    public void realmSet$imageName(String imageName) {
        this.imageName = imageName;
    }

    @Override
    public void realmSet$lastName(String lastName) {
        this.lastName = lastName;
    }

    @Override
    public void realmSet$memberTypeValue(int memberTypeValue) {
        this.memberTypeValue = memberTypeValue;
    }
}
