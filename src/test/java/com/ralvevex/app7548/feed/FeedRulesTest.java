/*
 * Checks the rules the feed's jobs rest on, with each test building its own FeedScreen for one
 * fixed template id, often signed in, and then launching it. Tests drive the UI and compare what
 * the screen shows with the backend's records: a like that fails rolls back, paging runs to the
 * last page, members-only posts depend on sign-in, and guests are sent to sign in before
 * reporting. Other tests upload a picked video, a camera video taken across a screen rebuild, a
 * photo removed while it uploads, and a cropped photo. app() and MediaScanner let the app's
 * outside intents and MediaStore calls find a receiver. closeApp closes whichever host the test
 * created.
 */
package com.ralvevex.app7548.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralvevex.app7548.AppHost;
import com.ralvevex.app7548.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.nio.file.Files;

/** The rules the feed's jobs rest on: like rollback, paging, members-only posts, sign-in and profile checks. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FeedRulesTest {

    /**
     * Each test, or newPostWithAGalleryPhoto, assigns this because each chooses its template;
     * closeApp reads it after every test.
     */
    private FeedScreen feed;

    @After
    public void closeApp() {
        feed.host.close();
    }

    @Test
    public void aFailedLikeGoesBackToTheCountItHad() {
        feed = new FeedScreen(7549).signedIn("anna@mail.example");
        JsonObject post = feed.api("POST", "v2/Feed/App", "{\"description\":\"Soon gone\"}").getAsJsonObject();
        feed.launch();
        View row = feed.row("Soon gone");
        // The post goes away on the server while the app still shows it: the like fails.
        feed.api("DELETE", "v2/Feed/Client/" + post.get("id").getAsInt(), null);
        row.findViewById(R.id.like_button).performClick();
        TextView likes = row.findViewById(R.id.like_button_title);
        // The tap raises the label to one like at once; the wait then expects it to fall back to
        // zero when the request fails, and the recheck shows it stays there.
        assertEquals("1 like", likes.getText().toString());
        assertTrue(feed.host.waitFor(() -> likes.getText().toString().equals("0 likes")));
        feed.host.settle(500);
        assertEquals("0 likes", likes.getText().toString());
    }

    @Test
    public void pagesOnFromTheLastPostUntilTheLastPage() {
        feed = new FeedScreen(7548).launch();
        RecyclerView list = feed.list();
        // The app's first load holds exactly ten posts.
        assertEquals(10, list.getAdapter().getItemCount());
        int total = 0;
        // Walks the server's pages: the first request has no cursor, and each later one passes the
        // id of the previous page's tenth post as feedId until isLast, adding up every page's
        // size.
        for (String after = ""; ; ) {
            JsonObject page = feed.api("GET", "v2/Feed/App/Pagination" + after, null).getAsJsonObject();
            total += page.getAsJsonArray("data").size();
            if (page.get("isLast").getAsBoolean()) {
                break;
            }
            after = "?feedId=" + page.getAsJsonArray("data").get(9).getAsJsonObject().get("id").getAsInt();
        }
        int all = total;
        // Scrolls 400 pixels per pass until the adapter holds at least every post and the list
        // cannot scroll further down.
        feed.host.waitFor(() -> {
            list.scrollBy(0, 400);
            return list.getAdapter().getItemCount() >= all && !list.canScrollVertically(1);
        });
        feed.host.settle(1000);
        // After settling, the count must equal the total exactly, so no page was loaded twice.
        assertEquals(total, list.getAdapter().getItemCount());
        assertTrue(AppHost.texts(list).contains("Our new terrace is open"));
    }

    @Test
    public void aGuestSeesAMembersOnlyPostAsUnavailableAndIsSentToSignIn() {
        feed = new FeedScreen(7550).launch();
        View row = feed.row("This post is for logged-in users only");
        // A guest's row for this post must not contain the members-only text.
        assertFalse(AppHost.texts(row).contains("Members only: the secret recipe"));
        feed.click(row, R.id.login_button);
        feed.awaitTop("MyAccount");
    }

    @Test
    public void aMemberSeesAMembersOnlyPost() {
        feed = new FeedScreen(7550).signedIn("ben@mail.example").launch();
        // Signed in as a member, the same post's row shows its text.
        assertTrue(AppHost.texts(feed.row("Members only: the secret recipe")).contains("Members only: the secret recipe"));
    }

    @Test
    public void aGuestIsSentToSignInToReport() {
        feed = new FeedScreen(7548).launch();
        // Counted before the attempt so the final check shows a guest's report adds nothing on the
        // server.
        int reports = FeedScreen.backend().feed.reports.size();
        feed.click(feed.row("Had a great time here"), R.id.menu_button);
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.menu_item_report, 0);
        View screen = feed.awaitTop("ReportFeed").getView();
        feed.click(screen, R.id.reportOption1);
        feed.click(screen, R.id.reportButton);
        feed.awaitTop("MyAccount");
        assertEquals(reports, FeedScreen.backend().feed.reports.size());
    }

    @Test
    public void sharesAVideoPostAfterDownloadingTheVideo() throws Exception {
        feed = new FeedScreen(7549).launch();
        feed.click(feed.row("Watch how we roast the beans"), R.id.share_button);
        assertTrue(feed.host.waitFor(() -> !feed.host.outsideIntents.isEmpty()));
        Intent share = feed.host.outsideIntents.get(0).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/*", share.getType());
        Uri video = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", video.getScheme());
        // Reads the whole stream as one token with the \A delimiter; the shared file must contain
        // exactly this text.
        assertEquals("placeholder video", new java.util.Scanner(RuntimeEnvironment.getApplication().getContentResolver()
                .openInputStream(video), "UTF-8").useDelimiter("\\A").next());
    }

    @Test
    public void aNewPostAsksForTheNameAndPhoneTheProfileLacks() {
        feed = new FeedScreen(7550).signedIn("anna@mail.example");
        feed.launch();
        // The profile this device keeps has no phone number.
        android.preference.PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("ACCOUNT_PREF", "{\"id\":5,\"firstName\":\"Anna\",\"settings\":{\"language\":0}}").commit();
        feed.activity().onMenuItemSelected(android.view.Window.FEATURE_OPTIONS_PANEL,
                new org.robolectric.fakes.RoboMenuItem(R.id.menu_item_add_feed));
        View screen = feed.awaitTop("NewPost").getView();
        ((EditText) screen.findViewById(R.id.commentText)).setText("Who am I");
        feed.click(screen, R.id.sendImage);
        // Sending is diverted to a screen whose class name contains UserData, and the next line
        // checks that no post was made.
        assertTrue(feed.host.waitFor(() -> feed.top() != null && feed.top().getClass().getSimpleName().contains("UserData")));
        assertEquals(null, feed.post("Who am I"));
    }

    @Test
    public void aPickedVideoUploadsAsAVideoWithItsPreview() throws Exception {
        feed = new FeedScreen(7549).signedIn("ben@mail.example").launch();
        feed.activity().onMenuItemSelected(android.view.Window.FEATURE_OPTIONS_PANEL,
                new org.robolectric.fakes.RoboMenuItem(R.id.menu_item_add_feed));
        View screen = feed.awaitTop("NewPost").getView();
        Intent gallery = new Intent(Intent.ACTION_GET_CONTENT).setType("video/*").addCategory(Intent.CATEGORY_OPENABLE);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(gallery, app("gallery"));
        feed.click(screen, R.id.pickVideos);
        assertTrue(feed.host.waitFor(() -> !feed.host.outsideIntents.isEmpty()));
        // The gallery hands back a 5 s video.
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.mp4");
        Files.write(picked.toPath(), "picked video".getBytes("UTF-8"));
        // The shadow metadata gives the file a 5000 ms duration and a frame at time 0, so the app
        // can read its length and draw a preview.
        ShadowMediaMetadataRetriever.addMetadata(picked.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "5000");
        ShadowMediaMetadataRetriever.addFrame(picked.getPath(), 0, android.graphics.Bitmap.createBitmap(16, 9, android.graphics.Bitmap.Config.ARGB_8888));
        feed.host.answer(feed.host.outsideIntents.get(0), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picked)));
        RecyclerView attachments = screen.findViewById(R.id.attachmentsRecycler);
        assertTrue(feed.host.waitFor(() -> attachments.getChildCount() == 1));
        // The attachment shows the video marker, which tells it apart from a photo.
        assertEquals(View.VISIBLE, attachments.getChildAt(0).findViewById(R.id.video_marker_area).getVisibility());

        ((EditText) screen.findViewById(R.id.commentText)).setText("Our new video");
        feed.click(screen, R.id.sendImage);
        assertTrue(feed.host.waitFor(() -> feed.post("Our new video") != null));
        JsonObject video = feed.post("Our new video").getAsJsonArray("attachments").get(0).getAsJsonObject();
        // Type 1 marks a video; its bytes must match the picked file, and its thumbnail must be a
        // non-empty file.
        assertEquals(1, video.get("type").getAsInt());
        assertEquals("picked video", new String(FeedScreen.backend().media.file(video.get("fileName").getAsString()), "UTF-8"));
        assertTrue(FeedScreen.backend().media.file(video.get("thumbnail").getAsString()).length > 0);
    }

    @Test
    public void aVideoTakenByTheCameraUploadsFromTheFileTheCameraWrote() throws Exception {
        feed = new FeedScreen(7548).signedIn("ben@mail.example").launch();
        // Registers MediaScanner under the MediaStore authority, so the app's MediaStore calls
        // during the capture reach it.
        org.robolectric.Robolectric.setupContentProvider(MediaScanner.class, android.provider.MediaStore.AUTHORITY);
        feed.click(feed.activity().getWindow().getDecorView(), R.id.newPostButton);
        View screen = feed.awaitTop("NewPost").getView();
        Intent camera = new Intent(android.provider.MediaStore.ACTION_VIDEO_CAPTURE);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(camera, app("camera"));
        feed.click(screen, R.id.takeVideo);
        assertTrue(feed.host.waitFor(() -> !feed.host.outsideIntents.isEmpty()));
        // Android rebuilds the app's screen while the camera is in front.
        Activity before = feed.activity();
        // recreate rebuilds the activity while the camera is in front; the wait passes only once a
        // new instance is on top.
        before.recreate();
        assertTrue(feed.host.waitFor(() -> feed.activity() != before));
        View rebuilt = feed.awaitTop("NewPost").getView();
        // The camera writes a 3 s video where the app asked and hands back no data.
        Intent capture = feed.host.outsideIntents.get(0).getParcelableExtra(Intent.EXTRA_INTENT);
        // The file is written at the EXTRA_OUTPUT path the app put into the capture intent.
        File taken = new File(((Uri) capture.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT)).getPath());
        taken.getParentFile().mkdirs();
        Files.write(taken.toPath(), "camera video".getBytes("UTF-8"));
        ShadowMediaMetadataRetriever.addMetadata(taken.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
        ShadowMediaMetadataRetriever.addFrame(taken.getPath(), 0, android.graphics.Bitmap.createBitmap(16, 9, android.graphics.Bitmap.Config.ARGB_8888));
        // Answering with no data means the app must take the video from the output location it
        // chose, even after the rebuild.
        feed.host.answer(feed.host.outsideIntents.get(0), Activity.RESULT_OK, null);
        RecyclerView attachments = rebuilt.findViewById(R.id.attachmentsRecycler);
        assertTrue(feed.host.waitFor(() -> attachments.getChildCount() == 1));

        ((EditText) rebuilt.findViewById(R.id.commentText)).setText("Shot just now");
        feed.click(rebuilt, R.id.sendImage);
        assertTrue(feed.host.waitFor(() -> feed.post("Shot just now") != null));
        JsonObject video = feed.post("Shot just now").getAsJsonArray("attachments").get(0).getAsJsonObject();
        assertEquals(1, video.get("type").getAsInt());
        assertEquals("camera video", new String(FeedScreen.backend().media.file(video.get("fileName").getAsString()), "UTF-8"));
    }

    /** Removing the photo while it uploads stops that upload alone: the post still goes out. */
    @Test
    public void removingAPhotoWhileItUploadsStillPosts() throws Exception {
        View screen = newPostWithAGalleryPhoto("removed.png");
        RecyclerView attachments = screen.findViewById(R.id.attachmentsRecycler);

        ((EditText) screen.findViewById(R.id.commentText)).setText("Posted without the photo");
        // The first send starts the upload; removing the photo right after and pausing stops that
        // upload before the second send.
        screen.findViewById(R.id.sendImage).performClick();
        attachments.getChildAt(0).findViewById(R.id.button_remove).performClick();
        feed.host.settle(500);
        feed.click(screen, R.id.sendImage);
        assertTrue(feed.host.waitFor(() -> feed.post("Posted without the photo") != null));
    }

    @Test
    public void aCroppedPhotoReplacesThePickedOne() throws Exception {
        View screen = newPostWithAGalleryPhoto("to-crop.png");
        RecyclerView attachments = screen.findViewById(R.id.attachmentsRecycler);

        feed.click(attachments.getChildAt(0), R.id.crop);
        assertTrue(feed.host.waitFor(() -> feed.activity().getClass().getSimpleName().equals("ImageCropActivity")));
        // The pause gives the crop screen time to load the image before done is tapped.
        feed.host.settle(1000);
        feed.click(feed.activity().getWindow().getDecorView(), R.id.done);
        assertTrue(feed.host.waitFor(() -> feed.activity().getClass().getSimpleName().equals("MenuActivity")));
        assertTrue(feed.host.waitFor(() -> attachments.getChildCount() == 1));

        ((EditText) screen.findViewById(R.id.commentText)).setText("Cropped to fit");
        feed.click(screen, R.id.sendImage);
        assertTrue(feed.host.waitFor(() -> feed.post("Cropped to fit") != null));
        String uploaded = feed.post("Cropped to fit").getAsJsonArray("attachments").get(0).getAsJsonObject().get("fileName").getAsString();
        // Exactly one .jpeg must sit in the cache directory, and its bytes must equal the uploaded
        // file, so the crop replaced the picked PNG.
        File[] cropped = RuntimeEnvironment.getApplication().getCacheDir().listFiles((dir, name) -> name.endsWith(".jpeg"));
        assertEquals(1, cropped.length);
        org.junit.Assert.assertArrayEquals(Files.readAllBytes(cropped[0].toPath()), FeedScreen.backend().media.file(uploaded));
    }

    /** Ben opens a new post and picks the photo from the gallery; the screen shows it as its one attachment. */
    private View newPostWithAGalleryPhoto(String name) throws Exception {
        // Uses Blueberry, whose new-post button is on the screen, and assigns the test's feed so
        // closeApp can close it.
        feed = new FeedScreen(7548).signedIn("ben@mail.example").launch();
        feed.click(feed.activity().getWindow().getDecorView(), R.id.newPostButton);
        View screen = feed.awaitTop("NewPost").getView();
        Intent gallery = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(gallery, app("gallery"));
        feed.click(screen, R.id.pickPhotos);
        assertTrue(feed.host.waitFor(() -> !feed.host.outsideIntents.isEmpty()));
        feed.host.answer(feed.host.outsideIntents.get(0), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(FeedJobsTest.png(name))));
        RecyclerView attachments = screen.findViewById(R.id.attachmentsRecycler);
        assertTrue(feed.host.waitFor(() -> attachments.getChildCount() == 1));
        return screen;
    }

    /** The device's media store, as far as a camera intent's file Uri asks it: a scanned file keeps its Uri. */
    public static class MediaScanner extends android.content.ContentProvider {
        /**
         * Ignores the method name and returns a Bundle with a file Uri for the given path under
         * EXTRA_STREAM.
         */
        @Override public android.os.Bundle call(String method, String path, android.os.Bundle extras) {
            android.os.Bundle out = new android.os.Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
            return out;
        }
        /**
         * Returns true so the provider counts as created; every other operation returns null or 0.
         */
        @Override public boolean onCreate() { return true; }
        @Override public android.database.Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, android.content.ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, android.content.ContentValues v, String s, String[] a) { return 0; }
    }

    /** An app of the device that answers an intent. */
    static ResolveInfo app(String name) {
        // Only the package and activity names are set, and these are all that
        // addResolveInfoForIntent gets for the intent.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.example." + name;
        info.activityInfo.name = "com.example." + name + ".Main";
        return info;
    }
}
