/*
 * Runs once per template app: builds a history of one post, two purchases, one booking and three
 * wishes, then checks the profile's title, its tabs with counters in order, and that the post
 * shows.
 */
package com.ralvevex.app7548.profile;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.time.LocalDateTime;
import java.util.Arrays;

/** My profile hub: the account's name and the tab strip with its counters. */
public class MyProfileTest extends BothTemplates {

    public MyProfileTest(int appId) {
        super(appId);
    }

    @Test
    public void showsProfileWithTabsAndCounters() throws Exception {
        ProfileUser user = new ProfileUser(appId);
        user.post("Morning walk");
        user.purchase(104, 2, true);
        user.purchase(121, 1, false);
        user.booking(LocalDateTime.now().plusDays(3));
        user.wish(104);
        user.wish(121);
        user.wish(202);

        user.openMyAccount();

        assertEquals("My account", user.title());
        // Purchases count orders, not items, so two orders count 2 even though the first buys two.
        assertEquals(Arrays.asList("My posts 1", "Purchases 2", "Appointments 1", "Wishes 3"), user.tabs());
        user.waitForText("Morning walk");
    }
}
