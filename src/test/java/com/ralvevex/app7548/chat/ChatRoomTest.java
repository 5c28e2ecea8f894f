/*
 * Exercises an open chat room under Robolectric: live typing, message and seen events, sends the
 * backend refuses and their retries, paging of older messages, uploads of picked files and voice
 * records, deletion, and picking a location on the map. Each test seeds a conversation as Olga
 * through JSON calls, starts the app signed in as Mia, opens the room by Olga's name and drives
 * its views through flow.host. Setting flow.backend.chat.refuseSends before a send makes the
 * backend refuse it. Picks go through pick(), which answers the intent sent out to another app
 * with a file written by file(). installGallery must run first, so that photo and video picks have
 * an activity to answer them.
 */
package com.ralvevex.app7548.chat;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralvevex.app7548.AppHost;
import com.ralvevex.app7548.R;
import com.ralvevex.app7548.activity.maps.MapActivity;
import com.ralvevex.app7548.chat.ChatFlow.User;
import com.ralvevex.app7548.model.chat.MessageStatus;
import com.ralvevex.app7548.util.TimeUtilsKt;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The chat room's live updates, retries and attachments. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1400dp")
public class ChatRoomTest {

    /**
     * A new ChatFlow for each test; stop() ends its run after every test.
     */
    private final ChatFlow flow = new ChatFlow();

    @After
    public void stop() {
        flow.stop();
    }

    /**
     * Blueberry: in an open room, the other user's typing, message and seen mark show as they
     * happen; leaving the room just after a typing notice, its delayed hide does no harm.
     */
    @Test
    public void secondUsersTypingMessageAndSeenMarkArriveLive() throws Exception {
        User me = new User(7548, "Mia", "Open");
        User olga = new User(7548, "Olga", "Open").signIn();
        String c = olga.send(null, me, "Hi").get("conversationId").getAsString();
        flow.startSignedIn(me);
        flow.host.clickText("Olga Open");
        flow.waitForText("Hi");

        // A typing notice from Olga must show the indicator while the room is open.
        olga.json("PUT", "Chat/IsTyping", "{\"conversationId\":\"" + c + "\"}");
        assertTrue(flow.host.waitFor(() -> flow.activity().findViewById(R.id.is_typing).getVisibility() == View.VISIBLE));
        olga.send(c, null, "Are you coming tonight?");
        flow.waitForText("Are you coming tonight?");

        flow.sendText("Yes, at eight");
        JsonObject mine = flow.waitForMessage(olga, c, m -> m.get("body").getAsString().equals("Yes, at eight"));
        // Marks Mia's message as seen by its id; the status icon on Mia's row must then switch to
        // the seen drawable.
        olga.json("PUT", "Chat/Seen", "{\"conversationId\":\"" + c + "\",\"messageId\":" + mine.get("id") + "}");
        TextView status = flow.row("BlueberryMyMessageViewHolder").findViewById(R.id.message_status);
        // Robolectric's shadow reports which resource the left compound drawable was created from.
        assertTrue(flow.host.waitFor(() -> shadowOf(status.getCompoundDrawables()[0]).getCreatedFromResId() == R.drawable.ic_message_seen));

        olga.json("PUT", "Chat/IsTyping", "{\"conversationId\":\"" + c + "\"}");
        // The indicator is held before leaving, so it can still be checked once the room is gone.
        View typing = flow.activity().findViewById(R.id.is_typing);
        assertTrue(flow.host.waitFor(() -> typing.getVisibility() == View.VISIBLE));
        flow.activity().onBackPressed();
        // The delayed hide runs after the room is left; the held view turning invisible without a
        // crash is what passes.
        assertTrue(flow.host.waitFor(() -> typing.getVisibility() != View.VISIBLE));
    }

