/*
 * Checks edge rules of the gallery in the template of app 7548 with a plain, unparameterised
 * runner. The rules are that a like toggled twice ends as it began on both the pager and the
 * comments screen, that a guest's like stores nothing and opens the account screen, that comments
 * load ten at a time behind show_more, and that a blank comment is refused with a toast. Each test
 * checks request counters or backend answers alongside the views.
 */
package com.ralvevex.app7548.gallery;

import static com.ralvevex.app7548.gallery.GalleryJobsTest.count;
import static com.ralvevex.app7548.gallery.GalleryJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ralvevex.app7548.AppHost;
import com.ralvevex.app7548.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The rules the gallery's jobs rest on, in the Blueberry gallery of app 7548. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryRulesTest {

    private final GalleryScreen screen = new GalleryScreen();

    private View openItem(int position) {
        screen.drawer("Gallery").awaitTop("GalleryFilesFragment");
        RecyclerView list = screen.list(R.id.recycler, position + 1);
        // findViewByPosition needs the row laid out; photo is the image id for template 0, as in
        // GalleryJobsTest.openFirstItem.
        screen.click(list.getLayoutManager().findViewByPosition(position).findViewById(R.id.photo));
        screen.awaitTop("GalleryPager");
        screen.frames(300);
        return screen.top().getView();
    }

    /**
     * Key for counting answered like requests, so a test can wait until both requests of two quick
     * clicks have come back.
     */
    private static final String LIKE = "POST api/AlbumFiles/Like";

    private JsonObject file(int position) {
        return screen.api("GET", "AlbumFiles/All").getAsJsonObject().getAsJsonArray("data").get(position).getAsJsonObject();
    }

    private static String likes(int count) {
        // Formats the count into the plural form of the like label, the same text the pager shows.
        return RuntimeEnvironment.getApplication().getResources().getQuantityString(R.plurals.LIKE, count, count);
    }

    @Test
    public void aLikeToggledTwiceReturnsToTheStart() {
        screen.signedIn(7548, "ben@mail.example").launch(7548);
        JsonObject start = file(1);
        int likes = start.get("amountOfLikes").getAsInt();
        View pager = openItem(1);
        // Recorded before any click; the test waits for sent + 2 after the pager's two clicks and
        // sent + 4 after the comments screen's two, since all four requests go to this endpoint.
        long sent = AppHost.answered(LIKE);
        screen.click(pager.findViewById(R.id.likeLayout));
        screen.click(pager.findViewById(R.id.likeLayout));
        screen.host.waitFor(() -> AppHost.answered(LIKE) == sent + 2);
        screen.host.settle(300);
        assertEquals(likes(likes), text(pager, R.id.likesCount));
        // Compared as JsonElements, so the stored flag must equal the starting one after two
        // toggles.
        assertEquals(start.get("isLiked"), file(1).get("isLiked"));
        assertEquals(likes, file(1).get("amountOfLikes").getAsInt());

        // The same on the item's comments screen.
        screen.click(pager.findViewById(R.id.commentsLayout));
        View comments = screen.awaitTop("CommentsFragment").getView();
        // The label is read before the toggle: the first click must change it and the second must
        // restore it.
        String label = text(comments, R.id.like_button_title);
        screen.click(comments.findViewById(R.id.like_button));
        assertFalse(label.equals(text(comments, R.id.like_button_title)));
        screen.click(comments.findViewById(R.id.like_button));
        screen.host.waitFor(() -> AppHost.answered(LIKE) == sent + 4);
        screen.host.settle(300);
        assertEquals(label, text(comments, R.id.like_button_title));
        assertEquals(start.get("isLiked"), file(1).get("isLiked"));
        assertEquals(likes, file(1).get("amountOfLikes").getAsInt());
    }

    @Test
    public void aGuestsLikeIsNotStoredAndSignInOpens() {
        // Launched without signedIn, so the user is a guest and api calls carry no token.
        screen.launch(7548);
        int likes = file(0).get("amountOfLikes").getAsInt();
        View pager = openItem(0);
        screen.click(pager.findViewById(R.id.likeLayout));
        screen.awaitTop("MyAccountFragment");
        // The stored count must be unchanged after the guest's click.
        assertEquals(likes, file(0).get("amountOfLikes").getAsInt());
    }

    @Test
    public void commentsPageOnAndAnEmptyOneIsNotSent() {
        screen.signedIn(7548, "ben@mail.example").launch(7548);
        int fileId = file(4).get("id").getAsInt();
        // Eleven comments are posted through the API, one more than the first page of ten, so
        // show_more must appear and then hide once the eleventh loads.
        for (int i = 1; i <= 11; i++) {
            screen.api("POST", "AlbumFileComment", "{\"albumFileId\":" + fileId + ",\"text\":\"Note " + i + "\"}");
        }
        View pager = openItem(4);
        screen.click(pager.findViewById(R.id.commentsLayout));
        View comments = screen.awaitTop("CommentsFragment").getView();
        RecyclerView list = comments.findViewById(R.id.recycler_view);
        assertTrue(screen.host.waitFor(() -> count(list) == 10));
        assertEquals(View.VISIBLE, comments.findViewById(R.id.show_more).getVisibility());
        screen.click(comments.findViewById(R.id.show_more));
        assertTrue(screen.host.waitFor(() -> count(list) == 11));
        assertEquals(View.GONE, comments.findViewById(R.id.show_more).getVisibility());
        screen.row(list, "Note 1");

        ((EditText) comments.findViewById(R.id.commentText)).setText("   ");
        screen.click(comments.findViewById(R.id.post_comment));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.PLEASE_TYPE_A_COMMENT), ShadowToast.getTextOfLatestToast());
        // Asks for count=20, more than the comments present, so exactly 11 in the answer shows
        // that nothing was added.
        JsonArray stored = screen.api("GET", "AlbumFile/Comments/" + fileId + "?count=20").getAsJsonObject().getAsJsonArray("data");
        assertEquals(11, stored.size());
    }
}
