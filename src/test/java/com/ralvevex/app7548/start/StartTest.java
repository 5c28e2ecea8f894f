/*
 * Checks the app's start-up path under Robolectric: an AppHost launches the app directly or
 * through its splash launcher entry with an app id, and each test then asserts on the activity,
 * fragment, toast or backend record that the id's config leads to. The app id picks the config the
 * backend serves, and apps.derive copies an existing config under a new id so that a test can
 * change one field or report under an id of its own. A test that takes the backend down brings it
 * back up in a finally block.
 */
package com.ralvevex.app7548.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.widget.DrawerLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ralvevex.app7548.AppHost;
import com.ralvevex.app7548.R;
import com.ralvevex.app7548.activity.BlockScreenActivity;
import com.ralvevex.app7548.activity.menu.MenuActivity;
import com.ralvevex.app7548.activity.privateapp.LoginOneActivity;
import com.ralvevex.app7548.activity.privateapp.LoginTwoActivity;
import com.ralvevex.app7548.activity.splash.SplashActivity;
import com.ralvevex.app7548.fragment.feed.newsfeed.BlueberryNewsFeedFragment;
import com.ralvevex.app7548.fragment.feed.newsfeed.SubstanceNewsFeedFragment;
import com.ralvevex.app7548.fragment.feed.newsfeed.VioletNewsFeedFragment;
import com.ralvevex.app7548.util.UniqueDeviceIdentifierProviderKt;
import com.yarolegovich.slidingrootnav.SlidingRootNav;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** The app's start: splash, config, and the first screen or the screen the config leads to. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * JUnit makes a new test instance for each test method, so this host, and a flag such as
     * grantPermissions, starts fresh in each test.
     */
    private final AppHost host = new AppHost();
    /**
     * Used to read the expected string resources and to reach system services such as the location
     * manager.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void opensTheFirstItemOfEachMenuType() {
        // The three starts run one after another in the same test; each config's menu type is
        // recognised by its first fragment and by a view that its menu layout holds.
        host.startApp(7548);
        assertTrue(host.screen() instanceof BlueberryNewsFeedFragment);
        // Counts every matching view instead of finding one, so a second SlidingRootNav in the
        // tree fails as surely as none.
        assertEquals(1, host.findAll(v -> v instanceof SlidingRootNav).size());
        assertNotNull(host.findText("News feed"));

        host.startApp(7549);
        assertTrue(host.screen() instanceof SubstanceNewsFeedFragment);
        assertTrue(host.current().findViewById(R.id.menu_activity_root) instanceof DrawerLayout);
        assertNotNull(host.current().findViewById(R.id.user_profile));

        host.startApp(7550);
        assertTrue(host.screen() instanceof VioletNewsFeedFragment);
        assertNotNull(host.current().findViewById(R.id.feedButton));
    }

    @Test
    public void blockedAppShowsTheBlockScreenAndTheServersReason() {
        // Going through SplashActivity with APP_ID_EXTRA starts the app the way a launcher entry
        // does, instead of through startApp.
        host.startLauncher(SplashActivity.class, new Intent().putExtra("APP_ID_EXTRA", 7553));

        host.waitForActivity(BlockScreenActivity.class);
        assertNotNull(host.findText(app.getString(R.string.APPLICATION_IS_BLOCKED)));
        assertEquals(app.getString(R.string.ERROR_TRIAL_PERIOD_IS_EXPIRED), ShadowToast.getTextOfLatestToast());
        // With no activity left after back, the splash must have finished before the block screen
        // opened.
        host.pressBack();
        assertNull("the splash closed under the block screen", host.current());
    }

    @Test
    public void splashRetriesWhenTheUserPullsAfterANetworkError() throws Exception {
        Backend backend = AppHost.backend();
        // The finally block brings the backend up even if an assertion fails, so later tests do
        // not start offline.
        backend.down();
        try {
            host.startLauncher(SplashActivity.class, new Intent().putExtra("APP_ID_EXTRA", 7548));
            // waitFor polls and reports whether the condition came true; asserting its result
            // turns a timeout into a failure.
            assertTrue(host.waitFor(() -> app.getString(R.string.ERROR_NO_NETWORK).equals(ShadowToast.getTextOfLatestToast())));
            assertTrue(host.current() instanceof SplashActivity);
        } finally {
            backend.up();
        }
        // The pull comes only after the backend is up again, so the retry it triggers can reach
        // the menu.
        host.pullDown(host.findId(R.id.swipe_refresh));
        host.waitForActivity(MenuActivity.class);
        host.waitForScreen(BlueberryNewsFeedFragment.class);
    }

    @Test
    public void privateAppWithNoAccountOpensTheLoginScreenItsStylePicks() {
        // A store container may open a private app after a public one in the same process.
        host.startApp(7548);
        // Started after a public app in the same process, so anything that app left behind must
        // not let the private app skip its login.
        host.startLauncher(SplashActivity.class, new Intent().putExtra("APP_ID_EXTRA", 7551));
        host.waitForActivity(LoginOneActivity.class);

        // The two private configs differ in login style, and the login activity's class shows
        // which style was picked.
        host.startLauncher(SplashActivity.class, new Intent().putExtra("APP_ID_EXTRA", 7552));
        host.waitForActivity(LoginTwoActivity.class);
    }

    @Test
    public void reportsTheDeviceLocationWhenAllowed() {
        // An empty change derives an unchanged copy of 7548's config under a fresh id, so the
        // location lookup below can only find this test's report.
        int appId = AppHost.backend().apps.derive(7548, data -> { });
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(32.0853);
        location.setLongitude(34.7818);
        location.setTime(System.currentTimeMillis());
        // The shadow LocationManager hands this fix to the app as the device's location.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);

        host.startApp(appId);

        // Computed with the app's own provider, so the lookup key matches the one the app reports
        // under.
        String device = UniqueDeviceIdentifierProviderKt.getDeviceId(app);
        // Waits until the report arrives, then reads it again to check its values.
        assertTrue(host.waitFor(() -> AppHost.backend().apps.location(appId, device) != null));
        JsonObject reported = AppHost.backend().apps.location(appId, device);
        assertEquals(32.0853, reported.get("latitude").getAsDouble(), 1e-9);
        assertEquals(34.7818, reported.get("longitude").getAsDouble(), 1e-9);
    }

    @Test
    public void withoutLocationPermissionTheAppStillOpensAndReportsNothing() {
        int appId = AppHost.backend().apps.derive(7548, data -> { });
        // Set before startApp, so the app starts with the permission denied.
        host.grantPermissions = false;
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(1);
        location.setLongitude(2);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);

        host.startApp(appId);

        // Nothing is expected to happen, so there is no event to wait for; a fixed 1000 ms gives
        // the app time to report before the null is asserted.
        host.settle(1000);
        assertNull(AppHost.backend().apps.location(appId, UniqueDeviceIdentifierProviderKt.getDeviceId(app)));
    }

    @Test
    public void splashRejectsAConfigItCannotUse() {
        // Id 1 gives no usable config: the splash stays open and shows ERROR_APP_ID_IS_INCORRECT.
        host.startLauncher(SplashActivity.class, new Intent().putExtra("APP_ID_EXTRA", 1));
        assertTrue(host.waitFor(() -> app.getString(R.string.ERROR_APP_ID_IS_INCORRECT).equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(host.current() instanceof SplashActivity);

        // The same config with an empty navigationItems array; the expected toast is a literal
        // text, not a string resource.
        int noItems = AppHost.backend().apps.derive(7548, data -> data.getAsJsonObject("menu").add("navigationItems", new JsonArray()));
        host.startLauncher(SplashActivity.class, new Intent().putExtra("APP_ID_EXTRA", noItems));
        assertTrue(host.waitFor(() -> "Menu config is wrong".equals(ShadowToast.getTextOfLatestToast())));

        // The same config with appBrand removed from its config object, which the splash rejects
        // and stays open.
        int noBrand = AppHost.backend().apps.derive(7548, data -> data.getAsJsonObject("config").remove("appBrand"));
        host.startLauncher(SplashActivity.class, new Intent().putExtra("APP_ID_EXTRA", noBrand));
        assertTrue(host.waitFor(() -> "The application brand wasn't set up".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(host.current() instanceof SplashActivity);
    }
}