    /**
     * Blueberry: a retry that the server refuses again marks that message alone for retry, once;
     * a message delivered in between stays delivered.
     */
    @Test
    public void refusedRetryMarksOnlyItsMessage() throws Exception {
        User me = new User(7548, "Mia", "Again");
        User olga = new User(7548, "Olga", "Again").signIn();
        String c = olga.send(null, me, "Hi").get("conversationId").getAsString();
        flow.startSignedIn(me);
        flow.host.clickText("Olga Again");
        flow.waitForText("Hi");

        // With 1, only the next send is refused: "Table at seven?" fails and "Or at eight?" goes
        // through, as the wait below confirms.
        flow.backend.chat.refuseSends = 1;
        flow.sendText("Table at seven?");
        flow.sendText("Or at eight?");
        flow.waitForMessage(olga, c, m -> m.get("body").getAsString().equals("Or at eight?"));
        // Set again, so the retry itself is refused too.
        flow.backend.chat.refuseSends = 1;
        flow.rowWith("Table at seven?").findViewById(R.id.retry_button).performClick();
        // The send button comes back once the server's answer is handled.
        View send = flow.activity().findViewById(R.id.send_button);
        // Straight after the tap the send button is disabled, until the refusal has been handled.
        assertFalse(send.isEnabled());
        assertTrue(flow.host.waitFor(send::isEnabled));

        // Exactly one copy, still NOT_SENT, shows the refusal marked only this message and added
        // no duplicate.
        assertEquals(1, flow.messagesWith("Table at seven?").size());
        assertEquals(MessageStatus.NOT_SENT, flow.messagesWith("Table at seven?").get(0).getStatus());
        assertEquals(1, flow.messagesWith("Or at eight?").size());
        // The message delivered in between keeps a status other than NOT_SENT.
        assertNotEquals(MessageStatus.NOT_SENT, flow.messagesWith("Or at eight?").get(0).getStatus());
    }

    /**
     * Substance, a phone-sized screen, a room of more than a page: a message the server refuses
     * stays in the room, marked for retry, once across a visit and the older page, until it is
     * resent; then no copy is kept for retry, on the screen or for the next visit.
     */
    @Test
    @Config(qualifiers = "w411dp-h700dp")
    public void failedSendIsKeptAndRetried() throws Exception {
        User me = new User(7549, "Mia", "Retry");
        User olga = new User(7549, "Olga", "Retry").signIn();
        String c = olga.send(null, me, "Hello 1").get("conversationId").getAsString();
        // 25 messages in all, more than the 700dp-high screen set for this test shows at once.
        for (int i = 2; i <= 25; i++) {
            olga.send(c, null, "Hello " + i);
        }
        flow.startSignedIn(me);
        flow.host.clickText("Olga Retry");
        flow.waitForText("Hello 25");

        flow.backend.chat.refuseSends = 1;
        flow.sendText("Table for two?");
        // Only a refused message shows a visible retry button on its row.
        View retry = flow.rowWith("Table for two?").findViewById(R.id.retry_button);
        assertEquals(View.VISIBLE, retry.getVisibility());

        // Leaving and reopening the room: the unsent message must come back on the next visit.
        flow.activity().onBackPressed();
        flow.host.clickText("Olga Retry");
        flow.waitForText("Table for two?");
        // 25 messages, the unsent one and the day's date
        flow.scrollUpUntil(27);
        // Even after the older page is loaded, the unsent message appears only once.
        assertEquals(1, flow.messagesWith("Table for two?").size());

        ((RecyclerView) flow.activity().findViewById(R.id.recycler)).scrollToPosition(0);
        flow.rowWith("Table for two?").findViewById(R.id.retry_button).performClick();
        // No refusal is set now, so the resend reaches Olga.
        flow.waitForMessage(olga, c, m -> m.get("body").getAsString().equals("Table for two?"));
        // After delivery, a single copy with a delivered status must remain: the failed copy is
        // replaced, not kept beside the sent one.
        assertTrue(flow.host.waitFor(() -> flow.messagesWith("Table for two?").size() == 1
                && flow.messagesWith("Table for two?").get(0).getStatus() != MessageStatus.NOT_SENT));

        // One more visit checks that no copy marked for retry comes back.
        flow.activity().onBackPressed();
        flow.host.clickText("Olga Retry");
        // Waits for the message to load before counting its copies.
        assertTrue(flow.host.waitFor(() -> !flow.messagesWith("Table for two?").isEmpty()));
        assertEquals(1, flow.messagesWith("Table for two?").size());
        assertNotEquals(MessageStatus.NOT_SENT, flow.messagesWith("Table for two?").get(0).getStatus());
    }

