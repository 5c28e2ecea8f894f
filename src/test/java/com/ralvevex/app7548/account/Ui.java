package com.ralvevex.app7548.account;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralvevex.app7548.AppHost;
import com.ralvevex.app7548.R;
import com.ralvevex.app7548.activity.base.BaseActivity;
import com.ralvevex.app7548.component.AccountManager;
import com.ralvevex.app7548.activity.splash.SplashActivity;
import com.ralvevex.app7548.model.account.Account;

import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/** What a user does on the screen: find what is shown, type, press. */
final class Ui {

    final AppHost host = new AppHost();

    /** Launches the app with the app id and waits for the menu (or the app's first screen). */
    Ui launch(int appId) {
        host.startLauncher(SplashActivity.class, new Intent().putExtra("APP_ID_EXTRA", appId));
        host.waitFor(() -> !(host.current() instanceof SplashActivity), 10000);
        host.settle(500);
        return this;
    }

    Activity activity() {
        return host.current();
    }

    /** The shown views of the top activity (and its dialogs) that match. */
    List<View> views(Predicate<View> match) {
        List<View> found = new ArrayList<>();
        for (View root : roots()) {
            collect(root, match, found);
        }
        return found;
    }

    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        for (View view : windows()) {
            if (view != null && view.isShown()) {
                roots.add(view);
            }
        }
        return roots;
    }

    @SuppressWarnings("unchecked")
    private static List<View> windows() {
        try {
            Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
            java.lang.reflect.Field views = global.getClass().getDeclaredField("mViews");
            views.setAccessible(true);
            return new ArrayList<>((List<View>) views.get(global));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void collect(View view, Predicate<View> match, List<View> found) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (match.test(view)) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), match, found);
            }
        }
    }

    View byId(int id) {
        List<View> found = views(v -> v.getId() == id);
        return found.isEmpty() ? null : found.get(found.size() - 1);
    }

    boolean shows(String text) {
        return !views(v -> v instanceof TextView && ((TextView) v).getText().toString().contains(text)).isEmpty();
    }

    /** Waits until the text is shown; fails with the screen's texts otherwise. */
    Ui see(String text) {
        assertTrue("not shown: " + text + " in " + texts(), host.waitFor(() -> shows(text), 8000));
        return this;
    }

    List<String> texts() {
        List<String> texts = new ArrayList<>();
        for (View v : views(v -> v instanceof TextView)) {
            texts.add(((TextView) v).getText().toString());
        }
        return texts;
    }

    Ui type(int id, String text) {
        assertTrue("no field " + id, host.waitFor(() -> byId(id) instanceof EditText, 8000));
        ((EditText) byId(id)).setText(text);
        return this;
    }

    Ui press(int id) {
        assertTrue("no view " + id, host.waitFor(() -> byId(id) != null, 8000));
        press(byId(id));
        return this;
    }

    /** Presses the text's view, or the clickable view around it (the last one shown, exact text first). */
    Ui press(String text) {
        see(text);
        List<View> found = views(v -> v instanceof TextView && ((TextView) v).getText().toString().equals(text) && pressable(v));
        if (found.isEmpty()) {
            found = views(v -> v instanceof TextView && ((TextView) v).getText().toString().contains(text));
        }
        press(found.get(found.size() - 1));
        return this;
    }

    private static boolean pressable(View view) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.isClickable()) {
                return true;
            }
        }
        return false;
    }

    void press(View view) {
        View target = view;
        while (!target.isClickable() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        assertTrue("nothing to press at " + view, target.isClickable());
        target.performClick();
        animateDrawers();
        host.settle(300);
    }

    /** Opens the drawer with the toolbar's menu button and picks the item. */
    Ui drawer(String item) {
        List<View> toolbars = views(v -> v instanceof Toolbar);
        for (View toolbar : toolbars) {
            for (int i = 0; i < ((Toolbar) toolbar).getChildCount(); i++) {
                View child = ((Toolbar) toolbar).getChildAt(i);
                if (child instanceof ImageButton) {
                    child.performClick();
                    animateDrawers();
                    return press(item);
                }
            }
        }
        return press(item);
    }

    /** Runs the drawers' slide as their frames would (Robolectric draws no frames). */
    void animateDrawers() {
        for (int frame = 0; frame < 40; frame++) {
            for (View drawer : views(v -> v instanceof DrawerLayout)) {
                drawer.computeScroll();
            }
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
        }
    }

    String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits for a toast with the text. */
    Ui toast(String text) {
        assertTrue("no toast " + text + ", last: " + toast(),
                host.waitFor(() -> ShadowToast.showedToast(text) || toast() != null && toast().contains(text), 8000));
        return this;
    }

    AccountManager accounts() {
        return ((BaseActivity) host.current()).getAccountManager();
    }

    /** Waits until the app has stored an account; returns it. */
    Account signedIn() {
        assertTrue("not signed in, toast " + toast(), waitFor(() -> accounts().isAccountExist()));
        Account account = accounts().restoreAccount();
        host.settle(1500); // the button's morph, then the screen closes
        return account;
    }

    /** A user of its own for a test that changes it: e-mail name-N@mail.example, password secret1. */
    static String newUser(int appId, String name, String phone) {
        JsonObject user = new JsonObject();
        user.addProperty("appId", appId);
        user.addProperty("email", name.toLowerCase() + "-" + System.nanoTime() + "@mail.example");
        user.addProperty("password", "secret1");
        user.addProperty("firstName", name);
        user.addProperty("lastName", "Test");
        user.addProperty("phoneNumber", phone);
        user.addProperty("birthday", "1990-05-17T12:00:00.000+0000");
        JsonObject address = new JsonObject();
        address.addProperty("country", "US");
        address.addProperty("city", "Springfield");
        address.addProperty("address", "1 Main St");
        address.addProperty("zip", "12345");
        user.add("address", address);
        return AppHost.backend().accounts.add(user).get("email").getAsString();
    }

    static JsonObject user(int appId, String email) {
        return AppHost.backend().accounts.find(appId, email);
    }

    /** Signs in from the Blueberry (or Substance) sign-in screen reached from the drawer. */
    Ui signIn(String drawerItem, String email, String password) {
        drawer(drawerItem);
        press(R.id.goToSignInBtn);
        type(R.id.email_edit, email).type(R.id.password_edit, password);
        press(byId(R.id.login_btn) != null ? R.id.login_btn : R.id.loginBtn);
        return this;
    }

    /** A backend answer: status and body. */
    static final class Answer {
        final int status;
        final String body;

        Answer(int status, String body) {
            this.status = status;
            this.body = body;
        }
    }

    /** A call to the backend as a client with the token would make it. */
    static Answer call(String method, String path, String token) {
        try {
            java.net.HttpURLConnection connection = (java.net.HttpURLConnection)
                    new java.net.URL(AppHost.backend().url() + path).openConnection();
            connection.setRequestMethod(method);
            if (token != null) {
                connection.setRequestProperty("Authorization", "bearer " + token);
            }
            int status = connection.getResponseCode();
            java.io.InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            java.util.Scanner body = new java.util.Scanner(in == null ? new java.io.ByteArrayInputStream(new byte[0]) : in, "UTF-8");
            return new Answer(status, body.useDelimiter("\\A").hasNext() ? body.next() : "");
        } catch (java.io.IOException e) {
            return new Answer(-1, String.valueOf(e));
        }
    }

    /** Picks the item of a toolbar's menu, as a tap on it does. */
    Ui menuItem(int id) {
        for (View toolbar : views(v -> v instanceof Toolbar)) {
            android.view.Menu menu = ((Toolbar) toolbar).getMenu();
            if (menu.findItem(id) != null) {
                assertTrue(menu.performIdentifierAction(id, 0));
                host.settle(500);
                return this;
            }
        }
        throw new AssertionError("no menu item " + id);
    }

    boolean waitFor(java.util.function.BooleanSupplier condition) {
        return host.waitFor(condition, 10000);
    }
}
