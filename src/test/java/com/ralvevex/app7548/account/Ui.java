package com.ralvevex.app7548.account;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralvevex.app7548.AppHost;
import com.ralvevex.app7548.R;
import com.ralvevex.app7548.activity.base.BaseActivity;
import com.ralvevex.app7548.activity.splash.SplashActivity;
import com.ralvevex.app7548.component.AccountManager;
import com.ralvevex.app7548.model.account.Account;

import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

/** What a user of the account screens does, on the test host: launch, open, type, press; and the backend's users. */
final class Ui {

    final AppHost host = new AppHost();

    /** Launches the app with the app id and waits for its first screen (the menu or a private login). */
    Ui launch(int appId) {
        host.startLauncher(SplashActivity.class, new Intent().putExtra("APP_ID_EXTRA", appId));
        host.waitFor(() -> !(host.current() instanceof SplashActivity));
        host.settle(500);
        return this;
    }

    Activity activity() {
        return host.current();
    }

    View byId(int id) {
        return host.findId(id);
    }

    boolean shows(String text) {
        return !host.findAll(v -> v instanceof TextView && ((TextView) v).getText().toString().contains(text)).isEmpty();
    }

    /** Waits until a text containing this one is shown. */
    Ui see(String text) {
        assertTrue("not shown: " + text + " in " + host.texts(), host.waitFor(() -> shows(text)));
        return this;
    }

    Ui type(int id, String text) {
        host.type(id, text);
        return this;
    }

    Ui press(int id) {
        assertTrue("no view " + id + " in " + host.texts(), host.waitFor(() -> byId(id) != null));
        if (byId(id) instanceof CompoundButton) {
            byId(id).performClick(); // a check box toggles, whether or not a click listener answers
            host.settle(300);
        } else {
            host.click(byId(id));
        }
        return this;
    }

    Ui press(String text) {
        host.clickText(text);
        return this;
    }

    void press(View view) {
        host.click(view);
    }

    /** Opens the menu and picks the entry. */
    Ui drawer(String item) {
        host.openSection(item);
        return this;
    }

    /** Picks the item of a toolbar's menu, as a tap on it does. */
    Ui menuItem(int id) {
        for (View toolbar : host.findAll(v -> v instanceof Toolbar)) {
            Menu menu = ((Toolbar) toolbar).getMenu();
            if (menu.findItem(id) != null) {
                assertTrue(menu.performIdentifierAction(id, 0));
                host.settle(500);
                return this;
            }
        }
        throw new AssertionError("no menu item " + id);
    }

    String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits for a toast with the text. */
    Ui toast(String text) {
        assertTrue("no toast " + text + ", last: " + toast(),
                host.waitFor(() -> ShadowToast.showedToast(text) || toast() != null && toast().contains(text)));
        return this;
    }

    boolean waitFor(BooleanSupplier condition) {
        return host.waitFor(condition);
    }

    AccountManager accounts() {
        return ((BaseActivity) host.current()).getAccountManager();
    }

    /** Waits until the app has stored an account, and the sign-in screen has closed; returns it. */
    Account signedIn() {
        assertTrue("not signed in, toast " + toast(), waitFor(() -> accounts().isAccountExist()));
        Account account = accounts().restoreAccount();
        host.settle(1500); // the button's morph, then the screen closes
        return account;
    }

    /** Signs in from the sign-in screen of the login template, reached from the menu entry. */
    Ui signIn(String drawerItem, String email, String password) {
        drawer(drawerItem);
        press(R.id.goToSignInBtn);
        type(R.id.email_edit, email).type(R.id.password_edit, password);
        press(byId(R.id.login_btn) != null ? R.id.login_btn : R.id.loginBtn);
        return this;
    }

    /** A user of its own for a test that changes it: password secret1, a birthday and an address. */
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
            HttpURLConnection connection = (HttpURLConnection) new URL(AppHost.backend().url() + path).openConnection();
            connection.setRequestMethod(method);
            if (token != null) {
                connection.setRequestProperty("Authorization", "bearer " + token);
            }
            int status = connection.getResponseCode();
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            Scanner body = new Scanner(in == null ? new ByteArrayInputStream(new byte[0]) : in, "UTF-8").useDelimiter("\\A");
            return new Answer(status, body.hasNext() ? body.next() : "");
        } catch (IOException e) {
            return new Answer(-1, String.valueOf(e));
        }
    }
}
