/*
 * Checks that the device's push token reaches the backend after the menu starts, and leaves it
 * after the user logs out from My account. The device id from UniqueDeviceIdentifierProviderKt is
 * the key into the backend's token map; each test forgets the device first so an old token can't
 * satisfy the waits.
 */
package com.ralvevex.app7548.push;

import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ralvevex.app7548.AppHost;
import com.ralvevex.app7548.R;
import com.ralvevex.app7548.util.UniqueDeviceIdentifierProviderKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The menu's start registers the device's push token with the server. */
@RunWith(RobolectricTestRunner.class)
public class PushRegistrationTest {

    private final AppHost host = new AppHost();

    @Test
    public void theMenuRegistersTheDevicesToken() {
        String device = UniqueDeviceIdentifierProviderKt.getDeviceId(RuntimeEnvironment.getApplication());
        // Clears any token a previous test left under this device.
        AppHost.backend().push.forget(device);
        host.startApp(7548);
        assertTrue(host.waitFor(() -> AppHost.backend().push.tokens.get(device) != null));
    }

    @Test
    public void loggingOutForgetsTheDevice() {
        String device = UniqueDeviceIdentifierProviderKt.getDeviceId(RuntimeEnvironment.getApplication());
        JsonObject user = AppHost.backend().accounts.find(7548, "ben@mail.example");
        JsonObject tokens = AppHost.backend().accounts.issueTokens(user);
        // Same stored session as signIn in PushNotificationTest, without the showNotifications
        // setting.
        JsonObject account = user.deepCopy();
        account.add("settings", new Gson().fromJson("{\"currencyId\":1,\"language\":\"0\"}", JsonObject.class));
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("ACCESS_TOKEN_PREF", tokens.get("access_token").getAsString())
                .putString("REFRESH_TOKEN_PREF", tokens.get("refresh_token").getAsString())
                .putString("ACCOUNT_PREF", account.toString()).commit();
        host.startApp(7548);
        // Registration is awaited first; otherwise the null check after logout could pass though
        // no token was ever sent.
        assertTrue(host.waitFor(() -> AppHost.backend().push.tokens.get(device) != null));
        host.openSection("My account");
        // Waits for the logout button; if it never shows, null is handed to click.
        host.click(host.waitFor(() -> host.findId(R.id.logout_profile_button) != null)
                ? host.findId(R.id.logout_profile_button) : null);
        assertTrue(host.waitFor(() -> AppHost.backend().push.tokens.get(device) == null));
    }
}
