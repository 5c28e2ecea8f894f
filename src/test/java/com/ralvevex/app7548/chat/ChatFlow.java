package com.ralvevex.app7548.chat;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralvevex.app7548.AppHost;
import com.ralvevex.app7548.R;
import com.ralvevex.app7548.model.chat.ListItem;
import com.ralvevex.app7548.model.chat.chatmessage.ChatMessage;
import com.ralvevex.app7548.recycler.adapter.chat.ChatRoomAdapter;
import com.ralvevex.app7548.service.ChatService;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import backend.Backend;

import static org.junit.Assert.assertTrue;

/**
 * The chat tests' user: starts the app, signs in and walks the screens as a user does, and speaks
 * to the backend as another user's client would (its own HTTP calls with its token).
 */
final class ChatFlow {

    private static final AtomicInteger sUsers = new AtomicInteger();

    final AppHost host = new AppHost();
    final Backend backend = AppHost.backend();

    ChatFlow() {
        // So that the chat rooms of earlier tests do not keep this test's unsent messages for retry.
        AppHost.newEventBus();
    }

    /** A user of the app, made for one test so that no test sees another's messages. */
    static final class User {
        final int appId;
        final String email;
        final String name;
        final int id;
        String token;

        User(int appId, String first, String last) {
            this.appId = appId;
            this.email = first.toLowerCase() + sUsers.incrementAndGet() + "@chat.example";
            this.name = first + " " + last;
            JsonObject user = new JsonObject();
            user.addProperty("appId", appId);
            user.addProperty("email", email);
            user.addProperty("password", "secret1");
            user.addProperty("firstName", first);
            user.addProperty("lastName", last);
            user.addProperty("phoneNumber", "+1555" + (100000 + sUsers.get()));
            id = AppHost.backend().accounts.add(user).get("id").getAsInt();
        }

        /** Signs in through the API as the app does, keeping the access token. */
        User signIn() throws Exception {
            token = call("POST", "Token", "application/x-www-form-urlencoded", "grant_type=password&username="
                    + URLEncoder.encode(email, "UTF-8") + "&password=secret1&appId=" + appId)
                    .getAsJsonObject().get("access_token").getAsString();
            return this;
        }

        /** An API call with this user's token; the JSON answer, or null for an empty one. */
        JsonElement call(String method, String path, String contentType, String body) throws Exception {
            HttpURLConnection connection = (HttpURLConnection) new URL(AppHost.backend().url() + "api/" + path).openConnection();
            connection.setRequestMethod(method);
            connection.setRequestProperty("appId", String.valueOf(appId));
            if (token != null) {
                connection.setRequestProperty("Authorization", "Bearer " + token);
            }
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", contentType);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            int status = connection.getResponseCode();
            try (InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                for (int b; in != null && (b = in.read()) >= 0; ) {
                    bytes.write(b);
                }
                String text = bytes.toString("UTF-8");
                if (status >= 400) {
                    throw new IllegalStateException(method + " " + path + ": " + status + " " + text);
                }
                return text.isEmpty() ? null : new JsonParser().parse(text);
            }
        }

        JsonElement json(String method, String path, String json) throws Exception {
            return call(method, path, "application/json; charset=UTF-8", json);
        }

        /** Sends a text as the chat room does; to a user when conversationId is null. */
        JsonObject send(String conversationId, User to, String text) throws Exception {
            String target = conversationId != null ? "\"conversationId\":\"" + conversationId + "\""
                    : "\"members\":[{\"id\":" + to.id + ",\"memberType\":1}]";
            return json("POST", "Chat/App", "{" + target + ",\"body\":\"" + text + "\",\"randomId\":\""
                    + System.nanoTime() + "\",\"attachments\":[]}").getAsJsonObject();
        }

        /** Sends a message with one attachment (ServerAttachment JSON) to the conversation. */
        JsonObject sendAttachment(String conversationId, String attachment) throws Exception {
            return json("POST", "Chat/App", "{\"conversationId\":\"" + conversationId + "\",\"body\":\"\",\"randomId\":\""
                    + System.nanoTime() + "\",\"attachments\":[" + attachment + "]}").getAsJsonObject();
        }
    }

