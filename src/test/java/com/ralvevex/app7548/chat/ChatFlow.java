package com.ralvevex.app7548.chat;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralvevex.app7548.AppHost;
import com.ralvevex.app7548.R;
import com.ralvevex.app7548.activity.menu.MenuActivity;
import com.ralvevex.app7548.activity.splash.SplashActivity;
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
import java.util.function.BooleanSupplier;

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
        View view = waitForText(text);
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Starts the app of the given id from the launcher. */
    Activity launch(int appId) {
        host.startLauncher(SplashActivity.class, new Intent().putExtra("APP_ID_EXTRA", appId));
        assertTrue("menu shown", host.waitFor(() -> activity() instanceof MenuActivity, 15000));
        host.settle(500);
        return activity();
    }

    /**
     * Picks the drawer entry with this name, as the user does: a swipe from the edge opens the
     * drawer (Substance), or the entry is tapped at once (Blueberry's sliding menu).
     */
    void openSection(String name) {
        DrawerLayout drawerLayout = find(root(), DrawerLayout.class);
        boolean drawer = drawerLayout != null && drawerLayout.getDrawerLockMode(Gravity.START) == DrawerLayout.LOCK_MODE_UNLOCKED;
        if (drawer) {
            drawerLayout.openDrawer(Gravity.START);
            drawFrames(() -> drawerLayout.isDrawerOpen(Gravity.START));
        }
        RecyclerView entries = activity().findViewById(R.id.navigation_recycler);
        for (int i = 0; i < entries.getChildCount(); i++) {
            if (findText(entries.getChildAt(i), name) != null) {
                entries.getChildAt(i).performClick();
                if (drawer) {
                    drawFrames(() -> !drawerLayout.isDrawerVisible(Gravity.START));
                }
                host.settle(1500);
                return;
            }
        }
        throw new AssertionError("no drawer entry " + name);
    }

    /** Draws the screen frame after frame, as the display does, until the condition holds (animations advance on drawing). */
    private void drawFrames(BooleanSupplier until) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        assertTrue("animation ends", host.waitFor(() -> {
            root().draw(canvas);
            return until.getAsBoolean();
        }, 5000));
    }

    /**
     * Launches the app as a guest and opens the chat, which sends the guest to sign up; goes on
     * to sign in, types the e-mail and password and presses the button. The chat comes back.
     */
    void startSignedIn(User user) {
        launch(user.appId);
        openSection("Chat");
        assertTrue("sign-up screen", host.waitFor(() -> activity().findViewById(R.id.goToSignInBtn) != null, 5000));
        activity().findViewById(R.id.goToSignInBtn).performClick();
        assertTrue("sign-in screen", host.waitFor(() -> activity().findViewById(R.id.email_edit) != null, 5000));
        ((EditText) activity().findViewById(R.id.email_edit)).setText(user.email);
        ((EditText) activity().findViewById(R.id.password_edit)).setText("secret1");
        View button = activity().findViewById(R.id.login_btn);
        (button != null ? button : activity().findViewById(R.id.loginBtn)).performClick();
        assertTrue("signed in", host.waitFor(() -> activity().findViewById(R.id.email_edit) == null, 10000));
        host.settle(1500);
    }

    Activity activity() {
        return host.current();
    }

    View root() {
        return activity().getWindow().getDecorView();
    }

    /** Waits until the screen shows the text. */
    View waitForText(String text) {
        View[] found = new View[1];
        assertTrue("shows \"" + text + "\"", host.waitFor(() -> (found[0] = findText(root(), text)) != null, 10000));
        return found[0];
    }

    /** Clicks the view with the text, or the clickable view around it. */
    void click(String text) {
        View view = waitForText(text);
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        host.settle(500);
    }

    /** The first shown view of this class under the view, or null. */
    static <T extends View> T find(View view, Class<T> type) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The shown TextView whose text contains this text, or null. */
    static TextView findText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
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
        }, 10000));
        return found[0];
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
        }, 10000));
        return found[0];
    }

    /** Ends the live connection of this test's app, as log-out does. */
    void stop() {
        ChatService.disconnect(RuntimeEnvironment.getApplication());
        host.settle(200);
    }
}
