/*
 * Checks how a session ends and how it survives an expired token against the test backend. The two
 * drawer and menu log-out tests keep the access token from before the log-out and call the profile
 * endpoint with it afterwards. A 401 then shows the server dropped the session, not just the app's
 * stored copy. The refresh test shortens the backend's token lifetime only for the sign-in, then
 * waits for that token to expire before opening a screen that needs the profile.
 */
package com.ralvevex.app7548.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.ralvevex.app7548.AppHost;
import com.ralvevex.app7548.R;
import com.ralvevex.app7548.activity.privateapp.LoginOneActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Log out from the drawer and the profile menu, and staying signed in when the token expires. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {

    @Test
    public void blueberryDrawerLogOutEndsTheSessionOnTheServer() throws Exception {
        Ui ui = new Ui().launch(7548).signIn("My account", "anna@mail.example", "secret1");
        ui.signedIn();
        String token = ui.accounts().restoreAccessToken();
        // A 200 before the log-out shows the token was valid, so the later 401 comes from the
        // log-out.
        assertEquals(200, Ui.call("GET", "api/Client/AppProfile", token).status);
        ui.drawer("Log out");
        assertTrue(ui.waitFor(() -> !ui.accounts().isAccountExist() && !ui.accounts().isTokenExist()));
        assertEquals(401, Ui.call("GET", "api/Client/AppProfile", token).status);
        ui.drawer("My account").see("Already have an account?");
    }

    @Test
    public void substanceProfileMenuLogOut() throws Exception {
        Ui ui = new Ui().launch(7549).signIn("Log in", "anna@mail.example", "secret1");
        ui.signedIn();
        String token = ui.accounts().restoreAccessToken();
        ui.drawer("Anna Smith").see("My posts");
        ui.menuItem(R.id.menu_item_logout);
        assertTrue(ui.waitFor(() -> !ui.accounts().isAccountExist()));
        assertEquals(401, Ui.call("GET", "api/Client/AppProfile", token).status);
    }

    @Test
    public void privateAppReturnsToItsLoginAfterLogOut() {
        Ui ui = new Ui().launch(7551);
        ui.type(R.id.email_edit, "anna@mail.example").type(R.id.password_edit, "secret1").press(R.id.login_btn);
        ui.signedIn();
        ui.drawer("Log out");
        // In the private app 7551, log-out goes back to its login screen rather than staying on
        // the menu.
        assertTrue(ui.waitFor(() -> ui.activity() instanceof LoginOneActivity));
        assertFalse(ui.accounts().isAccountExist());
    }

    @Test
    public void anExpiredTokenIsRefreshedAndTheRequestSentAgain() throws Exception {
        Ui ui = new Ui().launch(7548);
        long lifetime = AppHost.backend().accounts.tokenLifetimeMs;
        AppHost.backend().accounts.tokenLifetimeMs = 3000;
        try {
            ui.signIn("My account", "ben@mail.example", "secret1").signedIn();
        } finally {
            AppHost.backend().accounts.tokenLifetimeMs = lifetime;
        }
        String expired = ui.accounts().restoreAccessToken();
        assertTrue(ui.waitFor(() -> Ui.call("GET", "api/Client/AppProfile", expired).status == 401));
        ui.drawer("My account").see("Ben Jones");
        // Showing the profile once the old token has expired means the app got a new token and
        // resent the request, so the stored token now differs from the expired one.
        assertNotEquals(expired, ui.accounts().restoreAccessToken());
        assertEquals(200, Ui.call("GET", "api/Client/AppProfile", ui.accounts().restoreAccessToken()).status);
        assertTrue(ui.accounts().isAccountExist());
    }
}
