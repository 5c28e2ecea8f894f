package com.ralvevex.app7548.gallery;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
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

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;

import backend.Backend;

/** The gallery and media screens as a user works them in the tests: launch, drawer, rows, clicks. */
final class GalleryScreen {

    final AppHost host = new AppHost();
    private int mAppId;
    /** The signed-in user's access token, or null for a guest. */
    private String mToken;

    static Backend backend() {
        return AppHost.backend();
    }

    /** Signs the user in as an earlier session of the app left it: tokens and account stored. */
    GalleryScreen signedIn(int appId, String email) {
        JsonObject user = backend().accounts.find(appId, email).deepCopy();
        user.remove("password");
        user.add("settings", new JsonParser().parse("{\"showNotifications\":true,\"language\":0,\"currencyId\":1}"));
        JsonObject tokens = backend().accounts.issueTokens(user);
        mToken = tokens.get("access_token").getAsString();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("ACCESS_TOKEN_PREF", tokens.get("access_token").getAsString())
                .putString("REFRESH_TOKEN_PREF", tokens.get("refresh_token").getAsString())
                .putString("ACCOUNT_PREF", user.toString())
                .commit();
        return this;
    }

    /** Starts the app from the launcher and waits for its first section. */
    GalleryScreen launch(int appId) {
        mAppId = appId;
        host.startLauncher(SplashActivity.class, new Intent().putExtra("APP_ID_EXTRA", appId));
        assertTrue("first section", host.waitFor(() -> top() != null));
        return this;
    }

    /** Opens the drawer with a toolbar's menu button and picks the section by its title. */
    GalleryScreen drawer(String title) {
        host.openSection(title);
        return this;
    }

    /** Runs the app's clock on for the time, drawing its window each frame as the screen does. */
    void frames(long millis) {
        for (long t = 0; t < millis; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            View decor = activity().getWindow().getDecorView();
            decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
        }
        host.settle(200);
    }

    /** The visible views of the type under the root. */
    static void views(View root, Class<?> type, List<View> out) {
        if (root.getVisibility() != View.VISIBLE) {
            return;
        }
        if (type.isInstance(root)) {
            out.add(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            views(((ViewGroup) root).getChildAt(i), type, out);
        }
    }

    /** Asks the backend's API as the app does, with the app id and the user's token. */
    JsonElement api(String method, String path) {
        return api(method, path, null);
    }

    JsonElement api(String method, String path, String json) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(backend().url() + "api/" + path).openConnection();
            connection.setRequestMethod(method);
            connection.setRequestProperty("appId", String.valueOf(mAppId));
            if (mToken != null) {
                connection.setRequestProperty("Authorization", "Bearer " + mToken);
            }
            if (json != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(json.getBytes(StandardCharsets.UTF_8));
                }
            }
            try (InputStream in = connection.getInputStream()) {
                return new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A swipe from right to left across the view, and the frames that let it settle. */
    void swipeLeft(View view) {
        long down = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        float x = view.getWidth() * 0.9f;
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 8; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, x - i * view.getWidth() * 0.1f, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 90, MotionEvent.ACTION_UP, x - view.getWidth() * 0.8f, y, 0));
        frames(1000);
    }

    /** Two quick taps at the view's centre. */
    void doubleTap(View view) {
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        for (int tap = 0; tap < 2; tap++) {
            long down = SystemClock.uptimeMillis();
            view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + 30, MotionEvent.ACTION_UP, x, y, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        host.settle(300);
    }

    Activity activity() {
        return host.current();
    }

    /** The fragment on top of the screen. */
    Fragment top() {
        Activity activity = activity();
        if (!(activity instanceof FragmentActivity)) {
            return null;
        }
        List<Fragment> fragments = ((FragmentActivity) activity).getSupportFragmentManager().getFragments();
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

    /** Waits until the list with this id on the top screen shows at least count rows. */
    RecyclerView list(int id, int count) {
        host.waitFor(() -> top() != null && top().getView().findViewById(id) != null
                && ((RecyclerView) top().getView().findViewById(id)).getChildCount() >= count);
        RecyclerView list = top().getView().findViewById(id);
        assertTrue("rows " + count, list.getChildCount() >= count);
        return list;
    }

    /** Waits until the activity's window shows the text. */
    boolean awaitText(String text) {
        return host.waitFor(() -> AppHost.texts(activity().getWindow().getDecorView()).contains(text));
    }

    /** The shown view with the text, or the row or button around it that takes a tap. */
    View clickable(String text) {
        View view = view(activity().getWindow().getDecorView(), text, true);
        assertNotNull("no " + text + " on the screen", view);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Scrolls the list, row by row, until a row shows the text, and answers that row. */
    View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            int position = i;
            list.scrollToPosition(position);
            host.waitFor(() -> list.getLayoutManager().findViewByPosition(position) != null);
            for (int child = 0; child < list.getChildCount(); child++) {
                if (AppHost.texts(list.getChildAt(child)).contains(text)) {
                    return list.getChildAt(child);
                }
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    void click(View view) {
        assertNotNull(view);
        view.performClick();
        host.settle(800);
    }

    void back() {
        activity().onBackPressed();
        host.settle(1000);
    }

    /** The first text view under the root showing the text (a visible one if asked), or null. */
    static View view(View root, String text, boolean visible) {
        if (visible && root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = view(((ViewGroup) root).getChildAt(i), text, visible);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

}
