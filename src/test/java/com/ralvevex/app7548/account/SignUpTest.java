/*
 * Covers signing up from the account screen in apps 7548 and 7549, including after the screen is
 * recreated and with an e-mail already taken. It also covers the links to the privacy policy and
 * terms, and forgot password. New e-mails carry System.nanoTime so each run makes a fresh account.
 * link finds a clickable span by its exact text in the agreement view and clicks it. The
 * forgot-password tests read the mailed password from the backend's record, and in app 7548 the
 * test signs in with it.
 */
package com.ralvevex.app7548.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.ralvevex.app7548.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Signing up (account/register), the terms it links to, and forgot password. */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

    @Test
    public void blueberrySignUpMakesAnAccountThatCanSignInAgain() {
        String email = "new-bb-" + System.nanoTime() + "@mail.example";
        Ui ui = new Ui().launch(7548);
        ui.drawer("My account").see("Already have an account?");
        ui.type(R.id.sign_up_email_edit, email).type(R.id.sign_up_password_edit, "pass123")
                .type(R.id.confirm_password_edit, "pass123").press(R.id.sign_up_btn);
        assertEquals(email, ui.signedIn().email());
        assertNotNull(Ui.user(7548, email));

        // Logging out and signing in again with the same e-mail and password shows the account was
        // made on the backend, not only stored in the app.
        ui.drawer("Log out");
        ui.waitFor(() -> !ui.accounts().isAccountExist());
        ui.signIn("My account", email, "pass123");
        assertEquals(email, ui.signedIn().email());
    }

    /** The screen rebuilt by the system, a rotation, still signs up and closes. */
    @Test
    public void signUpAfterTheScreenIsRebuilt() {
        String email = "rebuilt-" + System.nanoTime() + "@mail.example";
        Ui ui = new Ui().launch(7548);
        ui.drawer("My account").see("Already have an account?");
        // recreate plays a configuration change, and the sign-up still has to work on the new
        // instance.
        ui.host.current().recreate();
        ui.host.settle(500);
        ui.type(R.id.sign_up_email_edit, email).type(R.id.sign_up_password_edit, "pass123")
                .type(R.id.confirm_password_edit, "pass123").press(R.id.sign_up_btn);
        assertEquals(email, ui.signedIn().email());
    }

    @Test
    public void substanceSignUpAndATakenEmail() {
        Ui ui = new Ui().launch(7549);
        ui.drawer("Log in").see("Already have an account?");
        ui.type(R.id.sign_up_email_edit, "anna@mail.example").type(R.id.sign_up_password_edit, "pass123")
                .type(R.id.confirm_password_edit, "pass123").press(R.id.signUpBtn);
        ui.toast("Account with same email already exists");
        assertFalse(ui.accounts().isAccountExist());

        String email = "new-sub-" + System.nanoTime() + "@mail.example";
        // Only the e-mail is retyped; both password fields keep their text from the refused
        // attempt, which the stored password "pass123" confirms.
        ui.type(R.id.sign_up_email_edit, email).press(R.id.signUpBtn);
        assertEquals(email, ui.signedIn().email());
        assertEquals("pass123", Ui.user(7549, email).get("password").getAsString());
    }

    @Test
    public void signUpLinksToThePrivacyPolicyAndTheTerms() {
        Ui ui = new Ui().launch(7548);
        ui.drawer("My account");
        link(ui, "privacy policy");
        ui.see("We keep the personal data you give us");
        // Cancel closes what the policy link opened, so the agreement text can be reached again.
        ui.press("Cancel");
        link(ui, "terms of service");
        ui.see("By using this app you agree");
    }

    /** Taps the link with the text in the sign-up screen's agreement. */
    private static void link(Ui ui, String text) {
        TextView terms = (TextView) ui.byId(R.id.terms_tv);
        Spanned spanned = (Spanned) terms.getText();
        for (ClickableSpan span : spanned.getSpans(0, spanned.length(), ClickableSpan.class)) {
            // Comparing the exact text each span covers means "terms of service" matches only its
            // own span.
            if (spanned.subSequence(spanned.getSpanStart(span), spanned.getSpanEnd(span)).toString().equals(text)) {
                span.onClick(terms);
                ui.host.settle(500);
                return;
            }
        }
        // When no span matches, the message includes the shown text so the link wording can be
        // compared.
        throw new AssertionError("no link " + text + " in " + spanned);
    }

    @Test
    public void forgotPasswordMailsANewOneThatSignsIn() {
        String email = Ui.newUser(7548, "Forgetful", "+1555000100");
        Ui ui = new Ui().launch(7548);
        ui.drawer("My account").press(R.id.goToSignInBtn).press(R.id.forgot_password_tv);
        // An unknown e-mail gets the same toast as a failed sign-in.
        ui.type(R.id.emailEdit, "nobody@mail.example").press(R.id.forgotPasswordButton);
        ui.toast("The e-mail or the password is wrong");

        ui.type(R.id.emailEdit, email).press(R.id.forgotPasswordButton);
        ui.toast("We sent you a new password");
        String mailed = com.ralvevex.app7548.AppHost.backend().accounts.mailedPasswords.get(email);
        // After the request, the app returns to the sign-in screen, where the mailed password is
        // typed.
        ui.see("Log in to your account");
        ui.type(R.id.email_edit, email).type(R.id.password_edit, mailed).press(R.id.login_btn);
        assertEquals(email, ui.signedIn().email());
    }

    @Test
    public void substanceForgotPassword() {
        String email = Ui.newUser(7549, "Forgetful", "+1555000101");
        Ui ui = new Ui().launch(7549);
        ui.drawer("Log in").press(R.id.goToSignInBtn).press(R.id.forgot_password_tv);
        // App 7549's forgot-password screen uses the forgotPasswordBtn id.
        ui.type(R.id.emailEdit, email).press(R.id.forgotPasswordBtn);
        ui.toast("We sent you a new password");
        assertNotNull(com.ralvevex.app7548.AppHost.backend().accounts.mailedPasswords.get(email));
    }
}
