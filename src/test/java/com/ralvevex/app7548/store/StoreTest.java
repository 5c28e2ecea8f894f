/*
 * Drives the store container from its launcher entry, GeekStoreActivity: its app tiles, search,
 * the nearby map with its cards, and the QR scanner. Each test acts through AppHost taps, typing
 * and back presses, and checks results from two sides: the backend Store's install record, keyed
 * by the device id the app itself computes, and what the screen shows. Installs recorded in the
 * Store last across openStore calls within a test, so reopening the store shows the state an
 * earlier step left. The map helpers use Robolectric's ReflectionHelpers to read the map's private
 * fields and call its private methods to find markers, their screen points and the map's centre.
 */
package com.ralvevex.app7548.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ralvevex.app7548.AppHost;
import com.ralvevex.app7548.R;
import com.ralvevex.app7548.activity.GeekStoreActivity;
import com.ralvevex.app7548.activity.menu.MenuActivity;
import com.ralvevex.app7548.activity.splash.SplashActivity;
import com.ralvevex.app7548.fragment.feed.newsfeed.BlueberryNewsFeedFragment;
import com.ralvevex.app7548.fragment.store.nearby.NearbyAppsFragment;
import com.ralvevex.app7548.fragment.store.qrscanner.QRScanningFragment;
import com.ralvevex.app7548.recycler.adapter.store.nearby.NearbyAppAdapter;
import com.ralvevex.app7548.util.UniqueDeviceIdentifierProviderKt;
import com.ralvevex.app7548.view.DownloadableIconView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import backend.Store;

