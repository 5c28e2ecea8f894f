package com.ralvevex.app7548.feed;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralvevex.app7548.AppHost;
import com.ralvevex.app7548.R;
import com.ralvevex.app7548.activity.splash.SplashActivity;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import backend.Backend;

/** The feed as a user sees and works it in the tests: launch, rows, texts, clicks, backend calls. */
final class FeedScreen {

    final AppHost host = new AppHost();
    final int appId;
    /** The signed-in user's access token, or null for a guest. */
    String token;

    FeedScreen(int appId) {
        this.appId = appId;
        // A user who has already seen the sign-in popup, which a guest gets 20 s after the start.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("LOGIN_DIALOG_SHOWN_PREF", true).commit();
    }

    /** Signs the user in as an earlier session of the app left it: tokens and account stored. */
    FeedScreen signedIn(String email) {
        JsonObject user = backend().accounts.find(appId, email).deepCopy();
        user.remove("password");
        user.add("settings", new JsonParser().parse("{\"showNotifications\":true,\"language\":0,\"currencyId\":1}"));
        JsonObject tokens = backend().accounts.issueTokens(user);
        token = tokens.get("access_token").getAsString();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("ACCESS_TOKEN_PREF", token)
                .putString("REFRESH_TOKEN_PREF", tokens.get("refresh_token").getAsString())
                .putString("ACCOUNT_PREF", user.toString())
                .commit();
        return this;
    }

    /** Starts the app from the launcher and waits for the feed, its first section, to show rows. */
    FeedScreen launch() {
        host.startLauncher(SplashActivity.class, new Intent().putExtra("APP_ID_EXTRA", appId));
        assertTrue("feed rows", host.waitFor(() -> list() != null && list().getChildCount() > 0));
        return this;
    }

    static Backend backend() {
        return AppHost.backend();
    }

    Activity activity() {
        return host.current();
    }

    RecyclerView list() {
        Activity activity = activity();
        return activity == null ? null : activity.findViewById(R.id.feed_list);
    }

    /** The fragment on top of the screen. */
    Fragment top() {
        List<Fragment> fragments = ((FragmentActivity) activity()).getSupportFragmentManager().getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            if (fragments.get(i) != null && fragments.get(i).isResumed() && fragments.get(i).getView() != null) {
                return fragments.get(i);
            }
        }
        return null;
    }

    /** Waits until the top fragment's class name contains the part. */
    Fragment awaitTop(String namePart) {
        host.waitFor(() -> top() != null && top().getClass().getSimpleName().contains(namePart));
        assertTrue("screen " + namePart + ", not " + top(), top().getClass().getSimpleName().contains(namePart));
        return top();
    }

    /** Scrolls the list from its top until a row shows the text, and answers that row. */
    View row(String text) {
        return row(list(), text);
    }

    View row(RecyclerView list, String text) {
        return row(list, text, true);
    }

    private View row(RecyclerView list, String text, boolean fromTop) {
        if (fromTop) {
            list.scrollToPosition(0);
            host.waitFor(() -> list.getAdapter().getItemCount() == 0 || list.getLayoutManager().findViewByPosition(0) != null);
        }
        // Rows of the next page show once it has come.
        View[] found = new View[1];
        if (!host.waitFor(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (AppHost.texts(list.getChildAt(i)).contains(text)) {
                    found[0] = list.getChildAt(i);
                    return true;
                }
            }
            list.scrollBy(0, 250);
            return false;
        })) {
            throw new AssertionError("no row shows " + text);
        }
        return found[0];
    }

    /** Waits until a view of the screen shows the text. */
    boolean awaitText(String text) {
        return host.waitFor(() -> AppHost.texts(activity().getWindow().getDecorView()).contains(text));
    }

    /** Scrolls the list until the row's middle is at the list's middle, where a row takes the focus. */
    View centered(String text) {
        View row = row(text);
        list().scrollBy(0, row.getTop() + row.getHeight() / 2 - list().getHeight() / 2);
        host.settle(1000);
        return row(list(), text, false);
    }

    void click(View root, int id) {
        View view = root.findViewById(id);
        assertNotNull("view " + RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id), view);
        view.performClick();
        host.settle(500);
    }

    void back() {
        activity().onBackPressed();
        host.settle(1000);
    }

    /** The backend's answer to an API call of this app, with the signed-in user's token. */
    JsonElement api(String method, String path, String json) {
        try {
            HttpURLConnection http = (HttpURLConnection) new URL(backend().url() + "api/" + path).openConnection();
            http.setRequestMethod(method);
            http.setRequestProperty("appId", String.valueOf(appId));
            if (token != null) {
                http.setRequestProperty("Authorization", "bearer " + token);
            }
            if (json != null) {
                http.setDoOutput(true);
                http.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = http.getOutputStream()) {
                    out.write(json.getBytes(StandardCharsets.UTF_8));
                }
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = http.getResponseCode() < 400 ? http.getInputStream() : http.getErrorStream()) {
                for (int b; in != null && (b = in.read()) >= 0; ) {
                    body.write(b);
                }
            }
            String text = body.toString("UTF-8");
            return text.isEmpty() ? null : new JsonParser().parse(text);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The post of this app that the feed shows with the description, as the backend answers it. */
    JsonObject post(String description) {
        for (String after = ""; ; ) {
            JsonObject page = api("GET", "v2/Feed/App/Pagination" + after, null).getAsJsonObject();
            for (JsonElement post : page.getAsJsonArray("data")) {
                JsonElement text = post.getAsJsonObject().get("description");
                if (text != null && !text.isJsonNull() && text.getAsString().equals(description)) {
                    return post.getAsJsonObject();
                }
                after = "?feedId=" + post.getAsJsonObject().get("id").getAsInt();
            }
            if (page.get("isLast").getAsBoolean()) {
                return null;
            }
        }
    }
}
