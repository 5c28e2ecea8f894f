/*
 * Drives the chat end to end under Robolectric against the app's test backend. Each test builds
 * users with ChatFlow's User, has the other party send messages, attachments or a location through
 * JSON calls, then starts the app signed in as "me". It works the screen through flow.host and
 * checks both the views and what the backend returns. App ids 7548 and 7549 select the two
 * templates named in each test's comment. The drawer count is read through badge(), which climbs
 * from the counter text up to its NotificationBadgeView.
 */
package com.ralvevex.app7548.chat;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralvevex.app7548.R;
import com.ralvevex.app7548.chat.ChatFlow.User;
import com.ralvevex.app7548.view.NotificationBadgeView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The chat's jobs, each from the app's start, signed in, as its users run them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1400dp")
public class ChatJobsTest {

    /**
     * JUnit builds a new test object for each test method, so every test gets its own ChatFlow
     * with its own activity, host and backend.
     */
    private final ChatFlow flow = new ChatFlow();

    @After
    public void stop() {
        // Runs after every test, passing or failing, so no running activity or connection carries
        // over into the next one.
        flow.stop();
    }

    /** Blueberry: my conversations with the last message and the count of unread ones. */
    @Test
    public void conversationsShowLastMessageAndUnreadCount() throws Exception {
        // Only the sender is signed in at once; "me" is handed to startSignedIn later instead.
        User me = new User(7548, "Mia", "History");
        User other = new User(7548, "Olga", "History").signIn();
        // Addressed by recipient with no conversation id; later calls pass a conversation id and a
        // null recipient instead.
        other.send(null, me, "Lunch at noon?");
        other.send(null, me, "Or later?");

        flow.startSignedIn(me);

        // The row is found by the other user's full name, and texts gathers every text inside it,
        // so the last body and the unread count only need to appear somewhere in the row.
        List<String> row = ChatFlow.texts(flow.rowWith("Olga History"));
        assertTrue(row.toString(), row.contains("Or later?"));
        // Two messages arrived before Mia opened the app, so the unread count reads 2.
        assertTrue(row.toString(), row.contains("2"));

        // Sent while the list is already on screen, so the row must update live, moving its count
        // from 2 to 3.
        other.send(null, me, "I'll wait");
        // Waiting for the new body first makes sure the row has been redrawn before its count is
        // read.
        flow.waitForText("I'll wait");
        assertTrue(ChatFlow.texts(flow.rowWith("Olga History")).contains("3"));
    }

    /** Substance: search finds my conversation and a new person, and a chat starts with that person. */
    @Test
    public void searchFindsConversationsAndNewPeopleAndStartsAChat() throws Exception {
        User me = new User(7549, "Sam", "Finder");
        User olga = new User(7549, "Olga", "Seeker").signIn();
        olga.send(null, me, "Hi Sam");
        // Olive shares no conversation with Sam, so the search can only list her as a new person,
        // while Olga comes up through her conversation.
        User olive = new User(7549, "Olive", "Seeker").signIn();

        flow.startSignedIn(me);
        flow.host.clickText(flow.activity().getString(R.string.SEARCH));
        // Lower-case "seeker" must still match both "Seeker" names.
        flow.host.type(R.id.search_edit_text, "seeker");
        flow.waitForText("Olive Seeker");
        flow.waitForText("Olga Seeker");
        flow.host.clickText("Olive Seeker");
        flow.sendText("Hello Olive");

        // Olive had no conversations before, so the first one in her list is the one Sam's message
        // just created.
        JsonObject conversation = olive.json("GET", "Chat/App", null).getAsJsonArray().get(0).getAsJsonObject();
        assertEquals("Hello Olive", conversation.getAsJsonObject("lastMessage").get("body").getAsString());
        // From Olive's side, the first member listed is Sam.
        assertEquals(me.id, conversation.getAsJsonArray("members").get(0).getAsJsonObject().get("id").getAsInt());
    }

