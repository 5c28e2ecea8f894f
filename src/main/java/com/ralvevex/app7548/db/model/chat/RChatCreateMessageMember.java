/*
 * Stores a chat member reference in Realm as a row with just an id and an integer member type, and
 * converts it back. toRealmObject creates a managed row in the given Realm, so it must run inside
 * a write transaction. fromRealm builds a fresh Member from a stored row. RChatMessage uses this
 * class as the element converter for its members list.
 */
package com.ralvevex.app7548.db.model.chat;

import com.ralvevex.app7548.db.model.RealmConvertAdapter;
import com.ralvevex.app7548.model.chat.Member;
import com.ralvevex.app7548.model.chat.MemberType;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.com_ralvevex_app7548_db_model_chat_RChatCreateMessageMemberRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class RChatCreateMessageMember extends RealmObject implements RealmConvertAdapter<Member>,
        com_ralvevex_app7548_db_model_chat_RChatCreateMessageMemberRealmProxyInterface {

    public int id;
    public int memberType;

    public RChatCreateMessageMember() {
        // Realm proxies need their object context injected on creation
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Override
    public RealmObject toRealmObject(Realm realm, Member object) {

        if (object == null) return null;

        // createObject inserts a new row on every call, and the class declares no primary key, so
        // converting the same member twice gives two rows.
        RChatCreateMessageMember chatCreateMessageMember = realm.createObject(RChatCreateMessageMember.class);
        chatCreateMessageMember.realmSet$id(object.getId());
        // The member type must be non-null, since getValue is called on it directly; only its
        // integer value is stored.
        chatCreateMessageMember.realmSet$memberType(object.getMemberType().getValue());

        return chatCreateMessageMember;
    }

    @Override
    public Member fromRealm(RealmObject object) {

        if (object == null) return null;

        RChatCreateMessageMember chatCreateMessageMember = (RChatCreateMessageMember) object;
        // Decodes the stored integer with MemberType.fromValue, the reverse of the getValue call
        // used when writing.
        MemberType memberType = MemberType.fromValue(chatCreateMessageMember.realmGet$memberType());
        return new Member(chatCreateMessageMember.realmGet$id(), memberType);
    }

    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public int realmGet$memberType() {
        return memberType;
    }

    @Override
    public void realmSet$id(int id) {
        this.id = id;
    }

    @Override
    public void realmSet$memberType(int memberType) {
        this.memberType = memberType;
    }
}
