/*
 * Signs in as a new user made with no phone number, starts a post, and checks that the
 * contact-details popup comes up first. Filling it in saves the name and phone both in the app's
 * stored account and on the backend's user record.
 */
package com.ralvevex.app7548.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralvevex.app7548.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The name and phone popup before posting. */
@RunWith(RobolectricTestRunner.class)
public class DetailsTest {

    @Test
    public void nameAndPhoneAreAskedBeforeTheFirstPost() {
        String email = Ui.newUser(7548, "Quiet", null);
        Ui ui = new Ui().launch(7548).signIn("My account", email, "secret1");
        ui.signedIn();
        ui.press("New post").type(R.id.commentText, "Hello").press(R.id.sendImage);
        ui.see("Contact details");
        ui.type(R.id.user_name_et, "Quinn").type(R.id.user_second_name_et, "Poster")
                .type(R.id.user_phone_et, "+1555000107").press(R.id.update_user_data_btn);
        ui.see("Your settings are saved");
        // The stored account changes only after the save has gone through, so the test polls it
        // instead of reading it once.
        assertTrue(ui.waitFor(() -> "+1555000107".equals(ui.accounts().restoreAccount().phoneNumber())));
        assertEquals("Quinn", Ui.user(7548, email).get("firstName").getAsString());
        assertEquals("+1555000107", Ui.user(7548, email).get("phoneNumber").getAsString());
    }
}
