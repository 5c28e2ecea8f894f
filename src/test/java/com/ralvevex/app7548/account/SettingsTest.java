/*
 * Saves the settings screen once as a guest and once as a signed-in user, then reads the result
 * back from the backend. A guest's settings are stored under the device id, so the test fetches
 * them by that id. An account's language is stored on the user record and is also applied to the
 * running app, which recreates the activity.
 */
package com.ralvevex.app7548.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Spinner;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralvevex.app7548.R;
import com.ralvevex.app7548.model.settings.AccountLanguage;
import com.ralvevex.app7548.util.UniqueDeviceIdentifierProviderKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

/** The device settings screen (MY_SETTINGS): a guest's device settings, an account's, the language. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void guestSavesTheDeviceSettings() {
        Ui ui = new Ui().launch(7548);
        ui.drawer("My settings").see("Currency");
        ui.press(R.id.notification_check);
        ((Spinner) ui.byId(R.id.currency_spinner)).setSelection(1);
        ui.press(R.id.save_account).toast("Your settings are saved");
        String device = UniqueDeviceIdentifierProviderKt.getDeviceId(ui.activity());
        JsonObject saved = new JsonParser().parse(Ui.call("GET", "api/Settings/Device/" + device, null).body).getAsJsonObject();
        assertEquals(2, saved.get("currencyId").getAsInt());
        // A single press of the notification box is expected to leave it off, so the box starts
        // checked.
        assertEquals(false, saved.get("showNotifications").getAsBoolean());
    }

    @Test
    public void aLanguageChangeIsKeptForTheAccountAndRecreatesTheScreen() {
        String email = Ui.newUser(7549, "Lingo", "+1555000103");
        Ui ui = new Ui().launch(7549).signIn("Log in", email, "secret1");
        ui.signedIn();
        Activity before = ui.activity();
        ui.drawer("My settings").see("Language");
        ((Spinner) ui.byId(R.id.language_spinner)).setSelection(AccountLanguage.GERMAN.ordinal());
        ui.press(R.id.save_account).toast("Your settings are saved");
        // The wait needs both a new activity and German as the default locale, because the screen
        // is rebuilt after the language changes.
        assertTrue(ui.waitFor(() -> ui.activity() != before && "de".equals(Locale.getDefault().getLanguage())));
        assertNotSame(before, ui.activity());
        assertEquals("de", ui.activity().getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals(AccountLanguage.GERMAN, ui.accounts().restoreAccount().settings().language());
        // The backend keeps the language as a number, which is 3 for German here.
        assertEquals(3, Ui.user(7549, email).getAsJsonObject("settings").get("language").getAsInt());
    }
}
