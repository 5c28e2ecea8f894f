/*
 * Tests the login dialog the menu offers a guest: absent at 17 seconds, showing by 21, and never
 * shown when the config sets isAuthPopupEnable to false or the user signs in first. loginPopup
 * looks the dialog up by BaseLoginDialogFragment.TAG in the current MenuActivity's fragment
 * manager.
 */
package com.ralvevex.app7548.menu;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.DialogFragment;

import com.ralvevex.app7548.AppHost;
import com.ralvevex.app7548.activity.menu.MenuActivity;
import com.ralvevex.app7548.fragment.account.logindialog.BaseLoginDialogFragment;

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

        // 17 seconds and then 4 more fall on either side of the 20-second delay.
        host.advance(17000);
        assertNull(loginPopup());
        host.advance(4000);
        assertNotNull(loginPopup());
        assertTrue(loginPopup().getDialog().isShowing());
    }

    @Test
    public void noLoginPopupWhenTheConfigDisablesItOrTheUserIsSignedIn() {
        host.startApp(AppHost.backend().apps.derive(7548,
                data -> data.getAsJsonObject("config").addProperty("isAuthPopupEnable", false)));
        host.advance(21000);
        assertNull(loginPopup());

        // A second start of app 7548, whose new MenuActivity is signed in before any time passes.
        MenuActivity menu = host.startApp(7548);
        // The user signs in before the delay is over.
        Session.signIn(menu, 7548, "anna@mail.example", 0);
        host.advance(21000);
        assertNull(loginPopup());
    }

    private DialogFragment loginPopup() {
        return (DialogFragment) ((MenuActivity) host.current()).getSupportFragmentManager().findFragmentByTag(BaseLoginDialogFragment.TAG);
    }
}