    /** Blueberry: a photo, a video, a file and a voice record are uploaded and sent; my file message is deleted. */
    @Test
    public void sendsPhotoVideoFileAndVoiceRecordAndDeletesMine() throws Exception {
        // Registers a gallery, so the photo and video picks below find an activity to answer them.
        installGallery();
        User me = new User(7548, "Mia", "Files");
        User olga = new User(7548, "Olga", "Files").signIn();
        String c = olga.send(null, me, "Send me the menu").get("conversationId").getAsString();
        flow.startSignedIn(me);
        flow.host.clickText("Olga Files");

        pick(R.id.pickPhotos, file("photo.png", new byte[]{(byte) 0x89, 'P', 'N', 'G'}));
        pick(R.id.pickVideos, file("clip.mp4", new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'}));
        // The file's bytes are kept to compare with what the backend stores.
        byte[] menu = "Coffee 2.50".getBytes("UTF-8");
        pick(R.id.pick_file, file("menu.txt", menu));
        // Reopens the attachments panel so the record button can be reached.
        flow.activity().findViewById(R.id.attach_button).performClick();
        // A name is taken just before recording starts and another after it, and both paths get
        // bytes below, so the recording has content under either name.
        String[] record = {TimeUtilsKt.getAudioTimeFileName(), null};
        flow.activity().findViewById(R.id.record_audio).performClick();
        // The recording lasts 500 ms.
        flow.host.settle(500);
        record[1] = TimeUtilsKt.getAudioTimeFileName();
        for (String path : record) {
            try (FileOutputStream out = new FileOutputStream(path)) {
                out.write(new byte[]{1, 2, 3});
            }
        }
        // The second tap ends the recording.
        flow.activity().findViewById(R.id.record_audio).performClick();

        // Types in the order sent: 0 photo, 1 video, 4 file, 2 voice record.
        for (int type : new int[]{0, 1, 4, 2}) {
            JsonObject m = flow.waitForMessage(olga, c, x -> x.getAsJsonArray("attachments").size() == 1
                    && x.getAsJsonArray("attachments").get(0).getAsJsonObject().get("type").getAsInt() == type);
            String name = m.getAsJsonArray("attachments").get(0).getAsJsonObject().get("fileName").getAsString();
            // Each sent file name must be held in the backend's media store, showing the upload
            // happened.
            assertTrue(name, flow.backend.media.file(name) != null);
            if (type == 4) {
                // For the file message, the stored bytes must equal the picked file's bytes
                // exactly.
                assertArrayEquals(menu, flow.backend.media.file(name));
            }
        }

        // The DELETE count is taken before the tap, so a later rise shows the delete reached the
        // backend.
        long deletes = AppHost.answered("DELETE api/Chat/App");
        View file = flow.row("BlueberryMySingleFileMessageViewHolder");
        RecyclerView list = flow.activity().findViewById(R.id.recycler);
        // A finger taps the row once the list is laid out.
        assertTrue(flow.host.waitFor(() -> list.getChildAdapterPosition(file) >= 0));
        file.findViewById(R.id.remove_message_button).performClick();
        assertTrue(flow.host.waitFor(() -> AppHost.answered("DELETE api/Chat/App") > deletes));
        assertTrue(flow.host.waitFor(() -> !flow.rows().contains("BlueberryMySingleFileMessageViewHolder")));
        // Olga's view of the room must hold no type 4 attachment.
        assertFalse(olga.json("GET", "v2/Chat/App/" + c, null).toString().contains("\"type\":4"));
    }

    /** Substance: my location, picked on the map and moved by a drag, is sent with its address. */
    @Test
    public void sendsMyLocation() throws Exception {
        User me = new User(7549, "Mia", "Maps");
        User olga = new User(7549, "Olga", "Maps").signIn();
        String c = olga.send(null, me, "Where are you?").get("conversationId").getAsString();
        flow.startSignedIn(me);
        flow.host.clickText("Olga Maps");

        flow.activity().findViewById(R.id.attach_button).performClick();
        flow.activity().findViewById(R.id.pick_location).performClick();
        // Picking a location opens MapActivity.
        assertTrue(flow.host.waitFor(() -> flow.activity() instanceof MapActivity));
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(51.5);
        fix.setLongitude(-0.1);
        // Simulates a fix at latitude 51.5, longitude -0.1.
        shadowOf(locations).simulateLocation(fix);
        TextView address = flow.activity().findViewById(R.id.address_tv);
        // Waits for the address label to receive any text.
        assertTrue(flow.host.waitFor(() -> address.getText().length() > 0));
        // the geocoder knows no address here
        assertEquals(flow.activity().getString(R.string.NO_LOCATION), address.getText().toString());
        // once the camera rests on the fix, a drag to the left at the same zoom moves the picked spot east
        flow.host.settle(500);
        // Touches go to the first MapView found in the view tree.
        View map = flow.host.findAll(v -> v instanceof com.google.android.gms.maps.MapView).get(0);
        // A horizontal drag from x 200 to x 100 in steps of 10, with y held at 200.
        map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, 200, 0));
        for (int x = 190; x >= 100; x -= 10) {
            map.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x, 200, 0));
        }
        map.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 100, 200, 0));
        flow.host.settle(500);
        flow.activity().findViewById(R.id.send_location_tv).performClick();

        // The location message is picked out by its message type 1.
        JsonObject m = flow.waitForMessage(olga, c, x -> x.get("type").getAsInt() == 1);
        // The address sent must be the label's text, trimmed.
        assertEquals(address.getText().toString().trim(), m.getAsJsonObject("location").get("address").getAsString());
        JsonObject sent = m.getAsJsonObject("location").getAsJsonObject("coordinates");
        // A horizontal drag leaves the latitude within 1e-6 of the fix.
        assertEquals(51.5, sent.get("latitude").getAsDouble(), 1e-6);
        // The longitude must lie east of the fix by more than 1e-5 degrees.
        assertTrue(sent.get("longitude").getAsDouble() > -0.1 + 1e-5);
    }

    /** Blueberry, a phone-sized screen: scrolling up to the oldest shown message loads the page before it, each time. */
    @Test
    @Config(qualifiers = "w411dp-h700dp")
    public void scrollingUpLoadsOlderMessages() throws Exception {
        User me = new User(7548, "Mia", "Pages");
        User olga = new User(7548, "Olga", "Pages").signIn();
        String c = olga.send(null, me, "Message 1").get("conversationId").getAsString();
        // 45 messages in all, filling three pages.
        for (int i = 2; i <= 45; i++) {
            olga.send(c, null, "Message " + i);
        }
        flow.startSignedIn(me);
        flow.host.clickText("Olga Pages");
        flow.waitForText("Message 45");

        // three pages of 20: the third loads once the second has been scrolled through
        RecyclerView recycler = flow.scrollUpUntil(46);
        // Jumping to the last of the 46 positions must bring in the third page, which holds
        // "Message 1".
        recycler.scrollToPosition(45);
        assertTrue(flow.host.waitFor(() -> ChatFlow.texts(recycler).contains("Message 1")));
    }

    /** Opens the attachments panel, picks the item, and answers the picker with the file. */
    private void pick(int item, File file) {
        flow.activity().findViewById(R.id.attach_button).performClick();
        flow.activity().findViewById(item).performClick();
        // sentToOtherApps gathers the intents the app sends outside itself.
        assertTrue("picker shown", flow.host.waitFor(() -> !flow.host.sentToOtherApps.isEmpty()));
        // The newest intent is taken and removed, so the next pick waits for its own.
        Intent picker = flow.host.sentToOtherApps.remove(flow.host.sentToOtherApps.size() - 1);
        flow.host.answer(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // Gives the app 1.5 s to handle the result before the next step.
        flow.host.settle(1500);
    }

    /**
     * Writes the bytes under the given name in the app's external files dir, replacing any earlier
     * file of that name, and returns the file.
     */
    private static File file(String name, byte[] data) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
        return file;
    }

    /** A gallery app on the device, answering image and video picks. */
    private static void installGallery() throws Exception {
        ComponentName gallery = new ComponentName("com.example.gallery", "com.example.gallery.Pick");
        // Answers ACTION_GET_CONTENT with the openable and default categories, for both image and
        // video types.
        IntentFilter filter = new IntentFilter(Intent.ACTION_GET_CONTENT);
        filter.addCategory(Intent.CATEGORY_OPENABLE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("image/*");
        filter.addDataType("video/*");
        // The activity is registered before its filter is attached to it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(gallery);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(gallery, filter);
    }
}
