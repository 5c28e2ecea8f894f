/*
 * Exercises the login popup a guest gets on the menu in three ways: signing in after one wrong
 * password, signing up with a fresh e-mail, and asking for a new password. popup launches the app,
 * moves the host clock past the popup delay and waits for the popup's text, so all three tests
 * start from the open popup. SocialLoginTest reuses popup as well.
 */
package com.ralvevex.app7548.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.ralvevex.app7548.AppHost;
import com.ralvevex.app7548.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The login popup that a guest gets 20 s after the menu opens: sign in, sign up, forgot password. */
@RunWith(RobolectricTestRunner.class)
public class LoginPopupTest {

    static Ui popup(int appId) {
        Ui ui = new Ui().launch(appId);
        // 21000 ms is one second past the 20 s delay, so the popup is due by the time its text is
        // checked.
        ui.host.advance(21000);
        return ui.see("Already have an account?");
    }

    @Test
    public void blueberryPopupSignsIn() {
        Ui ui = popup(7548);
        ui.press(R.id.go_to_sign_in_btn).see("Forgot password");
        ui.type(R.id.email_edit, "anna@mail.example").type(R.id.password_edit, "wrong-password").press(R.id.login_button);
        ui.toast("The e-mail or the password is wrong");
        ui.type(R.id.password_edit, "secret1").press(R.id.login_button);
        assertEquals("Anna", ui.signedIn().firstName());
        assertFalse(ui.shows("Forgot password"));
    }

    @Test
    public void substancePopupSignsUp() {
        Ui ui = popup(7549);
        // System.nanoTime makes the address new on each run, so the sign-up does not run into an
        // existing account.
        String email = "popup-" + System.nanoTime() + "@mail.example";
        ui.type(R.id.sign_up_email_edit, email).type(R.id.sign_up_password_edit, "pass123")
                .type(R.id.confirm_password_edit, "pass123").press(R.id.sign_up_button);
        assertEquals(email, ui.signedIn().email());
        assertNotNull(Ui.user(7549, email));
    }

    @Test
    public void popupForgotPassword() {
        String email = Ui.newUser(7548, "Popup", "+1555000102");
        Ui ui = popup(7548);
        ui.press(R.id.go_to_sign_in_btn).press(R.id.forgot_password_tv);
        ui.type(R.id.forgot_email_edit, email).press(R.id.forgot_password_button);
        ui.toast("We sent you a new password");
        // The backend records the password it mails for each address, so a non-null entry shows
        // the request reached it.
        assertNotNull(AppHost.backend().accounts.mailedPasswords.get(email));
    }
}
