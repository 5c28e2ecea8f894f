/*
 * Sends pushes into the app as broadcasts shaped like GCM or Baidu deliveries, then reads the
 * posted notifications back from Robolectric's shadow NotificationManager. The notification id
 * used for each lookup is the push's type (2, 4, 5), or 100 for chat messages. signIn writes
 * tokens and an account with a showNotifications flag into the default shared preferences, and the
 * app reads them. A tap is imitated by starting the intent saved in a notification's content
 * PendingIntent. The tests read and change the backend's accounts, derived apps and push
 * registrations.
 */
package com.ralvevex.app7548.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;

import com.google.gson.JsonObject;
import com.ralvevex.app7548.AppHost;
import com.ralvevex.app7548.R;
import com.ralvevex.app7548.activity.menu.MenuActivity;
import com.ralvevex.app7548.fragment.chat.room.BaseChatRoomFragment;
import com.ralvevex.app7548.fragment.history.myappointmentlist.MyAppointmentListFragment;
import com.ralvevex.app7548.fragment.profile.myprofile.BaseMyProfileFragment;
import com.ralvevex.app7548.push.baidu.BaiduPushServiceStarter;
import com.ralvevex.app7548.util.UniqueDeviceIdentifierProviderKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

/** Pushes as the push services hand them to the app: shown as notifications, and what a tap opens. */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {

    /**
     * Starts screens, waits for state and records which screen is current; each test uses its own
     * instance.
     */
    private final AppHost host = new AppHost();
    private final Backend backend = AppHost.backend();
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void gcmMessageShowsAsANotification() {
        host.startApp(7548);
        gcm("type", "2", "alert", "Your order was delivered", "id", "41");
        assertEquals("Your order was delivered", text(waitForNotification(2)));
    }

    @Test
    public void chatMessageShowsOnlyWhenTheAccountAllowsNotificationsAndOpensItsRoom() {
        // The account first says no to notifications, so the chat push must leave nothing under id
        // 100.
        signIn(backend.accounts.find(7548, "ben@mail.example"), false);
        host.startApp(7548);
        gcm("type", "11", "chatMessage", chatMessage(9101, "Are you there?"));
        // Without this pause the null check would pass before the receiver had even run.
        host.settle(1500);
        assertNull(notification(100));

        // The preferences are rewritten while the app keeps running, so the second push is judged
        // by the new flag.
        signIn(backend.accounts.find(7548, "ben@mail.example"), true);
        gcm("type", "11", "chatMessage", chatMessage(9102, "See you on Friday"));
        // Chat pushes are posted under id 100, whatever the message's own id.
        Notification shown = waitForNotification(100);
        assertEquals("See you on Friday", text(shown));
        // The title comes from the owner's first and last name inside the chatMessage JSON.
        assertEquals("Anna Smith", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // Starting the saved intent stands in for tapping the notification.
        host.start(shadowOf(shown.contentIntent).getSavedIntent());
        host.waitForScreen(BaseChatRoomFragment.class);
        host.waitForText("Anna Smith");
    }

    @Test
    public void tappingABookingPushOpensTheBookingsPageOfTheProfile() {
        // an app without the shop: the profile's pages are feeds, bookings, wishes
        int appId = backend.apps.derive(7548, app -> app.getAsJsonObject("config").getAsJsonObject("settings")
                .addProperty("isShopAvailable", false));
        // A deep copy keeps the stored account for 7548 unchanged when its appId is replaced; the
        // copy is added as a new account of the derived app.
        JsonObject user = backend.accounts.find(7548, "ben@mail.example").deepCopy();
        user.addProperty("appId", appId);
        signIn(backend.accounts.add(user), true);
        MenuActivity menu = host.startApp(appId);
        // a push of another type comes first; each notification opens its own push
        gcm("type", "2", "alert", "A new post", "id", "5");
        // Waiting here makes sure the first notification exists before the second push arrives.
        waitForNotification(2);
        gcm("type", "4", "alert", "Your booking is tomorrow", "id", "17");
        host.start(shadowOf(waitForNotification(4).contentIntent).getSavedIntent());

        host.waitForScreen(BaseMyProfileFragment.class);
        // The booking page opens inside the menu that was already running, not in a new activity.
        assertSame(menu, host.current());
        // The pager and its adapter can appear after the profile screen does, so both are waited
        // for before use.
        assertTrue(host.waitFor(() -> host.findId(R.id.viewpager) instanceof ViewPager
                && ((ViewPager) host.findId(R.id.viewpager)).getAdapter() != null));
        ViewPager pages = (ViewPager) host.findId(R.id.viewpager);
        // Three pages only because the derived app turns the shop off.
        assertEquals(3, pages.getAdapter().getCount());
        // The page shown first after the tap is the bookings list.
        assertTrue(((android.support.v4.app.FragmentStatePagerAdapter) pages.getAdapter())
                .getItem(pages.getCurrentItem()) instanceof MyAppointmentListFragment);
    }

    @Test
    public void baiduBindsTheDeviceAndDeliversMessages() {
        MenuActivity menu = host.startApp(7548);
        String device = UniqueDeviceIdentifierProviderKt.getDeviceId(app);
        // Forgetting the device first means the wait below cannot pass on a binding left by an
        // earlier test.
        backend.push.forget(device);
        new BaiduPushServiceStarter().start(menu);
        // Binding is asynchronous; the backend records the device once the Baidu start completes.
        assertTrue(host.waitFor(() -> backend.push.baiduDevices.get(device) != null));
        assertNotNull(backend.push.baiduDevices.get(device).get("ChannelId"));

        // Baidu messages arrive as a broadcast with method "message" and the push as a JSON
        // string; type 5 is posted under id 5.
        app.sendBroadcast(new Intent("com.baidu.android.pushservice.action.MESSAGE").setPackage(app.getPackageName())
                .putExtra("method", "message")
                .putExtra("message", "{\"type\":\"5\",\"alert\":\"Your booking was cancelled\",\"id\":\"8\"}"));
        assertEquals("Your booking was cancelled", text(waitForNotification(5)));
    }

    /** A message as GCM hands it to the app: a broadcast that the app's GcmReceiver takes. */
    private void gcm(String... keysAndValues) {
        // Every message carries "from" set to "gcm", then the given pairs as string extras.
        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName())
                .putExtra("from", "gcm");
        // Arguments are read as key, value pairs; an odd count makes keysAndValues[i + 1] throw
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            message.putExtra(keysAndValues[i], keysAndValues[i + 1]);
        }
        app.sendBroadcast(message);
    }

    /**
     * Builds the message JSON by joining strings, so the body must hold no quote or backslash;
     * chatMessage(9102, "See you on Friday") gives id 9102 and randomId "r9102", from owner Anna
     * Smith.
     */
    private static String chatMessage(int id, String body) {
        return "{\"id\":" + id + ",\"isOwn\":false,\"status\":0,\"type\":0,\"conversationId\":\"c1\",\"randomId\":\"r"
                + id + "\",\"body\":\"" + body + "\",\"owner\":{\"id\":1,\"memberType\":1,\"firstName\":\"Anna\",\"lastName\":\"Smith\"}}";
    }

    /**
     * Stores a signed-in session the way the app reads it: access and refresh tokens and the
     * account JSON with its settings.
     */
    private void signIn(JsonObject user, boolean showNotifications) {
        // Tokens are issued by the backend itself, so the app's requests with them are accepted.
        JsonObject tokens = backend.accounts.issueTokens(user);
        JsonObject account = user.deepCopy();
        JsonObject settings = new JsonObject();
        settings.addProperty("currencyId", 1);
        settings.addProperty("language", "0");
        settings.addProperty("showNotifications", showNotifications);
        account.add("settings", settings);
        // commit writes synchronously, so the app sees the new session as soon as this returns.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("ACCESS_TOKEN_PREF", tokens.get("access_token").getAsString())
                .putString("REFRESH_TOKEN_PREF", tokens.get("refresh_token").getAsString())
                .putString("ACCOUNT_PREF", account.toString()).commit();
    }

    /**
     * Returns null while no notification with that id has been posted.
     */
    private Notification notification(int id) {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
    }

    private Notification waitForNotification(int id) {
        // Fails with a message naming the id when the notification never appears.
        assertTrue("no notification " + id, host.waitFor(() -> notification(id) != null));
        return notification(id);
    }

    private static String text(Notification notification) {
        return notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }
}