    /** The row of the shown list (the recycler's child) that shows the text. */
    View rowWith(String text) {
        View view = host.waitForText(text);
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /**
     * Launches the app as a guest and opens the chat, which sends the guest to sign up; goes on
     * to sign in, types the e-mail and password and presses the button. The chat comes back.
     */
    void startSignedIn(User user) {
        host.startApp(user.appId);
        host.openSection("Chat");
        assertTrue("sign-up screen", host.waitFor(() -> host.findId(R.id.goToSignInBtn) != null));
        host.click(host.findId(R.id.goToSignInBtn));
        host.type(R.id.email_edit, user.email);
        host.type(R.id.password_edit, "secret1");
        host.click(host.findId(R.id.login_btn) != null ? host.findId(R.id.login_btn) : host.findId(R.id.loginBtn));
        assertTrue("signed in", host.waitFor(() -> host.findId(R.id.email_edit) == null));
        host.settle(1500);
    }

    Activity activity() {
        return host.current();
    }

    /** The texts shown under the view. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                out.add(((TextView) view).getText().toString());
            } else if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    out.addAll(texts(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return out;
    }

    /** The rows the chat room shows, by their holder's class. */
    List<String> rows() {
        RecyclerView recycler = activity().findViewById(R.id.recycler);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < recycler.getChildCount(); i++) {
            out.add(recycler.getChildViewHolder(recycler.getChildAt(i)).getClass().getSimpleName());
        }
        return out;
    }

    /** The first shown row of the chat room whose holder is of this class. */
    View row(String holder) {
        RecyclerView recycler = activity().findViewById(R.id.recycler);
        View[] found = new View[1];
        assertTrue("row " + holder, host.waitFor(() -> {
            for (int i = 0; i < recycler.getChildCount(); i++) {
                if (recycler.getChildViewHolder(recycler.getChildAt(i)).getClass().getSimpleName().equals(holder)) {
                    found[0] = recycler.getChildAt(i);
                    return true;
                }
            }
            return false;
        }));
        return found[0];
    }

    /** Scrolls the chat room up, as a finger does, until its list holds at least that many items; the room's list. */
    RecyclerView scrollUpUntil(int items) {
        RecyclerView recycler = activity().findViewById(R.id.recycler);
        assertTrue("older messages", host.waitFor(() -> {
            recycler.scrollBy(0, -40);
            return recycler.getAdapter().getItemCount() >= items;
        }));
        return recycler;
    }

    /** The messages with the body that the shown chat room holds, on the screen or scrolled away. */
    List<ChatMessage> messagesWith(String body) {
        List<ChatMessage> out = new ArrayList<>();
        for (View view : host.findAll(v -> v instanceof RecyclerView && ((RecyclerView) v).getAdapter() instanceof ChatRoomAdapter)) {
            for (ListItem item : ((ChatRoomAdapter) ((RecyclerView) view).getAdapter()).getListItems()) {
                if (item instanceof ChatMessage && body.equals(((ChatMessage) item).getBody())) {
                    out.add((ChatMessage) item);
                }
            }
        }
        return out;
    }

    /** Types in the chat room's field and presses Send. */
    void sendText(String text) {
        ((EditText) activity().findViewById(R.id.message_et)).setText(text);
        activity().findViewById(R.id.send_button).performClick();
        host.settle(1500);
    }

    /** Waits for the backend to hold a message of the conversation for which the test holds. */
    JsonObject waitForMessage(User reader, String conversationId, java.util.function.Predicate<JsonObject> test) {
        JsonObject[] found = new JsonObject[1];
        assertTrue("backend message", host.waitFor(() -> {
            try {
                for (JsonElement m : reader.json("GET", "v2/Chat/App/" + conversationId, null).getAsJsonObject().getAsJsonArray("data")) {
                    if (test.test(m.getAsJsonObject())) {
                        found[0] = m.getAsJsonObject();
                        return true;
                    }
                }
                return false;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }));
        return found[0];
    }

    /** Waits for the text on the screen. */
    View waitForText(String text) {
        return host.waitForText(text);
    }

    /** Ends the live connection of this test's app, as log-out does. */
    void stop() {
        ChatService.disconnect(RuntimeEnvironment.getApplication());
        host.settle(200);
    }
}