    /** Blueberry: a room shows every kind of message; I send a text and edit it. */
    @Test
    public void roomShowsEveryKindAndSendsAndEditsMyText() throws Exception {
        User me = new User(7548, "Mia", "Room");
        User olga = new User(7548, "Olga", "Room").signIn();
        // The new conversation's id lets the attachments and the location below land in the same
        // room.
        String c = olga.send(null, me, "Hello Mia").get("conversationId").getAsString();
        // Attachment types used here: 0 photo, 1 video with a thumbnail, 2 audio, 4 file; each
        // must show as its own view holder below.
        olga.sendAttachment(c, "{\"fileName\":\"chat_photo.png\",\"type\":0}");
        olga.sendAttachment(c, "{\"fileName\":\"clip.mp4\",\"thumbnail\":\"video_thumbnail.png\",\"type\":1}");
        olga.sendAttachment(c, "{\"fileName\":\"voice.wav\",\"type\":2}");
        olga.sendAttachment(c, "{\"fileName\":\"menu.txt\",\"displayName\":\"menu.txt\",\"type\":4}");
        // A location message is posted raw, with an empty body and no attachments; its address is
        // the text awaited once the room opens.
        olga.json("POST", "Chat/App", "{\"conversationId\":\"" + c + "\",\"body\":\"\",\"randomId\":\"loc\",\"attachments\":[],"
                + "\"location\":{\"address\":\"12 Harbour Street\",\"coordinates\":{\"latitude\":51.5,\"longitude\":-0.12}}}");

        flow.startSignedIn(me);
        flow.host.clickText("Olga Room");
        flow.waitForText("12 Harbour Street");
        // Rows are read as view-holder class names; the plain text kind carries no template
        // prefix, unlike the five others.
        List<String> rows = flow.rows();
        for (String kind : new String[]{"SomebodyMessageViewHolder", "BlueberrySomebodySingleImageMessageViewHolder",
                "BlueberrySomebodySingleVideoMessageViewHolder", "BlueberrySomebodySingleAudioMessageViewHolder",
                "BlueberrySomebodySingleFileMessageViewHolder", "BlueberrySomebodyLocationMessageViewHolder"}) {
            assertTrue(kind + " in " + rows, rows.contains(kind));
        }

        flow.sendText("Hi Olga");
        // Polls Olga's view of the room until the body matches and returns that message, so its id
        // can be compared after the edit.
        JsonObject sent = flow.waitForMessage(olga, c, m -> m.get("body").getAsString().equals("Hi Olga"));
        flow.row("BlueberryMyMessageViewHolder").findViewById(R.id.edit_message_button).performClick();
        assertEquals("Hi Olga", ((EditText) flow.activity().findViewById(R.id.message_et)).getText().toString());
        // Sending while editing must change the same message: the wait below matches the original
        // id together with the new body.
        flow.sendText("Hi Olga, see you");

        flow.waitForMessage(olga, c, m -> m.get("id").equals(sent.get("id")) && m.get("body").getAsString().equals("Hi Olga, see you"));
        flow.waitForText("Hi Olga, see you");
    }

    /** Substance: a new user contacts support from the empty chat, and writes to the admin. */
    @Test
    public void newUserContactsSupport() throws Exception {
        // Sue is never signed in or sent anything here, so she starts with no conversations and
        // the empty chat screen offers START_CHAT.
        User me = new User(7549, "Sue", "Support");

        flow.startSignedIn(me);
        flow.host.clickText(flow.activity().getString(R.string.START_CHAT));
        flow.waitForText("Welcome to Substance Studio support. Ask us anything.");
        flow.sendText("Do you open on Sunday?");

        // Signs Sue in only now, for a direct backend read of her support conversation.
        JsonObject support = me.signIn().json("GET", "Chat/App/Support", null).getAsJsonObject();
        // The first member of the support conversation must have memberType 0.
        assertEquals(0, support.getAsJsonArray("members").get(0).getAsJsonObject().get("memberType").getAsInt());
        assertEquals("Do you open on Sunday?", support.getAsJsonObject("lastMessage").get("body").getAsString());
    }

