/*
 * Robolectric tests for the menu's own parts, each launching the app through AppHost from a
 * backend app config derived by id. Most tests first switch off the sign-in popup with
 * noLoginPopup, so the drawer and sections can be reached straight away. Sign-in goes through
 * Session, which stores tokens and the profile through the running activity's account manager. The
 * other helper edits a navigation item array inside a config being derived.
 */
package com.ralvevex.app7548.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.ralvevex.app7548.AppHost;
import com.ralvevex.app7548.R;
import com.ralvevex.app7548.activity.menu.MenuActivity;
import com.ralvevex.app7548.fragment.feed.newsfeed.BaseNewsFeedFragment;
import com.ralvevex.app7548.fragment.gallery.items.BaseGalleryFilesFragment;
import com.ralvevex.app7548.fragment.shop.category.BaseShopCategoriesFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

/** The menu's own parts: the user's header and log-out entry, the settings row, the language, back. */
@RunWith(RobolectricTestRunner.class)
public class MenuPartsTest {

    private final AppHost host = new AppHost();
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void drawerFollowsTheSignedInUserAndLogsOut() {
        // Starting signed out, the drawer must offer log-in and not log-out.
        MenuActivity menu = host.startApp(noLoginPopup(7549));
        host.openDrawer();
        assertNotNull(host.findText(app.getString(R.string.LOG_IN)));
        assertNull(host.findText(app.getString(R.string.LOG_OUT)));

        // The drawer header waits on the seeded user's full name, which shows only once Session
        // has stored the profile.
        Session.signIn(menu, 7549, "anna@mail.example", 0);
        host.waitForText("Anna Smith");

        host.clickText(app.getString(R.string.LOG_OUT));
        // Polled because the account is not gone at the moment of the click.
        assertTrue(host.waitFor(() -> !menu.getAccountManager().isAccountExist()));
        host.openDrawer();
        host.waitForText(app.getString(R.string.LOG_IN));
        assertNull(host.findText(app.getString(R.string.LOG_OUT)));
    }

    @Test
    public void menuSpeaksTheSignedInUsersLanguage() {
        // The first launch only provides an activity for signing in; the second launch reads the
        // stored language 3, which this test expects to give German.
        Session.signIn(host.startApp(noLoginPopup(7548)), 7548, "anna@mail.example", 3);
        MenuActivity menu = host.startApp(noLoginPopup(7548));
        assertEquals("de", menu.getResources().getConfiguration().locale.getLanguage());
        // Resets the JVM default locale, which the language switch may have changed, so later
        // tests in the same process start from US English.
        Locale.setDefault(Locale.US);
    }

    @Test
    public void configWithoutSettingsOrProfileHidesTheirEntries() {
        host.startApp(AppHost.backend().apps.derive(7548, data -> withoutSettings(data.getAsJsonObject("menu").getAsJsonArray("navigationItems"))));
        host.openDrawer();
        // Shop being present shows the drawer was filled, so the missing settings entry is not
        // just an empty drawer.
        assertNotNull(host.findText("Shop"));
        assertNull(host.findText(app.getString(R.string.MY_SETTINGS)));

        host.startApp(AppHost.backend().apps.derive(7549, data -> {
            withoutSettings(data.getAsJsonObject("menu").getAsJsonArray("navigationItems"));
            data.getAsJsonObject("menu").addProperty("isProfileAvailable", false);
        }));
        host.openDrawer();
        assertNull(host.findId(R.id.user_profile));
        assertNull(host.findText(app.getString(R.string.MY_SETTINGS)));
    }

    @Test
    public void backClosesTheMenuFirstThenReturnsThroughTheVisitedSections() {
        MenuActivity menu = host.startApp(noLoginPopup(7548));
        host.openSection("Shop");
        host.openSection("Gallery");
        host.openDrawer();

        // The first back only closes the drawer and leaves Gallery on screen; each later back
        // steps to the section before, ending at the news feed start screen and then finishing the
        // activity.
        host.pressBack();
        assertTrue(host.waitFor(() -> !host.isDrawerOpen()));
        assertTrue(host.screen() instanceof BaseGalleryFilesFragment);
        host.pressBack();
        assertTrue(host.waitFor(() -> host.screen() instanceof BaseShopCategoriesFragment));
        host.pressBack();
        assertTrue(host.waitFor(() -> host.screen() instanceof BaseNewsFeedFragment));
        host.pressBack();
        assertTrue(host.waitFor(() -> menu.isFinishing() || menu.isDestroyed()));
    }

    private static int noLoginPopup(int appId) {
        // Returns the id of the derived app, which startApp takes.
        return AppHost.backend().apps.derive(appId, data -> data.getAsJsonObject("config").addProperty("isAuthPopupEnable", false));
    }

    private static void withoutSettings(JsonArray items) {
        for (JsonElement item : items) {
            if (item.getAsJsonObject().get("type").getAsInt() == 6) {
                // Removes only the first match, and returning at once keeps the loop from going on
                // over the array it just changed.
                items.remove(item);
                return;
            }
        }
    }
}
