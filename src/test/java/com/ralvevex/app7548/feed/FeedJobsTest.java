/*
 * Runs the feed's everyday jobs end to end once for each feed template: templates() pairs each
 * template name with an app id, and the constructor builds a FeedScreen for that id. Each test
 * launches the app through FeedScreen, signed in when the job needs it, and drives rows and
 * screens with click, row and awaitTop. It then checks the outcome on screen and on the server
 * through feed.api or FeedScreen.backend(). Where templates reach a control differently, branches
 * on appId choose the path, chiefly in postMenu, commentMenu and the new-post button. closeApp
 * closes the host after every test.
 */
package com.ralvevex.app7548.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ralvevex.app7548.AppHost;
import com.ralvevex.app7548.R;
import com.ralvevex.app7548.activity.FullscreenWebViewActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The feed's jobs from the app's start, in each feed template. */
@RunWith(ParameterizedRobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FeedJobsTest {

    /**
     * The {0} pattern puts the template name into each run's label; each row's two values must
     * follow the constructor's (String, int) order.
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static List<Object[]> templates() {
        return Arrays.asList(new Object[][]{{"Blueberry", 7548}, {"Substance", 7549}, {"Violet", 7550}});
    }

    /**
     * Picks the template-specific paths below; from templates(), 7548 is Blueberry, 7549 Substance
     * and 7550 Violet.
     */
    private final int appId;
    private final FeedScreen feed;

    /**
     * The template name only labels the run; everything the test does depends on appId alone.
     */
    public FeedJobsTest(String template, int appId) {
        this.appId = appId;
        feed = new FeedScreen(appId);
    }

    @After
    public void closeApp() {
        // Runs after each test, so one parameter run's app does not stay open into the next.
        feed.host.close();
    }

    @Test
    public void showsEveryKindOfPostInItsRow() {
        // Records the row kind for every text while scrolling, so a post seen on an early pass
        // stays recorded after its row scrolls away or is reused.
        feed.launch();
        // Maps each text seen in a row to the simple class name of that row's feed_view; if the
        // same text shows up again, the later row overwrites the entry.
        Map<String, String> rowOf = new HashMap<>();
        RecyclerView list = feed.list();
        // Each pair is a post's text and the suffix its row class must carry after "Feed", so
        // "ImageView" is met by a class named FeedImageView.
        String[][] expected = {
                {"Welcome to our news feed", "TextOnlyView"}, {"Our new terrace is open", "ImageView"},
                {"Three shots from the weekend", "MultipleView"}, {"Watch how we roast the beans", "VideoView"},
                {"Our video on YouTube", "VideoHostingView"}, {"Our video on Youku", "VideoHostingView"},
                {"The new menu", "TextOnlyView"}, {"House blend coffee", "ProductView"},
                {"Espresso machine", "ProductView"}, {"Live jazz on the terrace, with the house trio.", "EventView"},
                {"Book a haircut with our stylists", "BookingView"}, {"Spring discount on the whole shop", "CouponView"},
                {"This post is for logged-in users only", "UnavailableView"}, {"Had a great time here", "TextOnlyView"}};
        // The user scrolls down through the pages until the last post shows.
        feed.host.waitFor(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                String kind = row.findViewById(R.id.feed_view).getClass().getSimpleName();
                for (String text : AppHost.texts(row)) {
                    rowOf.put(text, kind);
                }
            }
            // Each pass records the rows bound now, then scrolls 300 pixels; the lambda turns true
            // only once every expected text and the one extra name have been recorded.
            list.scrollBy(0, 300);
            return Arrays.stream(expected).allMatch(post -> rowOf.containsKey(post[0])) && rowOf.containsKey("Ben Jones");
        });
        for (String[] post : expected) {
            assertNotNull(post[0], rowOf.get(post[0]));
            // endsWith rather than equals accepts any class whose simple name ends with "Feed"
            // followed by the expected kind.
            assertTrue(post[0] + " in " + rowOf.get(post[0]), rowOf.get(post[0]).endsWith("Feed" + post[1]));
        }
        assertTrue(rowOf.containsKey("Ben Jones"));
    }

    @Test
    public void likesAndUnlikesAPost() {
        feed.signedIn("anna@mail.example").launch();
        // Reads the like count from the server first, so the expected labels do not depend on the
        // seed's numbers.
        int likes = feed.post("Three shots from the weekend").get("likesCount").getAsInt();
        View row = feed.row("Three shots from the weekend");
        TextView title = row.findViewById(R.id.like_button_title);
        feed.click(row, R.id.like_button);
        // The label must show the new count right after the tap; the server's isLiked flag is
        // checked separately afterwards.
        assertEquals(likes(likes + 1), title.getText().toString());
        assertTrue(feed.host.waitFor(() -> feed.post("Three shots from the weekend").get("isLiked").getAsBoolean()));

        // The pause lets the first like finish before the second tap, so the unlike is not racing
        // it.
        feed.host.settle(1000);
        feed.click(row, R.id.like_button);
        assertEquals(likes(likes), title.getText().toString());
        assertTrue(feed.host.waitFor(() -> !feed.post("Three shots from the weekend").get("isLiked").getAsBoolean()));
        // Rechecking after 500 ms shows that no late response puts the liked count back.
        feed.host.settle(500);
        assertEquals(likes(likes), title.getText().toString());
    }

    @Test
    public void sharesAPhotoPost() throws Exception {
        feed.launch();
        int id = feed.post("Our new terrace is open").get("id").getAsInt();
        // A share that fails shows a toast or throws on the main thread instead: the failure says which.
        StringBuilder thrown = new StringBuilder();
        // While the share runs, the main thread's handler is swapped for one that appends the
        // exception and each of its causes, so the assertion message can report them.
        Thread main = Thread.currentThread();
        Thread.UncaughtExceptionHandler before = main.getUncaughtExceptionHandler();
        main.setUncaughtExceptionHandler((thread, e) -> {
            for (Throwable cause = e; cause != null; cause = cause.getCause()) {
                thrown.append(" / ").append(cause);
            }
        });
        boolean shared;
        try {
            feed.click(feed.row("Our new terrace is open"), R.id.share_button);
            shared = feed.host.waitFor(() -> !feed.host.outsideIntents.isEmpty());
        } finally {
            // Restored in finally so the old handler comes back even if the click throws.
            main.setUncaughtExceptionHandler(before);
        }
        assertTrue("last toast: " + ShadowToast.getTextOfLatestToast() + ", thrown:" + thrown, shared);
        // The outgoing intent carries the actual share intent in EXTRA_INTENT, as a chooser intent
        // does.
        Intent share = feed.host.outsideIntents.get(0).getParcelableExtra(Intent.EXTRA_INTENT);
        assertNotNull(feed.host.outsideIntents.toString(), share);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/*", share.getType());
        // The text is the post's description, a newline, then the share link ending in the post
        // id; id 12, for example, gives .../feed/12.
        assertEquals("Our new terrace is open\nhttps://share.example/feed/" + id, share.getStringExtra(Intent.EXTRA_TEXT));
        // a file path goes out through the app's FileProvider, which other apps may read
        Uri image = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", image.getScheme());
        // Reading one byte through the content resolver proves the Uri resolves to a readable,
        // non-empty file.
        assertTrue(RuntimeEnvironment.getApplication().getContentResolver().openInputStream(image).read() != -1);
    }

    @Test
    public void writesANewPostWithAPhotoAndALinkPreview() throws Exception {
        feed.signedIn("anna@mail.example").launch();
        // Blueberry has a new-post button on the screen; the other templates open the same screen
        // from the add-feed options menu item.
        if (appId == 7548) {
            feed.click(feed.activity().getWindow().getDecorView(), R.id.newPostButton);
        } else {
            feed.activity().onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(R.id.menu_item_add_feed));
        }
        View screen = feed.awaitTop("NewPost").getView();

        Intent gallery = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
        // Registers a resolver for exactly this gallery intent so the app has an app to send the
        // pick to; the outside intent is then recorded rather than answered.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(gallery, FeedRulesTest.app("gallery"));
        feed.click(screen, R.id.pickPhotos);
        assertTrue(feed.host.waitFor(() -> !feed.host.outsideIntents.isEmpty()));
        File photo = png("picked.png");
        // Answers the recorded request the way a gallery does, handing back the PNG's file Uri as
        // the result data.
        feed.host.answer(feed.host.outsideIntents.get(0), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo)));
        RecyclerView attachments = screen.findViewById(R.id.attachmentsRecycler);
        assertTrue(feed.host.waitFor(() -> attachments.getChildCount() == 1));

        // The app id makes the text unique for each run, and the link points at the local
        // backend's page, whose preview the next step waits for.
        String text = "Coffee week in app " + appId + " " + FeedScreen.backend().url() + "pages/coffee-week";
        ((EditText) screen.findViewById(R.id.commentText)).setText(text + " ");
        // The preview's text showing means the link preview was fetched before the post is sent.
        assertTrue(feed.awaitText("Seven days of tastings"));
        feed.click(screen, R.id.sendImage);

        feed.awaitTop("NewsFeed");
        assertTrue(feed.host.waitFor(() -> feed.list() != null && AppHost.texts(feed.list()).contains(text)));
        JsonObject post = feed.post(text);
        assertEquals("Coffee week", post.getAsJsonObject("openGraph").get("title").getAsString());
        JsonObject attachment = post.getAsJsonArray("attachments").get(0).getAsJsonObject();
        // A photo attachment is stored with type 0; the video tests in FeedRulesTest expect 1.
        assertEquals(0, attachment.get("type").getAsInt());
        // The uploaded image must exist, non-empty, in the backend's media store.
        assertTrue(FeedScreen.backend().media.file(attachment.get("fileName").getAsString()).length > 0);
    }

    @Test
    public void editsMyPost() {
        feed.signedIn("anna@mail.example");
        String text = "Anna's draft " + appId;
        // The post is created through the API before launch, so it is on the server when the feed
        // first loads.
        feed.api("POST", "v2/Feed/App", "{\"description\":\"" + text + "\"}");
        feed.launch();
        postMenu(feed.row(text), R.id.menu_item_edit);
        View screen = feed.awaitTop("NewPost").getView();
        EditText editor = screen.findViewById(R.id.commentText);
        assertEquals(text, editor.getText().toString());
        editor.setText("Anna's final text " + appId);
        feed.click(screen, R.id.sendImage);

        feed.awaitTop("NewsFeed");
        assertTrue(feed.host.waitFor(() -> feed.list() != null
                && AppHost.texts(feed.list()).contains("Anna's final text " + appId)));
        assertNotNull(feed.post("Anna's final text " + appId));
        // The old text must be gone from the server, which shows the edit replaced the post
        // instead of adding a second one.
        assertNull(feed.post(text));
    }

    @Test
    public void deletesMyPostAfterConfirming() {
        feed.signedIn("anna@mail.example");
        String text = "Anna's mistake " + appId;
        feed.api("POST", "v2/Feed/App", "{\"description\":\"" + text + "\"}");
        feed.launch();
        postMenu(feed.row(text), R.id.menu_item_delete);
        // Deletion waits for this dialog; the test taps its confirm button directly.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        assertTrue(feed.host.waitFor(() -> feed.post(text) == null));
        // The wait's result is not asserted here; the check on the next line carries the
        // assertion.
        feed.host.waitFor(() -> !AppHost.texts(feed.list()).contains(text));
        assertFalse(AppHost.texts(feed.list()).contains(text));
    }

    @Test
    public void reportsAPost() {
        feed.signedIn("anna@mail.example").launch();
        int id = feed.post("Had a great time here").get("id").getAsInt();
        postMenu(feed.row("Had a great time here"), R.id.menu_item_report);
        View screen = feed.awaitTop("ReportFeed").getView();
        // The second option must reach the server as reasonIndex 1, as the check below expects.
        feed.click(screen, R.id.reportOption2);
        feed.click(screen, R.id.reportButton);
        assertTrue(feed.host.waitFor(() -> FeedScreen.backend().feed.reports.stream().anyMatch(report ->
                report.get("feedId").getAsInt() == id && report.get("reasonIndex").getAsInt() == 1
                        && report.get("appId").getAsInt() == appId)));
        feed.awaitTop("NewsFeed");
    }

    @Test
    public void seesWhoLikedAPostAndOpensALikersProfile() {
        feed.launch();
        feed.click(feed.row("Had a great time here"), R.id.like_button_title);
        View screen = feed.awaitTop("FeedLikes").getView();
        RecyclerView likers = screen.findViewById(R.id.recycler);
        // This seeded post has exactly two likers, and the extra name from the first test is one
        // of them.
        assertTrue(feed.host.waitFor(() -> likers.getChildCount() == 2));
        assertTrue(AppHost.texts(likers).containsAll(Arrays.asList("Anna Smith", "Ben Jones")));
        feed.click(feed.row(likers, "Ben Jones"), R.id.view_profile_button);
        feed.awaitTop("UserProfile");
    }

    @Test
    public void readsWritesEditsAndDeletesComments() {
        feed.signedIn("anna@mail.example");
        // The first comment on a post without any shows in its list at once.
        feed.api("POST", "v2/Feed/App", "{\"description\":\"Anna asks " + appId + "\"}");
        feed.launch();
        feed.click(feed.row("Anna asks " + appId), R.id.comments_button);
        View first = feed.awaitTop("Comments").getView();
        ((EditText) first.findViewById(R.id.commentText)).setText("Open on Sundays?");
        feed.click(first, R.id.post_comment);
        assertTrue(feed.host.waitFor(() -> AppHost.texts(first.findViewById(R.id.recycler_view)).contains("Open on Sundays?")));
        // Going back to the feed first lets the second post's comments open from its own row.
        feed.back();

        int id = feed.post("Had a great time here").get("id").getAsInt();
        int count = feed.post("Had a great time here").get("commentsCount").getAsInt();
        feed.click(feed.row("Had a great time here"), R.id.comments_button);
        View screen = feed.awaitTop("Comments").getView();
        RecyclerView comments = screen.findViewById(R.id.recycler_view);
        // The screen first shows 10 comments; show_more then loads the rest up to the server's
        // commentsCount and hides itself.
        assertTrue(feed.host.waitFor(() -> comments.getAdapter().getItemCount() == 10));
        feed.click(screen, R.id.show_more);
        assertTrue(feed.host.waitFor(() -> comments.getAdapter().getItemCount() == count));
        assertEquals(View.GONE, screen.findViewById(R.id.show_more).getVisibility());

        EditText input = screen.findViewById(R.id.commentText);
        input.setText("Loved the terrace");
        feed.click(screen, R.id.post_comment);
        assertTrue(feed.host.waitFor(() -> comments.getAdapter().getItemCount() == count + 1));
        // Picking edit copies the comment into the input box, and save then replaces that comment
        // instead of posting a new one.
        commentMenu(feed.row(comments, "Loved the terrace"), true);
        assertEquals("Loved the terrace", input.getText().toString());
        input.setText("Loved the terrace and the cakes");
        feed.click(screen, R.id.save);
        assertTrue(feed.awaitText("Loved the terrace and the cakes"));
        // newestComment is the first item of the server's comment list; it must now hold the
        // edited text.
        assertEquals("Loved the terrace and the cakes", newestComment(id).get("text").getAsString());

        input.setText("Will come again");
        feed.click(screen, R.id.post_comment);
        assertTrue(feed.host.waitFor(() -> comments.getAdapter().getItemCount() == count + 2));
        commentMenu(feed.row(comments, "Loved the terrace and the cakes"), false);
        // Deleting the edited comment takes the count back to count + 1, which leaves the later
        // comment as the newest.
        assertTrue(feed.host.waitFor(() -> comments.getAdapter().getItemCount() == count + 1));
        assertEquals("Will come again", newestComment(id).get("text").getAsString());

        feed.back();
        feed.awaitTop("NewsFeed");
        // The row's label must show the total after one edit, two additions and one deletion, for
        // example 7 comments becoming "8 comments".
        assertTrue(AppHost.texts(feed.row("Had a great time here")).contains((count + 1) + " comments"));
    }

    @Test
    public void opensTheProductEventBookingAndCouponOfPosts() {
        feed.launch();
        feed.click(feed.row("House blend coffee"), R.id.product_buy);
        feed.awaitTop("ProductDetails");
        feed.back();
        feed.click(feed.row("Live jazz on the terrace, with the house trio."), R.id.details_button);
        feed.awaitTop("EventDetails");
        feed.back();
        feed.click(feed.row("Book a haircut with our stylists"), R.id.book_now);
        feed.awaitTop("Calendar");
        feed.back();
        feed.click(feed.row("Spring discount on the whole shop"), R.id.copyButton);
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // The coupon's copy button must put the coupon code on the system clipboard.
        assertEquals("SPRING15", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void playsAVideoOpensPhotosFullScreenAndOpensTheAuthor() {
        feed.launch();
        // The video row comes from feed.centered, and its ExoVideoView is expected to start
        // playing without a tap.
        View video = feed.centered("Watch how we roast the beans").findViewById(R.id.video_view);
        assertTrue(feed.host.waitFor(() -> ((com.ralvevex.app7548.view.ExoVideoView) video).isVideoPlaying()));
        feed.click(feed.row("Our new terrace is open"), R.id.photo);
        assertTrue(feed.host.waitFor(() -> feed.activity().getClass().getSimpleName().equals("FullscreenImageActivity")));
        feed.back();
        // The collage is tapped through its first clickable image, since the test looks up no id
        // for a single photo inside it.
        firstTappableImage(feed.row("Three shots from the weekend").findViewById(R.id.collage_view)).performClick();
        assertTrue(feed.host.waitFor(() -> feed.activity().getClass().getSimpleName().contains("FullscreenImageGallery")));
        feed.back();
        feed.click(feed.row("Our video on YouTube"), R.id.feed_view);
        assertTrue(feed.host.waitFor(() -> feed.activity() instanceof FullscreenWebViewActivity));
        // The YouTube post opens a full-screen WebView, whose last loaded URL must be the embed
        // address.
        assertEquals("https://www.youtube.com/embed/feed", shadowOf((WebView) feed.activity().findViewById(R.id.videoHostingView)).getLastLoadedUrl());
        feed.back();
        feed.click(feed.row("Had a great time here"), R.id.user_name);
        feed.awaitTop("UserProfile");
    }

    /**
     * Depth-first search: returns the view if it is an ImageView with a click listener, otherwise
     * the first match among its children in order, otherwise null.
     */
    private static View firstTappableImage(View view) {
        if (view instanceof android.widget.ImageView && view.hasOnClickListeners()) {
            return view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            View found = firstTappableImage(((android.view.ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private String likes(int count) {
        // Builds the expected label from the app's LIKE plural with count as both quantity and
        // format argument, so the test matches the app's own wording for 0, 1 or more likes.
        return RuntimeEnvironment.getApplication().getResources().getQuantityString(R.plurals.LIKE, count, count);
    }

    /** Picks an item of a post's menu: Blueberry's swipe actions on my posts, the three-dots menu otherwise. */
    private void postMenu(View row, int item) {
        // Blueberry edits and deletes a post through swipe actions (left edits, right deletes),
        // while report always goes through the three-dots menu.
        if (appId == 7548 && item != R.id.menu_item_report) {
            feed.click(row, item == R.id.menu_item_edit ? R.id.left_action : R.id.right_action);
            return;
        }
        feed.click(row, R.id.menu_button);
        // Violet shows its menu in a PopupWindow whose views are found by the item id; the other
        // templates show a PopupMenu whose items are run by identifier.
        if (appId == 7550) {
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            popup.getContentView().findViewById(item).performClick();
        } else {
            ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(item, 0);
        }
        // The pause gives the chosen action time to start before the caller goes on.
        feed.host.settle(500);
    }

    /** Edits or deletes a comment of mine as the template offers it. */
    private void commentMenu(View row, boolean edit) {
        // Blueberry puts edit and delete buttons right on the comment row, so no menu is opened.
        if (appId == 7548) {
            feed.click(row, edit ? R.id.edit : R.id.delete);
            return;
        }
        if (appId == 7550) {
            feed.click(row, R.id.menuButton);
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            popup.getContentView().findViewById(edit ? R.id.editButton : R.id.deleteButton).performClick();
        } else {
            feed.click(row, R.id.menu_button);
            // The items have no ids: the menu performs the one picked, as a tap on it does.
            Menu menu = ShadowPopupMenu.getLatestPopupMenu().getMenu();
            try {
                // performItemAction is looked up on the menu's runtime class and called by
                // position, 0 for edit and 1 for delete; any reflective failure becomes an
                // IllegalStateException that fails the test.
                menu.getClass().getMethod("performItemAction", MenuItem.class, int.class).invoke(menu, menu.getItem(edit ? 0 : 1), 0);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        feed.host.settle(500);
    }

    private JsonObject newestComment(int feedId) {
        // Fetches the post's comment list without paging arguments and returns its first element;
        // an empty list makes get(0) throw.
        JsonArray data = feed.api("GET", "Feed/" + feedId + "/CommentsPaginated", null).getAsJsonObject().getAsJsonArray("data");
        return data.get(0).getAsJsonObject();
    }

    /**
     * Writes a 40×30 single-colour PNG into the app's cache directory and returns the file,
     * replacing any file with that name; FeedRulesTest uses it too.
     */
    static File png(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3F7FBF);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
