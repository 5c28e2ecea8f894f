/*
 * Signs in with e-mail and password in apps 7548 and 7549 from their drawers, and in the private
 * apps 7551 and 7552, whose first screen is a login screen leading to MenuActivity. The sign-in
 * tests end by checking the stored account that ui.signedIn returns. The error test checks that
 * empty fields are caught in the form and that a wrong password leaves no account stored.
 */
package com.ralvevex.app7548.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TextInputLayout;

import com.ralvevex.app7548.R;
import com.ralvevex.app7548.activity.menu.MenuActivity;
import com.ralvevex.app7548.activity.privateapp.LoginOneActivity;
import com.ralvevex.app7548.activity.privateapp.LoginTwoActivity;
import com.ralvevex.app7548.model.account.Account;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Signing in with e-mail and password: the login templates, the private login screens, the checks. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Test
    public void blueberrySignInStoresTheAccountAndShowsTheProfile() {
        Ui ui = new Ui().launch(7548);
        ui.drawer("My account").see("Already have an account?");
        ui.press(R.id.goToSignInBtn).see("Log in to your account");
        ui.type(R.id.email_edit, "anna@mail.example").type(R.id.password_edit, "secret1");
        // Leaving the app and coming back keeps this screen and what was typed.
        ui.host.leaveAndReturn();
        ui.press(R.id.login_btn);
        // The last name was never typed, so it shows what the backend sent back with the account.
        Account account = ui.signedIn();
        assertEquals("anna@mail.example", account.email());
        assertEquals("Smith", account.lastName());
        ui.drawer("My account").see("Anna Smith");
    }

    @Test
    public void substanceSignInFromTheDrawerHeader() {
        Ui ui = new Ui().launch(7549);
        ui.signIn("Log in", "ben@mail.example", "secret1");
        assertEquals("+1555000004", ui.signedIn().phoneNumber());
        ui.drawer("Ben Jones").see("My posts");
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndEmptyFieldsAreChecked() {
        Ui ui = new Ui().launch(7548);
        ui.drawer("My account").press(R.id.goToSignInBtn);
        // With both fields empty, the e-mail error shows first; once the e-mail is typed, the
        // password error follows.
        ui.press(R.id.login_btn);
        assertEquals("This field is required", ((TextInputLayout) ui.byId(R.id.email_layout)).getError());
        ui.type(R.id.email_edit, "anna@mail.example").press(R.id.login_btn);
        assertEquals("Please enter a valid password", ((TextInputLayout) ui.byId(R.id.password_layout)).getError());
        // The field checks fail before any sign-in happens, so no token is stored yet.
        assertFalse(ui.accounts().isTokenExist());

        // A wrong password passes the form checks, so the error here comes back as a toast after
        // the sign-in attempt.
        ui.type(R.id.password_edit, "wrong-password").press(R.id.login_btn);
        ui.toast("The e-mail or the password is wrong");
        assertFalse(ui.accounts().isAccountExist());
    }

    @Test
    public void privateLoginOneSignsInAndOpensTheMenu() {
        Ui ui = new Ui().launch(7551);
        // App 7551 opens straight on its login screen, not on the menu.
        assertTrue(ui.activity() instanceof LoginOneActivity);
        ui.press(R.id.login_btn).see("This field is required");
        ui.type(R.id.email_edit, "anna@mail.example").type(R.id.password_edit, "wrong-password").press(R.id.login_btn);
        ui.toast("The e-mail or the password is wrong");
        ui.type(R.id.password_edit, "secret1").press(R.id.login_btn);
        // MenuActivity starts only after the sign-in reply, so the test waits for it.
        assertTrue(ui.waitFor(() -> ui.activity() instanceof MenuActivity));
        assertEquals("anna@mail.example", ui.signedIn().email());
    }

    @Test
    public void privateLoginTwoSignsInAndOpensTheMenu() {
        Ui ui = new Ui().launch(7552);
        assertTrue(ui.activity() instanceof LoginTwoActivity);
        ui.type(R.id.email_edit, "ben@mail.example").type(R.id.password_edit, "secret1").press(R.id.login_btn);
        assertTrue(ui.waitFor(() -> ui.activity() instanceof MenuActivity));
        assertEquals("Ben", ui.signedIn().firstName());
    }
}
