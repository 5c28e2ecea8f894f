/*
 * Keeps a chat backend in memory: the constructor loads conversations and greetings from the seed,
 * then registers route handlers on the Backend that read and change the shared conversation list,
 * connection map and id counters. A send goes through send, which finds or creates the
 * conversation and answers the stored copy when a message with the same non-empty randomId already
 * exists; otherwise it stores the message with add and hands it to push. push queues hub items for
 * each recently polled connection of the other members and wakes waiting polls with notifyAll on
 * the backend. poll registers a connection on its first call and later waits on that same object,
 * so both paths must run while holding the backend's monitor, as Java's wait and notifyAll
 * require.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Chat between the users of an app, and with the app's admin (support), seeded from
 * backend/chat.json. Conversations list the members other than the caller, their last message and
 * the caller's unseen messages; messages are paged newest first. Sent messages, typing and seen
 * marks are pushed to the other members' hub connections: GET signalr/poll?bearer_token=..&connectionId=..
 * is a long poll answered with the items queued for that connection (see the SignalR stand-in).
 * Uploads of videos, sounds and files are kept by Media and served back under media/uploads/.
 */
public final class Chat {

    private static final int MESSAGES_PER_PAGE = 20;
    private static final long POLL_MS = 20_000;
    private static final long CONNECTION_IDLE_MS = 60_000;
    /** The member id of the admin side of a support conversation. */
    private static final int ADMIN = 0;
    private static final int TYPE_CLIENT_TO_ADMIN = 2;
    private static final int TYPE_CLIENT_TO_CLIENT = 3;

    private static final class Conversation {
        String id;
        int appId;
        int type;
        final List<Integer> members = new ArrayList<>();
        final List<JsonObject> messages = new ArrayList<>();
    }

    private static final class Connection {
        int userId;
        long lastPoll;
        final JsonArray queue = new JsonArray();
    }

    /** How many coming sends to refuse with a server error, as a server that is down does; tests set it. */
    public int refuseSends;

    private final Backend backend;
    private final JsonObject greetings;
    private final List<Conversation> conversations = new ArrayList<>();
    private final Map<String, Connection> connections = new HashMap<>();
    private int nextConversation;
    private int nextMessage;
    private int nextUpload;

