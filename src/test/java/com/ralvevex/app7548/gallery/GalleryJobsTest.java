/*
 * Runs gallery journeys through the app's UI under Robolectric, once for each gallery template,
 * where each parameter row gives a template index and the app id that uses it. Each test drives a
 * GalleryScreen to launch, navigate, click and wait. It then checks what the views show against
 * what the backend returns through its API, so a step is confirmed both on screen and in stored
 * data. The private helpers at the end choose the view ids for each template and read comments,
 * files and label texts.
 */
package com.ralvevex.app7548.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralvevex.app7548.AppHost;
import com.ralvevex.app7548.Configuration;
import com.ralvevex.app7548.R;
import com.ralvevex.app7548.activity.menu.MenuController;
import com.ralvevex.app7548.model.template.abstracttemplate.AbstractGalleryTemplate;
import com.ralvevex.app7548.view.StyleablePlayerView;
import com.ralvevex.app7548.view.TouchImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/** The gallery's jobs from the app's start, in each gallery template. */
@RunWith(ParameterizedRobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryJobsTest {

    /**
     * The "{0}" pattern labels each run with the template's name, the first element of its row.
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static List<Object[]> templates() {
        // Each row holds a name, a template index and an app id: template 0 runs against app 7548,
        // 1 against 7549 and 2 against 7550, so appId already carries the template except in the
        // albums test, which sets it on another app.
        return Arrays.asList(new Object[][]{{"Blueberry", 0, 7548}, {"Substance", 1, 7549}, {"Violet", 2, 7550}});
    }

    /** The app that shows albums only; each test sets its gallery template. */
    static final int ALBUMS_APP = 7554;

    /**
     * Template index 0, 1 or 2, which the branches below use to choose layouts and view ids.
     */
    private final int template;
    private final int appId;
    private final GalleryScreen screen = new GalleryScreen();

    /**
     * The name only labels the run and is not kept.
     */
    public GalleryJobsTest(String name, int template, int appId) {
        this.template = template;
        this.appId = appId;
    }

    @Test
    public void browsesAlbumsAndOpensOne() {
        // Writes the template into the backend's stored config of the albums app before launch, so
        // the app picks it up when it starts; each of the three runs overwrites the value the
        // previous run left.
        GalleryScreen.backend().apps.app(ALBUMS_APP).getAsJsonObject("config").getAsJsonObject("style")
                .addProperty("gallery", template);
        screen.launch(ALBUMS_APP).awaitTop("GalleryAlbumsFragment");
        assertTrue(screen.awaitText("Our place"));
        assertTrue(screen.awaitText("Evenings"));
        screen.click(screen.clickable("Evenings"));
        screen.awaitTop("GalleryFilesFragment");
        // count reads the adapter's item count rather than the laid-out children, so the album's
        // five files are counted even if some are off screen.
        assertEquals(5, count(screen.list(R.id.recycler, 5)));
    }

    @Test
    public void browsesAllPhotosAndVideosPagingOnFromTheLast() {
        screen.launch(appId).drawer("Gallery").awaitTop("GalleryFilesFragment");
        RecyclerView list = screen.list(R.id.recycler, 4);
        // Only template 0 gives its items explicit heights; the bounds allow one pixel either
        // side, so at density 2 every height must lie between 169 and 361 px.
        if (template == 0) {
            // Staggered: one column's width, heights drawn between 85 and 180 dp.
            float density = list.getResources().getDisplayMetrics().density;
            boolean different = false;
            for (int i = 0; i < list.getChildCount(); i++) {
                int height = list.getChildAt(i).getLayoutParams().height;
                assertTrue("height " + height, height >= 85 * density - 1 && height <= 180 * density + 1);
                // Becomes true once any laid-out child's height differs from the first child's, so
                // a column of equal heights fails the next assertion.
                different |= height != list.getChildAt(0).getLayoutParams().height;
            }
            assertTrue(different);
        }
        // The user scrolls down to the last item: the next page follows it, once.
        screen.host.waitFor(() -> {
            // Each poll scrolls 300 px further down and stops once the adapter holds 13 items; the
            // settle afterwards gives a duplicate page time to arrive, so the exact check of 13
            // shows the next page was added only once.
            list.scrollBy(0, 300);
            return count(list) >= 13;
        });
        screen.host.settle(1000);
        assertEquals(13, count(list));
    }

    @Test
    public void pagerLikesZoomsPlaysAndShares() {
        // The files are read with the signed-in user's token, so isLiked reflects this user.
        screen.signedIn(appId, "anna@mail.example").launch(appId).drawer("Gallery");
        JsonObject first = allFiles().get(0).getAsJsonObject();
        int likes = first.get("amountOfLikes").getAsInt();
        boolean liked = first.get("isLiked").getAsBoolean();
        openFirstItem();
        View pager = screen.top().getView();
        assertEquals(template().getLikeString(resources(), likes), text(pager, R.id.likesCount));

        screen.click(pager.findViewById(R.id.likeLayout));
        // One click flips the like: with 4 likes, an item already liked should show 3 and an
        // unliked one 5.
        int now = liked ? likes - 1 : likes + 1;
        assertEquals(template().getLikeString(resources(), now), text(pager, R.id.likesCount));
        // The label is checked right after the click, while the stored values are compared only
        // once the backend reports the flipped isLiked.
        screen.host.waitFor(() -> allFiles().get(0).getAsJsonObject().get("isLiked").getAsBoolean() != liked);
        assertEquals(!liked, allFiles().get(0).getAsJsonObject().get("isLiked").getAsBoolean());
        assertEquals(now, allFiles().get(0).getAsJsonObject().get("amountOfLikes").getAsInt());

        RecyclerView pages = pager.findViewById(R.id.recycler);
        TouchImageView image = pages.getChildAt(0).findViewById(R.id.touchImage);
        screen.doubleTap(image);
        assertTrue(image.isZoomed());
        // While the image is zoomed, the pager's layout manager refuses horizontal scrolling, so a
        // pan inside the image does not turn the page.
        assertFalse(pages.getLayoutManager().canScrollHorizontally());
        screen.doubleTap(image);
        assertFalse(image.isZoomed());

        // The share count is read before sharing, and the target file is deleted first, so its
        // appearance proves that this share wrote it.
        int shares = GalleryScreen.backend().gallery.sharesOf(first.get("id").getAsInt());
        File shared = new File(Configuration.PROJECT_DIR + "gallery_1.png");
        shared.delete();
        screen.click(pager.findViewById(R.id.shareLayout));
        assertTrue(screen.host.waitFor(shared::exists));
        screen.host.waitFor(() -> GalleryScreen.backend().gallery.sharesOf(first.get("id").getAsInt()) > shares);
        assertEquals(shares + 1, GalleryScreen.backend().gallery.sharesOf(first.get("id").getAsInt()));

        // The third item is the video: it plays with its controls.
        screen.swipeLeft(pages);
        // Two left swipes move the pager from position 0 to position 2, the page that
        // findViewByPosition then reads.
        screen.swipeLeft(pages);
        View page = pages.getLayoutManager().findViewByPosition(2);
        StyleablePlayerView player = page.findViewById(R.id.video_view);
        assertEquals(View.VISIBLE, player.getVisibility());
        // The result of the wait is asserted, so a play button that stays visible fails here
        // instead of timing out silently.
        assertTrue(screen.host.waitFor(() -> page.findViewById(R.id.custom_play_button).getVisibility() != View.VISIBLE));
        assertEquals("0:10", text(page, R.id.exo_duration));
        // The comments label of the video page is expected to read as zero comments in the
        // template's wording.
        assertEquals(template().getCommentString(resources(), 0), text(pager, R.id.commentsCount));
    }

    @Test
    public void commentsOnAnItem() {
        screen.signedIn(appId, "anna@mail.example").launch(appId).drawer("Gallery");
        // Index 1 is the second item, the one that the comment below says has no comments; its id
        // is used to query the stored comments.
        int fileId = allFiles().get(1).getAsJsonObject().get("id").getAsInt();
        openFirstItem();
        // Opens the comments of the first item to check that its existing comments show before
        // moving to the second item.
        screen.click(screen.top().getView().findViewById(R.id.commentsLayout));
        screen.awaitTop("CommentsFragment");
        assertTrue(screen.awaitText("Lovely terrace"));
        assertTrue(screen.awaitText("See you there"));
        // The second item has no comments: the first one posted shows in its list at once.
        screen.back();
        screen.swipeLeft(screen.top().getView().findViewById(R.id.recycler));
        screen.click(screen.top().getView().findViewById(R.id.commentsLayout));
        screen.awaitTop("CommentsFragment");

        String text = "Bright colours in " + appId;
        View root = screen.top().getView();
        RecyclerView list = root.findViewById(R.id.recycler_view);
        // The count taken before posting is the target that the final delete must bring the list
        // back to.
        int count = count(list);
        EditText input = root.findViewById(R.id.commentText);
        input.setText(text);
        screen.click(root.findViewById(R.id.post_comment));
        assertTrue(screen.host.waitFor(() -> AppHost.texts(list).contains(text)));
        assertTrue(comments(fileId).contains(text));

        // For an edit, the comment's text must come back into the input, and the change is then
        // confirmed with save instead of post_comment.
        commentMenu(screen.row(list, text), true);
        assertEquals(text, input.getText().toString());
        input.setText(text + ", edited");
        screen.click(root.findViewById(R.id.save));
        assertTrue(screen.awaitText(text + ", edited"));
        assertTrue(comments(fileId).contains(text + ", edited"));

        commentMenu(screen.row(list, text + ", edited"), false);
        assertTrue(screen.host.waitFor(() -> count(list) == count));
        // Because "..., edited" begins with the original text, contains(text) is false only once
        // the edited comment is also gone from the backend.
        assertFalse(comments(fileId).contains(text));
    }

    /** Edits or deletes my comment as the template offers it: swipe actions or a menu. */
    private void commentMenu(View row, boolean edit) {
        // Template 0 rows carry edit and delete views directly; template 2 opens a popup window
        // whose content has button ids; template 1 opens a PopupMenu.
        if (template == 0) {
            screen.click(row.findViewById(edit ? R.id.edit : R.id.delete));
        } else if (template == 2) {
            screen.click(row.findViewById(R.id.menuButton));
            View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            screen.click(popup.findViewById(edit ? R.id.editButton : R.id.deleteButton));
        } else {
            screen.click(row.findViewById(R.id.menu_button));
            // The items have no ids: the menu performs the one picked, as a tap on it does.
            Menu menu = ShadowPopupMenu.getLatestPopupMenu().getMenu();
            try {
                // performItemAction is called reflectively with flags 0; item 0 is edit and item 1
                // is delete.
                menu.getClass().getMethod("performItemAction", MenuItem.class, int.class).invoke(menu, menu.getItem(edit ? 0 : 1), 0);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            // Settles explicitly because this branch acts without screen.click, which settles
            // itself.
            screen.host.settle(800);
        }
    }

    private void openFirstItem() {
        screen.awaitTop("GalleryFilesFragment");
        View row = screen.list(R.id.recycler, 1).getChildAt(0);
        // The image view's id differs in template 0, so the click must use the id that matches the
        // current template.
        screen.click(row.findViewById(template == 0 ? R.id.photo : R.id.imageView));
        screen.awaitTop("GalleryPager");
        screen.frames(500);
    }

    private JsonArray allFiles() {
        // Sent with the signed-in token when there is one, so like flags in the answer are this
        // user's.
        return screen.api("GET", "AlbumFiles/All").getAsJsonObject().getAsJsonArray("data");
    }

    private String comments(int fileId) {
        StringBuilder texts = new StringBuilder();
        for (JsonElement comment : screen.api("GET", "AlbumFile/Comments/" + fileId).getAsJsonObject().getAsJsonArray("data")) {
            // A newline follows each text, so callers test containment over all of the comments at
            // once.
            texts.append(comment.getAsJsonObject().get("text").getAsString()).append('\n');
        }
        return texts.toString();
    }

    private AbstractGalleryTemplate template() {
        // Fails with ClassCastException if the current activity is not a MenuController.
        return ((MenuController) screen.activity()).getGalleryTemplate();
    }

    private static Resources resources() {
        return RuntimeEnvironment.getApplication().getResources();
    }

    static int count(RecyclerView list) {
        return list.getAdapter().getItemCount();
    }

    static String text(View root, int id) {
        // String.valueOf turns a null text into "null" instead of throwing.
        return String.valueOf(((TextView) root.findViewById(id)).getText());
    }
}
