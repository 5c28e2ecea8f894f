/*
 * Checks that a user who goes straight to another account's profile sees that account's name under
 * the "User account" title, and that its "Send message" button brings up a visible chat room. The
 * app id given to the constructor picks the app for both accounts.
 */
package com.ralvevex.app7548.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.ralvevex.app7548.activity.menu.MenuController;
import com.ralvevex.app7548.fragment.chat.room.BaseChatRoomFragment;

import org.junit.Test;

/** Another user's profile, opened as the feed and comments open it, and its button to message them. */
public class UserProfileTest extends BothTemplates {

    public UserProfileTest(int appId) {
        super(appId);
    }

    @Test
    public void showsOtherUserAndOpensChatWithThem() {
        // The other account is changed before the profile opens, so the screen can show the first
        // name set here.
        ProfileUser other = new ProfileUser(appId);
        other.account.addProperty("firstName", "Olga");
        ProfileUser user = new ProfileUser(appId);
        user.host.startApp(appId);
        ((MenuController) user.host.current()).getNavigationController().goProfile(other.account.get("id").getAsInt());
        // Gives the profile screen time to load before its text is read.
        user.host.settle(1000);

        // The expected name is the first name set above followed by a suffix built from the app
        // id.
        user.waitForText("Olga Test" + appId);
        assertEquals("User account", user.title());
        user.host.clickText("Send message");
        // The chat room is null until its fragment is added, so null is checked before isVisible.
        assertTrue(user.host.waitFor(() -> chatRoom(user) != null && chatRoom(user).isVisible()));
    }

    /**
     * Looks the room up by the tag BaseChatRoomFragment exposes in the current activity's support
     * fragment manager; returns null while no room is there.
     */
    private static Fragment chatRoom(ProfileUser user) {
        return ((FragmentActivity) user.host.current()).getSupportFragmentManager().findFragmentByTag(BaseChatRoomFragment.Companion.getTAG());
    }
}
