/*
 * Robolectric tests that open each media screen through the app's own paths: a full-screen image
 * and video from a gallery item's comments, a hosted video in the gallery pager and full screen,
 * the map, image crop, video trim, and the full-screen gallery of two shop apps. Every test drives
 * the GalleryScreen field, which launches the app and runs its main looper, and awaitActivity
 * polls until that screen's current activity has the wanted class. Native graphics mode lets
 * bitmaps be encoded, decoded and measured, so image widths and cropped sizes can be asserted.
 */
package com.ralvevex.app7548.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.transition.Transition;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.ralvevex.app7548.Configuration;
import com.ralvevex.app7548.R;
import com.ralvevex.app7548.activity.FullscreenExoVideoPlayerActivity;
import com.ralvevex.app7548.activity.FullscreenImageActivity;
import com.ralvevex.app7548.activity.FullscreenWebViewActivity;
import com.ralvevex.app7548.activity.ImageCropActivity;
import com.ralvevex.app7548.activity.VideoTrimmerActivity;
import com.ralvevex.app7548.activity.fullscreenimagegallery.BaseFullscreenImageGalleryActivity;
import com.ralvevex.app7548.activity.maps.MapActivity;
import com.ralvevex.app7548.activity.menu.MenuController;
import com.ralvevex.app7548.model.Location;
import com.ralvevex.app7548.model.about.Coordinates;
import com.ralvevex.app7548.model.file.ServerAttachmentType;
import com.ralvevex.app7548.model.file.geekFile.GeekFile;
import com.ralvevex.app7548.model.serverattachment.ServerAttachment;
import com.ralvevex.app7548.util.picker.VideoTrimmerOpener;
import com.ralvevex.app7548.view.TouchImageView;
import com.ralvevex.app7548.view.VideoHostingView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** The media screens, each opened the way the app opens it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MediaJobsTest {

    /**
     * JUnit makes a new test instance for each test method, so each test gets its own
     * GalleryScreen and launches its own app.
     */
    private final GalleryScreen screen = new GalleryScreen();

    /** The gallery item's comments, which show the item on top. */
    private void openComments(int position) {
        // Launches app 7548 and opens the Gallery section from the drawer; position is an index
        // into the files list, so openComments(2) waits for three rows and taps the third row's
        // photo.
        screen.launch(7548).drawer("Gallery").awaitTop("GalleryFilesFragment");
        // The row count is awaited first so that findViewByPosition(position) returns a laid-out
        // view rather than null.
        screen.list(R.id.recycler, position + 1);
        screen.click(((android.support.v7.widget.RecyclerView) screen.top().getView().findViewById(R.id.recycler))
                .getLayoutManager().findViewByPosition(position).findViewById(R.id.photo));
        // The photo tap opens the pager, and its comments layout opens the comments screen, which
        // shows the item's photo or play button that the tests tap next.
        screen.awaitTop("GalleryPager");
        screen.click(screen.top().getView().findViewById(R.id.commentsLayout));
        screen.awaitTop("CommentsFragment");
    }

    @Test
    public void fullScreenImageFromAFileAndFromAUrl() {
        openComments(0);
        screen.click(screen.top().getView().findViewById(R.id.photo));
        // Tapping the photo starts FullscreenImageActivity; the wait passes only when the image
        // view holds a BitmapDrawable whose bitmap is 48 pixels wide.
        Activity shown = awaitActivity(FullscreenImageActivity.class);
        TouchImageView image = shown.findViewById(R.id.image);
        assertTrue(screen.host.waitFor(() -> image.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 48));
        // A double tap at the centre of the TouchImageView must leave it zoomed.
        screen.doubleTap(image);
        assertTrue(image.isZoomed());
        screen.click(shown.findViewById(R.id.back_btn));
        // The back button closes the full-screen activity, and the wait passes once the current
        // activity is a different one.
        assertTrue(screen.host.waitFor(() -> screen.activity() != shown));

        // A link preview's image comes as a whole URL.
        ImageView thumbnail = screen.top().getView().findViewById(R.id.photo);
        ((MenuController) screen.activity()).getNavigationController()
                .goImageFullScreen(thumbnail, GalleryScreen.backend().url() + "media/uploads/images/gallery_3.png");
        // goImageFullScreen is given a whole URL built from the backend's base URL rather than a
        // file name, and the same 48-pixel check shows the image loaded that way too.
        TouchImageView fromUrl = awaitActivity(FullscreenImageActivity.class).findViewById(R.id.image);
        assertTrue(screen.host.waitFor(() -> fromUrl.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) fromUrl.getDrawable()).getBitmap().getWidth() == 48));
    }

    @Test
    public void fullScreenVideoPlaysWithItsControls() {
        // Item 2 of the gallery is a video, so its comments screen offers the play button tapped
        // next.
        openComments(2);
        screen.click(screen.top().getView().findViewById(R.id.play));
        Activity shown = awaitActivity(FullscreenExoVideoPlayerActivity.class);
        // The player first hides its still image, then the position counter must reach 0:01 while
        // the duration reads 0:10.
        assertTrue(screen.host.waitFor(() -> shown.findViewById(R.id.image).getVisibility() != View.VISIBLE));
        assertTrue(screen.host.waitFor(() -> "0:01".equals(GalleryJobsTest.text(shown.findViewById(R.id.video_view), R.id.exo_position))));
        assertEquals("0:10", GalleryJobsTest.text(shown.findViewById(R.id.video_view), R.id.exo_duration));
        // Pausing shows the custom play button; tapping it resumes playback and hides it again,
        // checked with the local int assertNotEquals.
        screen.click(shown.findViewById(R.id.exo_pause));
        assertEquals(View.VISIBLE, shown.findViewById(R.id.custom_play_button).getVisibility());
        screen.click(shown.findViewById(R.id.custom_play_button));
        assertNotEquals(View.VISIBLE, shown.findViewById(R.id.custom_play_button).getVisibility());
    }

    @Test
    public void hostedVideoFullScreenAndInThePager() {
        screen.launch(7548).drawer("Gallery").awaitTop("GalleryFilesFragment");
        // The tenth item of all is the hosted video.
        android.support.v7.widget.RecyclerView list = screen.list(R.id.recycler, 4);
        // Only four rows are awaited; scrolling to position 9 makes the list lay out the tenth
        // item so it can be tapped.
        list.scrollToPosition(9);
        screen.host.waitFor(() -> list.getLayoutManager().findViewByPosition(9) != null);
        screen.click(list.getLayoutManager().findViewByPosition(9).findViewById(R.id.photo));
        screen.awaitTop("GalleryPager");
        // Half a second of drawn frames lets the pager lay out its first page before its
        // VideoHostingView is checked for visibility and the loaded embed URL.
        screen.frames(500);
        View page = ((android.support.v7.widget.RecyclerView) screen.top().getView().findViewById(R.id.recycler)).getChildAt(0);
        VideoHostingView inPager = page.findViewById(R.id.videoHostingView);
        assertEquals(View.VISIBLE, inPager.getVisibility());
        assertEquals("https://www.youtube.com/embed/evening01", shadowOf(inPager).getLastLoadedUrl());

        // An attachment of type YOUTUBE holding a short link; the full-screen web view is expected
        // to load it as the embed URL with the same video id.
        ServerAttachment attachment = new ServerAttachment(null, null, null, ServerAttachmentType.YOUTUBE, null, null,
                "https://youtu.be/evening02");
        FullscreenWebViewActivity.startMe(screen.activity(), attachment);
        VideoHostingView full = awaitActivity(FullscreenWebViewActivity.class).findViewById(R.id.videoHostingView);
        assertEquals("https://www.youtube.com/embed/evening02", shadowOf(full).getLastLoadedUrl());
    }

    @Test
    public void mapShowsThePlace() {
        screen.launch(7548);
        // Show-location mode for fixed coordinates; the camera is read through getMapAsync, whose
        // callback fills the AtomicReference so the test can wait for it.
        MapActivity.start(screen.activity(), new Location("Harbour 1", new Coordinates(52.37, 4.89)), MapActivity.SHOW_LOCATION_MODE);
        FragmentActivity map = (FragmentActivity) awaitActivity(MapActivity.class);
        AtomicReference<CameraPosition> camera = new AtomicReference<>();
        ((SupportMapFragment) map.getSupportFragmentManager().findFragmentById(R.id.map))
                .getMapAsync(googleMap -> camera.set(googleMap.getCameraPosition()));
        screen.host.waitFor(() -> camera.get() != null);
        // The camera must target the given point to within 1e-9 at zoom 18, and in this mode the
        // send-location view is gone.
        assertEquals(52.37, camera.get().target.latitude, 1e-9);
        assertEquals(4.89, camera.get().target.longitude, 1e-9);
        assertEquals(18f, camera.get().zoom, 0f);
        assertEquals(View.GONE, map.findViewById(R.id.send_location_tv).getVisibility());
    }

    @Test
    public void cropsAnImageToASquare() throws Exception {
        screen.launch(7548);
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // A 60 by 40 PNG in the cache folder; the crop result is expected to be a 40 by 40
            // square, the side of the shorter edge.
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageCropActivity.show(screen.top(), Uri.fromFile(picked));
        Activity crop = awaitActivity(ImageCropActivity.class);
        // The settle gives the crop screen time to load the picked image before Done is tapped.
        screen.host.settle(1000);
        screen.click(crop.findViewById(R.id.done));
        assertTrue(screen.host.waitFor(crop::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        // The result intent carries the cropped image as a URI string, whose path is read back
        // from disk and decoded, and the original URI exactly as it was passed in.
        String cropped = shadowOf(crop).getResultIntent().getStringExtra(ImageCropActivity.EXTRA_CROPPED_IMAGE);
        Bitmap result;
        try (FileInputStream in = new FileInputStream(Uri.parse(cropped).getPath())) {
            result = BitmapFactory.decodeStream(in);
        }
        assertEquals(40, result.getWidth());
        assertEquals(40, result.getHeight());
        assertEquals(Uri.fromFile(picked).toString(),
                shadowOf(crop).getResultIntent().getStringExtra(ImageCropActivity.EXTRA_ORIGINAL_IMAGE));
    }

    @Test
    public void trimsAVideoIntoTheAppsFolder() throws Exception {
        screen.launch(7548);
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.mp4");
        // Writes eight fixed bytes as the picked file; the trimmer's OK is expected to copy them
        // unchanged into PROJECT_VIDEO_DIR.
        Files.write(picked.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        new VideoTrimmerOpener(7).openPicker(screen.top(), Uri.fromFile(picked));
        Activity trimmer = awaitActivity(VideoTrimmerActivity.class);
        // The OK button is found as the visible text view showing the platform's ok string in the
        // trimmer's window.
        screen.click(GalleryScreen.view(trimmer.getWindow().getDecorView(), trimmer.getString(android.R.string.ok), true));
        assertTrue(screen.host.waitFor(trimmer::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(trimmer).getResultCode());
        File trimmed = new File(shadowOf(trimmer).getResultIntent().getData().getPath());
        // Canonical paths are compared so that symbolic links or relative parts in either path do
        // not make the same folder look different.
        assertEquals(new File(Configuration.PROJECT_VIDEO_DIR).getCanonicalPath(), trimmed.getParentFile().getCanonicalPath());
        assertTrue(java.util.Arrays.equals(Files.readAllBytes(picked.toPath()), Files.readAllBytes(trimmed.toPath())));
    }

    @Test
    public void shopGalleriesReturnTheLastPosition() throws Exception {
        // The same steps run for apps 7548 and 7550; the second app gets a new GalleryScreen, so
        // its host and app id are kept apart from the first.
        for (int appId : new int[]{7548, 7550}) {
            GalleryScreen shop = appId == 7548 ? screen : new GalleryScreen();
            shop.launch(appId);
            ArrayList<GeekFile> files = new ArrayList<>();
            // Three GeekFile items that hold only an image name each, opened at index 1.
            for (String name : new String[]{"gallery_4.png", "gallery_5.png", "gallery_6.png"}) {
                GeekFile file = new GeekFile();
                file.setImageName(name);
                files.add(file);
            }
            ImageView shared = new ImageView(shop.activity());
            ((MenuController) shop.activity()).getNavigationController().goFullScreenGallery(shared, files, 1);
            Activity gallery = null;
            // Polls up to 50 times, 100 ms each, for the full-screen gallery activity to come to
            // the front.
            for (int i = 0; i < 50 && !(shop.activity() instanceof BaseFullscreenImageGalleryActivity); i++) {
                shop.host.settle(100);
            }
            gallery = shop.activity();
            // The test ends the shared element transition itself before checking that the pager is
            // visible on item 1.
            endSharedElementTransition(gallery);
            shop.frames(300);
            ViewPager pager = gallery.findViewById(R.id.viewPager);
            assertEquals(View.VISIBLE, pager.getVisibility());
            assertEquals(1, pager.getCurrentItem());
            // A right-to-left swipe moves the pager from item 1 to item 2; back must then put 2 in
            // the result under POSITION_EXTRA, where -1 would mean the extra is missing.
            shop.swipeLeft(pager);
            assertEquals(2, pager.getCurrentItem());
            gallery.onBackPressed();
            assertEquals(2, shadowOf(gallery).getResultIntent().getIntExtra(BaseFullscreenImageGalleryActivity.POSITION_EXTRA, -1));
        }
    }

    /** The shared image's move into the new screen ends, as the window's transition tells it. */
    @SuppressWarnings("unchecked")
    private static void endSharedElementTransition(Activity activity) throws ReflectiveOperationException {
        // Takes the window's shared element enter transition and, through reflection on
        // Transition's private mListeners field, calls onTransitionEnd on each registered
        // listener.
        Transition transition = activity.getWindow().getSharedElementEnterTransition();
        Field listeners = Transition.class.getDeclaredField("mListeners");
        listeners.setAccessible(true);
        for (Transition.TransitionListener listener
                : new ArrayList<>((List<Transition.TransitionListener>) listeners.get(transition))) {
            listener.onTransitionEnd(transition);
        }
    }

    private Activity awaitActivity(Class<? extends Activity> type) {
        // Fails with the class's simple name if the current activity never becomes an instance of
        // it, and otherwise returns that activity.
        assertTrue("no " + type.getSimpleName(), screen.host.waitFor(() -> type.isInstance(screen.activity())));
        return screen.activity();
    }

    private static void assertNotEquals(int unexpected, int actual) {
        assertFalse(unexpected == actual);
    }
}
