package com.ralvevex.app7548.menu;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.DialogFragment;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ralvevex.app7548.AppHost;
import com.ralvevex.app7548.activity.menu.LoggedUserSessionHelper;
import com.ralvevex.app7548.activity.menu.MenuActivity;
import com.ralvevex.app7548.fragment.account.logindialog.BaseLoginDialogFragment;
import com.ralvevex.app7548.model.account.Account;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The login popup that the menu offers a guest 20 seconds after it shows. */
@RunWith(RobolectricTestRunner.class)
public class LoginPopupTest {

    private final AppHost host = new AppHost();

    @Test
    public void guestGetsTheLoginPopupAfterItsDelay() {
        host.startApp(7548);

        host.advance(18000);
        assertNull(loginPopup());
        host.advance(2500);
        assertNotNull(loginPopup());
        assertTrue(loginPopup().getDialog().isShowing());
    }

    @Test
    public void noLoginPopupWhenTheConfigDisablesItOrTheUserIsSignedIn() {
        host.startApp(AppHost.backend().apps.derive(7548,
                data -> data.getAsJsonObject("config").addProperty("isAuthPopupEnable", false)));
        host.advance(21000);
        assertNull(loginPopup());

        MenuActivity menu = host.startApp(7548);
        // The user signs in before the delay is over, as the sign-in screens store the session.
        JsonObject user = AppHost.backend().accounts.find(7548, "anna@mail.example");
        JsonObject tokens = AppHost.backend().accounts.issueTokens(user);
        menu.getAccountManager().storeToken(tokens.get("access_token").getAsString(), tokens.get("refresh_token").getAsString());
        JsonObject profile = user.deepCopy();
        profile.add("settings", new Gson().fromJson("{\"language\": 0, \"currencyId\": 1}", JsonObject.class));
        LoggedUserSessionHelper.logInUser(menu.getAccountManager(), new Gson().fromJson(profile, Account.class));
        host.advance(21000);
        assertNull(loginPopup());
    }

    private DialogFragment loginPopup() {
        return (DialogFragment) ((MenuActivity) host.current()).getSupportFragmentManager().findFragmentByTag(BaseLoginDialogFragment.TAG);
    }
}
