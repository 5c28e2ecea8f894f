/*
 * Single-app Robolectric tests, all on app 7548, each building its state through ProfileUser. One
 * switches the shop and booking off in the live backend settings, and restores them afterwards, so
 * later tests still see them. The others open a profile by the user's own id, check which bookings
 * can still be declined, and share an image post while the storage permission is withheld at
 * launch.
 */
package com.ralvevex.app7548.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralvevex.app7548.R;
import com.ralvevex.app7548.activity.menu.MenuController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDateTime;
import java.util.Arrays;

/**
 * The rules the profile's jobs rest on: which tabs an app offers, which profile an id opens, when
 * a booking can be declined, and a post share that waits for the storage permission.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileRulesTest {

    @Test
    public void withoutShopAndBookingOffersPostsAndWishesOnly() throws Exception {
        ProfileUser user = new ProfileUser(7548);
        // settings() returns the backend's live object, so these changes take effect in what the
        // app receives.
        JsonObject settings = user.settings();
        settings.addProperty("isShopAvailable", false);
        settings.addProperty("isBookingAvailable", false);
        try {
            user.wish(104);
            user.openMyAccount();

            // With shop and booking off, only posts and wishes remain, showing 0 posts and the 1
            // wish.
            assertEquals(Arrays.asList("My posts 0", "Wishes 1"), user.tabs());
            user.host.clickText("Wishes");
            user.waitForText("Latte");
        } finally {
            settings.addProperty("isShopAvailable", true);
            settings.addProperty("isBookingAvailable", true);
        }
    }

    @Test
    public void ownProfileOpensAsMyProfile() {
        ProfileUser user = new ProfileUser(7548);
        user.host.startApp(7548);
        ((MenuController) user.host.current()).getNavigationController().goProfile(user.account.get("id").getAsInt());

        user.waitForText("Nora Test7548");
        assertTrue(user.host.waitFor(() -> "My account".equals(user.title())));
    }

    @Test
    public void bookingsDeclineOnlyBeforeTheCancellationTime() throws Exception {
        ProfileUser user = new ProfileUser(7548);
        JsonObject later = user.booking(LocalDateTime.now().plusDays(3));
        // booking searches from the next whole hour within 9 to 16, so the latest slot it can find
        // is 9:00 next day, at most about 17 hours ahead and always under 24.
        JsonObject soon = user.booking(LocalDateTime.now());
        user.openMyAccount();
        user.host.clickText("Appointments");

        assertEquals("Decline", status(user, later).getText().toString());
        user.host.click(status(user, soon));
        assertEquals("A booking can only be declined more than 24 hours before it starts", ShadowToast.getTextOfLatestToast());
        // The refused decline leaves the backend's booking at status 0.
        assertEquals(0, soon.get("status").getAsInt());
    }

    @Test
    public void sharingAnImagePostGoesOnOnceStorageIsGranted() throws Exception {
        ProfileUser user = new ProfileUser(7548);
        JsonObject image = new JsonObject();
        image.addProperty("fileName", "brand.png");
        image.addProperty("type", 0);
        user.post("Sunset", image);
        // The launch happens with permission grants off, so storage is not granted up front;
        // switching them back on lets the request made by the share be granted.
        user.host.grantPermissions = false;
        user.host.startApp(7548);
        user.host.grantPermissions = true;
        // The app is already running under these settings, so only the drawer is used;
        // openMyAccount would launch it again.
        user.openMyAccountFromDrawer();

        user.host.click(user.inRow("Sunset", R.id.share_button));
        // The storage permission is asked for, granted, and the image share goes on.
        user.waitForText("Preparing the image…");
    }

    private static TextView status(ProfileUser user, JsonObject booking) {
        // Finds the booking's row by its id label and returns that row's status view, which for an
        // open booking reads Decline.
        return (TextView) ProfileUser.inRow(user.labelled(R.id.booking_id_tv, booking.get("id").getAsString()), R.id.appointment_status);
    }
}