/**
 * The store container from its launcher entry: browsing and launching apps, searching and
 * installing, nearby apps on the map, and scanning a QR code.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {

    /**
     * A new AppHost for each test, as JUnit makes a new instance of the class for each test
     * method.
     */
    private final AppHost host = new AppHost();
    /**
     * The backend's record of which device has installed which app id.
     */
    private final Store store = AppHost.backend().store;

    /**
     * Waits for the "Blueberry Cafe" tile as a sign that the app list has loaded, then returns the
     * activity that startLauncher gave back.
     */
    private Activity openStore() {
        Activity activity = host.startLauncher(GeekStoreActivity.class, null);
        host.waitForText("Blueberry Cafe");
        return activity;
    }

    /** Whether the app's tile shows it installed and takes taps again (a tap blocks it for a second). */
    private boolean tileShowsInstalled(String name) {
        // Climbs from the name label to its first long-clickable ancestor, taken as the app's
        // tile.
        View tile = host.findText(name);
        while (tile != null && !tile.isLongClickable()) {
            tile = (View) tile.getParent();
        }
        // The isEnabled check waits out the second a tap blocks the tile, so a following tap on it
        // is not lost.
        return tile != null && tile.isEnabled() && ((DownloadableIconView) tile.findViewById(R.id.downloadable_icon)).isDownloaded();
    }

    /**
     * The same device id the app reports under, so Store lookups match its install records.
     */
    private String device() {
        return UniqueDeviceIdentifierProviderKt.getDeviceId(RuntimeEnvironment.getApplication());
    }

    @Test
    public void browsesTheNearestAppsOnTheBlurredWallpaperInstallsOneAndLaunchesIt() throws Exception {
        // A 64 by 64 wallpaper, black in rows 0 to 31 and white in rows 32 to 63: setPixels writes
        // 64 by 32 pixels with stride 64 from the top-left corner.
        Bitmap wallpaper = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        wallpaper.eraseColor(Color.WHITE);
        int[] black = new int[64 * 32];
        Arrays.fill(black, Color.BLACK);
        wallpaper.setPixels(black, 0, 64, 0, 0, 64, 32);
        WallpaperManager.getInstance(RuntimeEnvironment.getApplication()).setBitmap(wallpaper);
        Activity activity = openStore();

        // The code's demo apps, then the store's apps nearest first from the device's point.
        List<String> texts = host.texts();
        // The four names that follow "Test Salon" on screen must come in exactly this order.
        int first = texts.indexOf("Test Salon");
        assertEquals(Arrays.asList("Test Salon", "Violet Boutique", "Blueberry Cafe", "Substance Studio"),
                texts.subList(first, first + 4));
        Bitmap background = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.background)).getDrawable()).getBitmap();
        // The background's middle lies where the wallpaper's black half meets its white half.
        int edge = background.getPixel(background.getWidth() / 2, background.getHeight() / 2);
        // An unblurred copy would give red 0 or 255 there; a value strictly between 20 and 235
        // shows the blur mixed both colours.
        assertTrue("the wallpaper's black/white edge is blurred", Color.red(edge) > 20 && Color.red(edge) < 235);

        // The first tap on an app that is not installed installs it; the second tap, once the tile
        // shows it installed, launches it.
        host.clickText("Blueberry Cafe");
        assertTrue(host.waitFor(() -> store.isInstalled(device(), 7548)));
        // This wait's result is not asserted; it lets the tile finish its install state and its
        // one-second tap block before the next tap.
        host.waitFor(() -> tileShowsInstalled("Blueberry Cafe"));
        host.clickText("Blueberry Cafe");
        // The launch intent carries the app id together with the splash and logo names that the
        // store passes to the app.
        SplashActivity splash = host.waitForActivity(SplashActivity.class);
        assertEquals(7548, splash.getIntent().getIntExtra("APP_ID_EXTRA", -1));
        assertEquals("store_splash.png", splash.getIntent().getStringExtra("SPLASH_NAME_EXTRA"));
        assertEquals("store_blueberry.png", splash.getIntent().getStringExtra("LOGO_NAME_EXTRA"));
        host.waitForActivity(MenuActivity.class);
        host.waitForScreen(BlueberryNewsFeedFragment.class);
    }

    @Test
    public void searchesInstallsKeepsTheRecentSearchAndUninstalls() {
        openStore();
        // Opens the search screen, where popular searches are listed before anything is typed.
        host.click(host.findId(R.id.go_to_search_tv));
        host.waitForText("Popular searches");
        List<String> texts = host.texts();
        int popular = texts.indexOf("Popular searches");
        // The three entries right after the heading, in order.
        assertEquals(Arrays.asList("Blueberry Cafe", "Violet Boutique", "Demo Bistro"), texts.subList(popular + 1, popular + 4));

        // "bl" narrows the results to one app name view.
        host.type(R.id.search_toolbar_et, "bl");
        // The install-state icon appears only once results are shown, so its presence marks the
        // search as answered.
        host.waitFor(() -> host.findId(R.id.install_state_iv) != null);
        assertEquals(1, host.findAll(v -> v.getId() == R.id.search_app_name_tv).size());
        assertNotNull(host.findText("Blueberry Cafe"));
        // On an app that is not installed, the icon installs it without opening it.
        host.click(host.findId(R.id.install_state_iv));
        assertTrue(host.waitFor(() -> store.isInstalled(device(), 7548)));

        // Back in the store and searching again, the recent search is still listed.
        host.pressBack();
        // waitForText returns the view, so the "Search" entry is tapped as soon as it shows.
        host.click(host.waitForText("Search"));
        host.waitForText("Recently searched");
        texts = host.texts();
        // The first entry after the heading is the app picked from the earlier search.
        assertEquals("Blueberry Cafe", texts.get(texts.indexOf("Recently searched") + 1));

        host.type(R.id.search_toolbar_et, "bl");
        host.waitFor(() -> host.findId(R.id.install_state_iv) != null);
        // The same icon on an installed app uninstalls it.
        host.click(host.findId(R.id.install_state_iv));
        assertTrue(host.waitFor(() -> !store.isInstalled(device(), 7548)));
    }

    @Test
    public void theInstalledFlagFollowsInstallThenUninstall() {
        openStore();
        // A tap on a tile that is not installed installs that app.
        host.clickText("Substance Studio");
        assertTrue(host.waitFor(() -> store.isInstalled(device(), 7549)));
        host.waitFor(() -> tileShowsInstalled("Substance Studio"));

        View tile = host.findText("Substance Studio");
        while (!tile.isLongClickable()) {
            tile = (View) tile.getParent();
        }
        // The long press on the tile opens the menu holding "Delete".
        tile.performLongClick();
        // Lets the menu appear before looking for its entry.
        host.settle(300);
        View delete = host.waitForText("Delete");
        // Climbs from the label to the list row that is a direct child of the AdapterView.
        while (!(delete.getParent() instanceof AdapterView)) {
            delete = (View) delete.getParent();
        }
        host.click(delete);
        assertTrue(host.waitFor(() -> !store.isInstalled(device(), 7549)));
        // After the uninstall, the app's tile no longer shows on the page.
        assertNull("the app left the page", host.findText("Substance Studio"));

        // Opened again, the store lists it as not installed: a tap installs it instead of opening it.
        host.pressBack();
        // Opened again, the store reads the install state anew.
        openStore();
        host.clickText("Substance Studio");
        assertTrue(host.waitFor(() -> store.isInstalled(device(), 7549)));
        // The tap installed the app again and did not launch it, so the store stays the current
        // activity.
        assertTrue(host.current() instanceof GeekStoreActivity);
    }

    @Test
    public void nearbyAppsShowAsMarkersThatSelectTheirCardsAndCardsThatSelectTheirMarkers() {
        openStore();
        host.click(host.findId(R.id.go_to_search_tv));
        host.clickText("Nearby");
        // Waits for the nearby screen's fragment, then reads its map, its cards and the adapter
        // behind them.
        NearbyAppsFragment nearby = host.waitForScreen(NearbyAppsFragment.class);
        MapView mapView = nearby.getView().findViewById(R.id.map);
        RecyclerView cards = nearby.getView().findViewById(R.id.shops_recycler);
        NearbyAppAdapter adapter = (NearbyAppAdapter) cards.getAdapter();
        // Four nearby apps; before any tap the selected one is the app with this name.
        assertEquals(4, adapter.getItemCount());
        assertEquals("demoAppdemoAppdemoAppdemoAppdemoAppdemoApp", adapter.getSelectedApp().name());

        // A tap on Test Salon's marker selects its card and centres the map on it.
        tap(mapView, markerAt(mapView, 31.754350, 35.220802));
        host.settle(500);
        assertEquals("Test Salon", adapter.getSelectedApp().name());
        // The card's selected state sits on the label's parent view.
        assertTrue(host.findText("Test Salon").getParent() instanceof View && ((View) host.findText("Test Salon").getParent()).isSelected());
        assertCentredOn(mapView, 31.754350, 35.220802);

        // Scrolling the cards back to Sample Studio selects its marker.
        swipe(cards, 510);
        // Waits for both the selection and an idle list, so the map centre is read after scrolling
        // stops.
        host.waitFor(() -> "Sample Studio".equals(adapter.getSelectedApp().name()) && cards.getScrollState() == RecyclerView.SCROLL_STATE_IDLE);
        assertEquals("Sample Studio", adapter.getSelectedApp().name());
        assertCentredOn(mapView, 31.791355, 34.721231);

        // Its card installs it.
        host.click(((View) host.findText("Sample Studio").getParent()).findViewById(R.id.install));
        assertTrue(host.waitFor(() -> store.isInstalled(device(), 153)));
        // The adapter's own copy of the app updates after the Store does, so it has its own wait.
        host.waitFor(() -> adapter.getSelectedApp().isInstalled());
        assertTrue(adapter.getSelectedApp().isInstalled());

        // Back on the search screen, its sections are listed once each.
        long searches = AppHost.answered("GET api/Store/Search/Popular");
        host.pressBack();
        assertTrue(host.waitFor(() -> AppHost.answered("GET api/Store/Search/Popular") > searches));
        host.waitForText("Popular searches");
        // Gives any second load time to finish, then a duplicate heading would count as 2.
        host.settle(1000);
        assertEquals(1, Collections.frequency(host.texts(), "Popular searches"));
    }

    @Test
    public void scansAQrCodeAndShowsItsText() throws Exception {
        // The text encoded as a 200 by 200 module matrix, one bitmap pixel per module.
        BitMatrix matrix = new QRCodeWriter().encode("https://store.example/app/7550", BarcodeFormat.QR_CODE, 200, 200);
        Bitmap code = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 200; x++) {
                code.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        // The frame is saved as a lossless PNG so the code's pixels stay exact.
        File frame = File.createTempFile("camera", ".png");
        try (FileOutputStream out = new FileOutputStream(frame)) {
            code.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The camera frame comes from the file this property names; the finally block clears it so
        // later tests do not scan this code.
        System.setProperty("app7548.camera.image", frame.getPath());
        try {
            openStore();
            host.click(host.findId(R.id.qr_scanner_iv));
            // Passes when the store is current and its latest toast shows the decoded text.
            assertTrue(host.waitFor(() -> host.current() instanceof GeekStoreActivity
                    && "https://store.example/app/7550".equals(ShadowToast.getTextOfLatestToast())));
            assertTrue(host.screen() instanceof QRScanningFragment);
            assertEquals(View.VISIBLE, host.screen().getView().findViewById(R.id.scan_success_include).getVisibility());
            // isShown also fails when a parent of the view is hidden, so the failure panel must be
            // out of sight by any route.
            assertFalse(host.screen().getView().findViewById(R.id.scan_fail_include).isShown());
        } finally {
            System.clearProperty("app7548.camera.image");
        }
    }

    private static Marker markerAt(MapView mapView, double latitude, double longitude) {
        // Reads the map's private overlay list, then each Marker's private position.
        List<Overlay> overlays = ReflectionHelpers.getField(mapView.getMap(), "mOverlays");
        for (Overlay overlay : overlays) {
            LatLng at = overlay instanceof Marker ? ReflectionHelpers.getField(overlay, "mPosition") : null;
            // Compares with == , so the coordinates must be given exactly as the marker holds
            // them.
            if (at != null && at.latitude == latitude && at.longitude == longitude) {
                return (Marker) overlay;
            }
        }
        // No marker at those coordinates fails the test instead of tapping something else.
        throw new AssertionError("no marker at " + latitude + "," + longitude);
    }

    /** A finger tapping the marker where the map shows it. */
    private static void tap(MapView mapView, Marker marker) {
        // The map's private toScreen gives the pixel point at which the marker is drawn.
        float[] point = ReflectionHelpers.callInstanceMethod(mapView, "toScreen",
                ReflectionHelpers.ClassParameter.from(Marker.class, marker));
        long now = SystemClock.uptimeMillis();
        // Down, then up 50 ms later at the same point: a tap with no movement.
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, point[0], point[1], 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, point[0], point[1], 0));
    }

    /** A finger dragging the view's content right by dx pixels, slowly (no fling), and letting go. */
    private void swipe(View view, int dx) {
        // The drag runs along the view's middle row.
        float y = view.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves 50 ms apart, each a tenth of dx further: for dx 510, x goes 61, 112, up to
            // 520.
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 50, MotionEvent.ACTION_MOVE, 10 + dx * i / 10f, y, 0));
        }
        // A final move 300 ms later at the same point leaves the finger still before lifting, so
        // the list is released with no fling.
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 800, MotionEvent.ACTION_MOVE, 10 + dx, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 800, MotionEvent.ACTION_UP, 10 + dx, y, 0));
    }

    private static void assertCentredOn(MapView mapView, double latitude, double longitude) {
        BaiduMap map = mapView.getMap();
        // The map's private status holds the point the map is centred on.
        MapStatus status = ReflectionHelpers.getField(map, "mStatus");
        // The 1e-9 tolerance lets only a difference far below the given decimal places pass.
        assertEquals(latitude, status.target.latitude, 1e-9);
        assertEquals(longitude, status.target.longitude, 1e-9);
    }
}
