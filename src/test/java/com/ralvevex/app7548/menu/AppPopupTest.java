/*
 * Tests that popups listed in the config's appPopups show when their trigger fires and after their
 * delay in seconds. appWith builds an app from 7548 with the given popup JSON and the auth popup
 * turned off, so the login dialog never covers the popups.
 */
package com.ralvevex.app7548.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ralvevex.app7548.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The popups the app config lists, each shown when its trigger fires, after its delay. */
@RunWith(RobolectricTestRunner.class)
public class AppPopupTest {

    /**
     * A format string: %% becomes a literal percent and %d fills the delay; the tests show this
     * trigger firing when the Shop section opens.
     */
    private static final String SALE = "{\"title\": \"Summer sale\", \"description\": \"All cakes 20%% off\","
            + " \"image\": \"brand.png\", \"buttonTitle\": \"See offers\", \"url\": \"https://shop.example/sale\","
            + " \"trigger\": 2, \"delay\": %d}";
    private static final String WELCOME = "{\"title\": \"Welcome\", \"description\": \"Fresh every morning\","
            + " \"trigger\": 0, \"delay\": 4}";

    private final AppHost host = new AppHost();

    @Test
    public void shopPopupShowsWhenTheShopOpensAndItsButtonOpensItsUrl() {
        // With a delay of 0 the popup is absent on start and appears as soon as Shop opens.
        host.startApp(appWith(String.format(SALE, 0)));
        assertNull(host.findText("Summer sale"));

        host.openSection("Shop");
        host.waitForText("Summer sale");
        assertNotNull(host.findText("All cakes 20% off"));
        host.clickText("See offers");

        // The button's URL goes out as an ACTION_VIEW intent, the last one recorded in
        // sentToOtherApps, and the popup then closes.
        Intent view = host.sentToOtherApps.get(host.sentToOtherApps.size() - 1);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://shop.example/sale", view.getDataString());
        assertNull(host.findText("Summer sale"));
    }

    @Test
    public void startPopupWaitsForItsDelayAndLeavingASectionDropsItsWaitingPopup() {
        host.startApp(appWith(WELCOME, String.format(SALE, 6)));
        assertNull(host.findText("Welcome"));
        // The delay of 4 is in seconds: advancing 4000 ms is enough to show the welcome popup.
        host.advance(4000);
        host.waitForText("Fresh every morning");
        assertNull("a popup with no button shows none", host.findText("See offers"));

        // The sale popup would show 6 seconds after Shop opens; moving on to Gallery and then
        // waiting 7 seconds shows that it never appears.
        host.openSection("Shop");
        host.openSection("Gallery");
        host.advance(7000);
        assertNull(host.findText("Summer sale"));
    }

    private static int appWith(String... popups) {
        JsonArray list = new JsonArray();
        for (String popup : popups) {
            list.add(new Gson().fromJson(popup, JsonObject.class));
        }
        // derive returns the id of an app built from 7548's data with these config changes
        // applied.
        return AppHost.backend().apps.derive(7548, data -> {
            data.getAsJsonObject("config").add("appPopups", list);
            data.getAsJsonObject("config").addProperty("isAuthPopupEnable", false);
        });
    }
}
