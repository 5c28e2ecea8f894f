// In-memory stand-in for Realm (its runtime is native Android code that cannot load here):
// the accessor interface Realm generates for RChatMessage.
package io.realm;

import com.ralvevex.app7548.db.model.chat.RChatMember;
import com.ralvevex.app7548.db.model.chat.RLocation;

/**
 * Pairs a realmGet$ getter with a realmSet$ setter for each of twelve values; both list accessors
 * use a raw RealmList.
 */
public interface com_ralvevex_app7548_db_model_chat_RChatMessageRealmProxyInterface {

    RealmList realmGet$attachments();

    String realmGet$body();

    String realmGet$conversationId();

    long realmGet$createdOn();

    int realmGet$id();

    boolean realmGet$isOwn();

    RealmList realmGet$members();

    int realmGet$messageType();

    RLocation realmGet$rLocation();

    RChatMember realmGet$rOwner();

    String realmGet$randomId();

    int realmGet$status();

    void realmSet$attachments(RealmList attachments);

    void realmSet$body(String body);

    void realmSet$conversationId(String conversationId);

    void realmSet$createdOn(long createdOn);

    void realmSet$id(int id);

    void realmSet$isOwn(boolean isOwn);

    void realmSet$members(RealmList members);

    void realmSet$messageType(int messageType);

    void realmSet$rLocation(RLocation rLocation);

    void realmSet$rOwner(RChatMember rOwner);

    void realmSet$randomId(String randomId);

    void realmSet$status(int status);
}