    Chat(Backend backend) {
        this.backend = backend;
        JsonObject seed = Backend.seed("chat.json").getAsJsonObject();
        greetings = seed.getAsJsonObject("supportGreetings");
        for (JsonElement element : seed.getAsJsonArray("conversations")) {
            JsonObject data = element.getAsJsonObject();
            Conversation conversation = new Conversation();
            conversation.id = data.get("id").getAsString();
            conversation.appId = data.get("appId").getAsInt();
            conversation.type = data.get("type").getAsInt();
            for (JsonElement member : data.getAsJsonArray("members")) {
                conversation.members.add(member.getAsInt());
            }
            for (JsonElement message : data.getAsJsonArray("messages")) {
                JsonObject m = message.getAsJsonObject();
                m.addProperty("conversationId", conversation.id);
                nextMessage = Math.max(nextMessage, m.get("id").getAsInt());
                conversation.messages.add(m);
            }
            conversations.add(conversation);
            nextConversation++;
        }
        backend.on("GET", "api/Chat/App", call -> {
            JsonObject user = backend.accounts.require(call);
            if (user != null) {
                JsonArray out = new JsonArray();
                for (Conversation c : conversationsOf(user)) {
                    out.add(conversation(c, user));
                }
                call.json(out);
            }
        });
        backend.on("GET", "api/v2/Chat/App", call -> {
            JsonObject user = backend.accounts.require(call);
            if (user == null) {
                return;
            }
            String search = lower(call.query("search"));
            List<JsonObject> found = new ArrayList<>();
            for (Conversation c : conversationsOf(user)) {
                JsonObject model = conversation(c, user);
                for (JsonElement member : model.getAsJsonArray("members")) {
                    if (fullName(member.getAsJsonObject()).contains(search)) {
                        found.add(model);
                        break;
                    }
                }
            }
            call.json(page(found, "conversationId", call.query("conversationId"), count(call)));
        });
        backend.on("GET", "api/v2/Chat/App/Search", call -> {
            JsonObject user = backend.accounts.require(call);
            if (user == null) {
                return;
            }
            String search = lower(call.query("search"));
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement element : backend.accounts.users) {
                JsonObject other = element.getAsJsonObject();
                if (other.get("appId").getAsInt() == appId(user) && id(other) != id(user)
                        && direct(user, id(other)) == null && fullName(other).contains(search)) {
                    found.add(member(id(other)));
                }
            }
            call.json(page(found, "id", call.query("clientId"), count(call)));
        });
        backend.on("GET", "api/v2/Chat/App/{conversationId}", call -> {
            JsonObject user = backend.accounts.require(call);
            Conversation c = user == null ? null : memberOf(call, user, call.param("conversationId"));
            if (c == null) {
                return;
            }
            String before = call.query("messageId");
            List<JsonObject> older = new ArrayList<>();
            for (int i = c.messages.size() - 1; i >= 0; i--) {
                JsonObject m = c.messages.get(i);
                if (before == null || m.get("id").getAsInt() < Integer.parseInt(before)) {
                    older.add(message(m, user));
                }
            }
            JsonObject page = new JsonObject();
            page.addProperty("isLast", older.size() <= MESSAGES_PER_PAGE);
            JsonArray data = new JsonArray();
            older.stream().limit(MESSAGES_PER_PAGE).forEach(data::add);
            page.add("data", data);
            call.json(page);
        });
        backend.on("GET", "api/Chat/App/Support", call -> {
            JsonObject user = backend.accounts.require(call);
            if (user != null) {
                call.json(conversation(support(user), user));
            }
        });
        backend.on("POST", "api/Chat/App", call -> {
            JsonObject user = backend.accounts.require(call);
            if (user != null && refuseSends > 0) {
                refuseSends--;
                call.error(503, "AN_INTERNAL_SERVER_ERROR");
            } else if (user != null) {
                send(call, user, call.json().getAsJsonObject());
            }
        });
        backend.on("PUT", "api/Chat/App", call -> {
            JsonObject user = backend.accounts.require(call);
            JsonObject edited = user == null ? null : call.json().getAsJsonObject();
            JsonObject m = edited == null ? null : own(call, user, edited.get("id").getAsInt());
            if (m != null) {
                m.addProperty("body", edited.get("body").getAsString());
                call.json(message(m, user));
            }
        });
        backend.on("DELETE", "api/Chat/App", call -> {
            JsonObject user = backend.accounts.require(call);
            String id = call.query("messageId");
            JsonObject m = user == null || id == null ? null : own(call, user, Integer.parseInt(id));
            if (m != null) {
                find(m.get("conversationId").getAsString()).messages.remove(m);
                call.json(message(m, user));
            }
        });
        backend.on("PUT", "api/Chat/Seen", call -> {
            JsonObject user = backend.accounts.require(call);
            JsonObject body = user == null ? null : call.json().getAsJsonObject();
            Conversation c = body == null ? null : memberOf(call, user, body.get("conversationId").getAsString());
            if (c == null) {
                return;
            }
            int upTo = body.get("messageId").getAsInt();
            for (JsonObject m : c.messages) {
                if (owner(m) != id(user) && m.get("id").getAsInt() <= upTo) {
                    m.addProperty("status", 1);
                }
            }
            JsonObject seen = new JsonObject();
            seen.addProperty("conversationId", c.id);
            seen.addProperty("messageId", upTo);
            push(c, id(user), "Seen", other -> seen);
        });
        backend.on("PUT", "api/Chat/IsTyping", call -> {
            JsonObject user = backend.accounts.require(call);
            JsonObject body = user == null ? null : call.json().getAsJsonObject();
            Conversation c = body == null ? null : memberOf(call, user, body.get("conversationId").getAsString());
            if (c != null) {
                JsonObject typing = new JsonObject();
                typing.addProperty("conversationId", c.id);
                push(c, id(user), "IsTyping", other -> typing);
            }
        });
        backend.on("POST", "api/Upload/Video", call -> upload(call, "video", "mp4"));
        backend.on("POST", "api/Upload/Sound", call -> upload(call, "audio", "m4a"));
        backend.on("POST", "api/Upload/File", call -> upload(call, "file", null));
        backend.on("GET", "signalr/poll", this::poll);
    }

    // --- conversations --------------------------------------------------------------------------

    private List<Conversation> conversationsOf(JsonObject user) {
        List<Conversation> out = new ArrayList<>();
        for (Conversation c : conversations) {
            if (c.appId == appId(user) && c.members.contains(id(user)) && !c.messages.isEmpty()) {
                out.add(c);
            }
        }
        out.sort(Comparator.comparingLong((Conversation c) -> last(c).get("createdOn").getAsLong()).reversed());
        return out;
    }

    private Conversation find(String id) {
        for (Conversation c : conversations) {
            if (c.id.equals(id)) {
                return c;
            }
        }
        return null;
    }

    /** The conversation, or null after answering an error when the user is not one of its members. */
    private Conversation memberOf(Backend.Call call, JsonObject user, String id) {
        Conversation c = find(id);
        if (c == null || !c.members.contains(id(user))) {
            call.error(400, "ERROR_CLIENT_ID_IS_INCORRECT");
            return null;
        }
        return c;
    }

    private Conversation direct(JsonObject user, int otherId) {
        for (Conversation c : conversations) {
            if (c.type == TYPE_CLIENT_TO_CLIENT && c.members.contains(id(user)) && c.members.contains(otherId)) {
                return c;
            }
        }
        return null;
    }

    /**
     * The user's conversation with the admin; a new one starts with a greeting: the app's own from
     * chat.json, else a plain one that names the app.
     */
    private Conversation support(JsonObject user) {
        for (Conversation c : conversations) {
            if (c.type == TYPE_CLIENT_TO_ADMIN && c.members.contains(id(user))) {
                return c;
            }
        }
        Conversation c = create(user, TYPE_CLIENT_TO_ADMIN, ADMIN);
        JsonElement greeting = greetings.get(String.valueOf(appId(user)));
        JsonObject m = new JsonObject();
        m.addProperty("body", greeting != null ? greeting.getAsString() : "Welcome to " + backend.apps.app(appId(user))
                .getAsJsonObject("config").getAsJsonObject("appBrand").get("name").getAsString() + " support. How can we help you?");
        m.addProperty("randomId", "greeting-" + c.id);
        add(c, ADMIN, m);
        return c;
    }

    private Conversation create(JsonObject user, int type, int otherId) {
        Conversation c = new Conversation();
        c.id = "c" + (++nextConversation);
        c.appId = appId(user);
        c.type = type;
        c.members.add(id(user));
        c.members.add(otherId);
        conversations.add(c);
        return c;
    }

    /** The conversation as ChatConversationModel reads it, for the user: the other members, first. */
    private JsonObject conversation(Conversation c, JsonObject user) {
        JsonObject out = new JsonObject();
        out.addProperty("conversationId", c.id);
        int unseen = 0;
        for (JsonObject m : c.messages) {
            if (owner(m) != id(user) && m.get("status").getAsInt() == 0) {
                unseen++;
            }
        }
        out.addProperty("amountOfNewMessages", unseen);
        out.addProperty("type", c.type);
        out.add("lastMessage", c.messages.isEmpty() ? JsonNull.INSTANCE : message(last(c), user));
        JsonArray members = new JsonArray();
        for (int member : c.members) {
            if (member != id(user)) {
                members.add(member(member));
            }
        }
        out.add("members", members);
        return out;
    }

    private static JsonObject last(Conversation c) {
        return c.messages.get(c.messages.size() - 1);
    }

    /** A member as ChatMember reads it; the admin has id 0 and no name. */
    private JsonObject member(int id) {
        JsonObject out = new JsonObject();
        out.addProperty("id", id);
        if (id == ADMIN) {
            out.addProperty("memberType", 0);
            out.add("firstName", JsonNull.INSTANCE);
            out.add("lastName", JsonNull.INSTANCE);
            out.add("imageName", JsonNull.INSTANCE);
            return out;
        }
        JsonObject user = backend.accounts.byId(id);
        out.addProperty("memberType", 1);
        for (String key : new String[]{"firstName", "lastName", "imageName"}) {
            JsonElement value = user == null ? null : user.get(key);
            out.add(key, value == null ? JsonNull.INSTANCE : value);
        }
        return out;
    }

    // --- messages -------------------------------------------------------------------------------

    private void send(Backend.Call call, JsonObject user, JsonObject sent) {
        Conversation c;
        JsonElement conversationId = sent.get("conversationId");
        if (conversationId != null && !conversationId.isJsonNull()) {
            c = memberOf(call, user, conversationId.getAsString());
        } else {
            c = null;
            JsonArray members = sent.has("members") && sent.get("members").isJsonArray() ? sent.getAsJsonArray("members") : new JsonArray();
            for (JsonElement element : members) {
                JsonObject member = element.getAsJsonObject();
                if (member.get("memberType").getAsInt() == 0) {
                    c = support(user);
                } else {
                    JsonObject other = backend.accounts.byId(member.get("id").getAsInt());
                    if (other != null && other != user && other.get("appId").getAsInt() == appId(user)) {
                        c = direct(user, id(other)) != null ? direct(user, id(other)) : create(user, TYPE_CLIENT_TO_CLIENT, id(other));
                    }
                }
            }
            if (c == null) {
                call.error(400, "ERROR_CLIENT_ID_IS_INCORRECT");
            }
        }
        if (c == null) {
            return;
        }
        String randomId = string(sent, "randomId");
        for (JsonObject m : c.messages) {
            if (!randomId.isEmpty() && randomId.equals(string(m, "randomId"))) {
                call.json(message(m, user));
                return;
            }
        }
        JsonObject m = add(c, id(user), sent);
        call.json(message(m, user));
        push(c, id(user), "addMessage", other -> message(m, other));
    }

    /** Stores a new message of the owner from what the client sent. */
    private JsonObject add(Conversation c, int ownerId, JsonObject sent) {
        JsonObject m = new JsonObject();
        m.addProperty("id", ++nextMessage);
        m.addProperty("createdOn", System.currentTimeMillis());
        m.addProperty("status", 0);
        m.addProperty("ownerId", ownerId);
        JsonElement location = sent.get("location");
        boolean hasLocation = location != null && !location.isJsonNull();
        m.addProperty("type", hasLocation ? 1 : 0);
        m.addProperty("conversationId", c.id);
        m.addProperty("randomId", string(sent, "randomId"));
        m.addProperty("body", string(sent, "body"));
        m.add("location", hasLocation ? location : JsonNull.INSTANCE);
        JsonElement attachments = sent.get("attachments");
        m.add("attachments", attachments != null && attachments.isJsonArray() ? attachments : new JsonArray());
        c.messages.add(m);
        return m;
    }

    /** The user's own message, or null after answering an error. */
    private JsonObject own(Backend.Call call, JsonObject user, int messageId) {
        for (Conversation c : conversations) {
            for (JsonObject m : c.messages) {
                if (m.get("id").getAsInt() == messageId && owner(m) == id(user)) {
                    return m;
                }
            }
        }
        call.error(400, "ERROR_CLIENT_ID_IS_INCORRECT");
        return null;
    }

    /** The message as ChatMessage reads it, for the viewer. */
    private JsonObject message(JsonObject m, JsonObject viewer) {
        JsonObject out = m.deepCopy();
        out.remove("ownerId");
        out.addProperty("isOwn", viewer != null && owner(m) == id(viewer));
        out.add("owner", member(owner(m)));
        return out;
    }

    private static int owner(JsonObject m) {
        return m.get("ownerId").getAsInt();
    }

    // --- uploads --------------------------------------------------------------------------------

    /** Keeps the file of the multipart part and answers its stored name; a video gets a thumbnail. */
    private void upload(Backend.Call call, String field, String extension) throws Exception {
        if (backend.accounts.require(call) == null) {
            return;
        }
        String[] filename = new String[1];
        byte[] data = part(call, field, filename);
        if (data == null || data.length == 0) {
            call.error(400, "NO_FILE");
            return;
        }
        String original = filename[0] == null ? field : filename[0];
        String ext = extension != null ? extension
                : original.contains(".") ? original.substring(original.lastIndexOf('.') + 1) : "bin";
        String name = "chat-" + (++nextUpload) + "." + ext;
        backend.media.put(name, data);
        JsonObject file = new JsonObject();
        file.addProperty("fileName", name);
        file.addProperty("displayName", original);
        if (field.equals("video")) {
            String thumbnail = "chat-" + nextUpload + "-thumb.png";
            backend.media.put(thumbnail, backend.media.file("video_thumbnail.png"));
            file.addProperty("thumbnail", thumbnail);
        }
        JsonArray files = new JsonArray();
        files.add(file);
        call.json(files);
    }

    /** The bytes of the multipart/form-data part with this name (its file name in filename[0]), or null. */
    private static byte[] part(Backend.Call call, String name, String[] filename) {
        String type = call.header("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) {
            return null;
        }
        byte[] body = call.bytes();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String boundary = "--" + type.substring(at + 9).replace("\"", "").trim();
        for (int start = text.indexOf(boundary); start >= 0; ) {
            int next = text.indexOf(boundary, start + boundary.length());
            if (next < 0) {
                break;
            }
            int headersEnd = text.indexOf("\r\n\r\n", start);
            String headers = text.substring(start, Math.max(start, headersEnd));
            if (headersEnd > 0 && headersEnd < next && headers.contains("name=\"" + name + "\"")) {
                int f = headers.indexOf("filename=\"");
                if (f >= 0) {
                    filename[0] = headers.substring(f + 10, headers.indexOf('"', f + 10));
                }
                byte[] out = new byte[next - 2 - (headersEnd + 4)];
                System.arraycopy(body, headersEnd + 4, out, 0, out.length);
                return out;
            }
            start = next;
        }
        return null;
    }

    // --- hub ------------------------------------------------------------------------------------

    private interface PerUser {
        JsonObject payload(JsonObject user);
    }

    /** Queues the hub call for every connection of the conversation's members but the sender. */
    private void push(Conversation c, int senderId, String method, PerUser payload) {
        long now = System.currentTimeMillis();
        for (Iterator<Connection> it = connections.values().iterator(); it.hasNext(); ) {
            Connection connection = it.next();
            if (now - connection.lastPoll > CONNECTION_IDLE_MS) {
                it.remove();
            } else if (connection.userId != senderId && c.members.contains(connection.userId)) {
                JsonObject item = new JsonObject();
                item.addProperty("hub", "ChatHub");
                item.addProperty("method", method);
                JsonArray args = new JsonArray();
                args.add(payload.payload(backend.accounts.byId(connection.userId)));
                item.add("args", args);
                connection.queue.add(item);
            }
        }
        backend.notifyAll();
    }

    /** Whether the user's app holds a hub connection, one that has polled lately: tests wait for it. */
    public boolean connected(int userId) {
        synchronized (backend) {
            long now = System.currentTimeMillis();
            return connections.values().stream().anyMatch(c -> c.userId == userId && now - c.lastPoll <= CONNECTION_IDLE_MS);
        }
    }

    /**
     * The long poll: the first request of a connection is answered at once (the client is then
     * Connected), later ones when items are queued or after POLL_MS.
     * Runs under the backend's lock, which wait() gives up while the poll waits.
     */
    private void poll(Backend.Call call) throws InterruptedException {
        JsonObject user = backend.accounts.require(call);
        String id = call.query("connectionId");
        if (user == null || id == null) {
            return;
        }
        Connection connection = connections.get(id);
        long end = System.currentTimeMillis() + POLL_MS;
        if (connection == null) {
            connection = new Connection();
            connection.userId = id(user);
            connections.put(id, connection);
            end = 0;
        }
        connection.lastPoll = System.currentTimeMillis();
        for (long left; connection.queue.size() == 0 && (left = end - System.currentTimeMillis()) > 0; ) {
            backend.wait(left);
        }
        connection.lastPoll = System.currentTimeMillis();
        call.json(connection.queue.deepCopy());
        while (connection.queue.size() > 0) {
            connection.queue.remove(0);
        }
    }

    // --- helpers --------------------------------------------------------------------------------

    /** The page of items after the one whose key is the cursor, as PaginationResponse reads it. */
    private static JsonObject page(List<JsonObject> items, String key, String cursor, int count) {
        int from = 0;
        if (cursor != null) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).get(key).getAsString().equals(cursor)) {
                    from = i + 1;
                }
            }
        }
        JsonArray data = new JsonArray();
        for (int i = from; i < Math.min(items.size(), from + count); i++) {
            data.add(items.get(i));
        }
        JsonObject page = new JsonObject();
        page.addProperty("isLast", from + count >= items.size());
        page.add("data", data);
        return page;
    }

    private static int count(Backend.Call call) {
        String count = call.query("count");
        return count == null ? 10 : Integer.parseInt(count);
    }

    private static String fullName(JsonObject member) {
        return lower(string(member, "firstName") + " " + string(member, "lastName"));
    }

    private static String lower(String text) {
        return text == null ? "" : text.trim().toLowerCase();
    }

    private static String string(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static int id(JsonObject user) {
        return user.get("id").getAsInt();
    }

    private static int appId(JsonObject user) {
        return user.get("appId").getAsInt();
    }
}