    /**
     * Blueberry: signed in, the app is connected from the menu's start; a message that
     * arrives counts in the drawer's chat entry; after log-out nothing arrives.
     */
    @Test
    public void liveConnectionCountsArrivalsInTheDrawerUntilLogOut() throws Exception {
        User me = new User(7548, "Mia", "Live");
        User olga = new User(7548, "Olga", "Live").signIn();
        flow.startSignedIn(me);
        // Opens a section other than chat, so the connection is checked while the chat screen is
        // closed.
        flow.host.openSection("News feed");
        assertTrue(flow.host.waitFor(() -> flow.backend.chat.connected(me.id)));

        olga.send(null, me, "Are you there?");
        // badge() returns null while the badge is hidden, which the equals call tolerates until
        // the count shows "1".
        assertTrue(flow.host.waitFor(() -> "1".equals(badge())));

        flow.activity().findViewById(R.id.logout_container).performClick();
        // Waiting until the account is gone makes sure the next send happens after log-out.
        assertTrue(flow.host.waitFor(() -> !((com.ralvevex.app7548.activity.menu.MenuActivity) flow.activity()).getAccountManager().isAccountExist()));
        olga.send(null, me, "Hello?");
        // Lets 3 seconds pass, so any late delivery would already have been counted before the
        // counter is read.
        flow.host.settle(3000);
        assertEquals(0, ((com.ralvevex.app7548.activity.menu.MenuActivity) flow.activity()).getUnreadMessagesConfig().getUnreadCounter());
    }

    /** Substance: an audio message plays, showing the time left, and stops at its end. */
    @Test
    public void audioMessagePlays() throws Exception {
        // Every media source reports a 3000 ms length and a 100 ms preparation delay, so the time
        // left counts down from three seconds.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 100));
        User me = new User(7549, "Mia", "Audio");
        User olga = new User(7549, "Olga", "Audio").signIn();
        String c = olga.send(null, me, "Listen").get("conversationId").getAsString();
        olga.sendAttachment(c, "{\"fileName\":\"voice.wav\",\"type\":2}");

        flow.startSignedIn(me);
        flow.host.clickText("Olga Audio");
        View row = flow.row("SubstanceSomebodySingleAudioMessageViewHolder");
        row.findViewById(R.id.play_pause_iv).performClick();

        TextView left = row.findViewById(R.id.audio_file_time_tv);
        // Once playing, the label must read 00:01 or 00:02; the two-value range allows for timing
        // within the 3000 ms clip.
        assertTrue(flow.host.waitFor(() -> left.getVisibility() == View.VISIBLE && left.getText().toString().matches("00:0[12]")));
        // The label hides once playback reaches the end of the clip.
        assertTrue(flow.host.waitFor(() -> left.getVisibility() != View.VISIBLE));
    }

    /**
     * Returns the count text of the drawer entry labelled "Chat", or null when no such row is
     * shown or its badge is hidden.
     */
    private String badge() {
        RecyclerView drawer = flow.activity().findViewById(R.id.navigation_recycler);
        for (int i = 0; i < drawer.getChildCount(); i++) {
            if (ChatFlow.texts(drawer.getChildAt(i)).contains("Chat")) {
                View badge = drawer.getChildAt(i).findViewById(R.id.notification_counter_tv);
                // Climbs from the counter text up to its NotificationBadgeView ancestor, whose
                // visibility decides whether the count shows.
                while (!(badge instanceof NotificationBadgeView)) {
                    badge = (View) badge.getParent();
                }
                // The badge's first text is its count.
                return badge.getVisibility() == View.VISIBLE ? ChatFlow.texts(badge).get(0) : null;
            }
        }
        return null;
    }
}
