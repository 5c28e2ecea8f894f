/*
 * Runs every test once per app id from apps(), each with a fresh AppHost and the backend's About
 * details for that id, so expected texts, numbers and links come from the same JSON the app is
 * served. Each test first goes through openAbout, which starts the app, opens the "About us"
 * section and waits for the fragment. Taps then go through host, and the outcome is checked either
 * from the intents host.sentToOtherApps records, read newest-first by lastSent and sentChooser, or
 * from bitmaps the screen rendered.
 */
package com.ralvevex.app7548.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.joanzapata.pdfview.PDFView;
import com.ralvevex.app7548.AppHost;
import com.ralvevex.app7548.R;
import com.ralvevex.app7548.fragment.PdfViewFragment;
import com.ralvevex.app7548.fragment.about.aboutus.BaseAboutUsFragment;
import com.ralvevex.app7548.model.about.ShopSchedule;
import com.ralvevex.app7548.model.tool.ShopScheduleHelper;
import com.ralvevex.app7548.view.ScrollableMapView;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;
import java.util.Collection;

/**
 * The About screen from the app's start, in each main template (Blueberry 7548, Substance 7549):
 * the business's details and contacts, its terms of use, and sharing the app.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class AboutTest {

    /**
     * The name pattern puts the app id into each test's reported name, so a failure shows which
     * template broke.
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "app {0}")
    public static Collection<Object[]> apps() {
        return Arrays.asList(new Object[][]{{7548}, {7549}});
    }

    private final int appId;
    private final AppHost host = new AppHost();
    /**
     * Backend JSON for this app's About page, read once per test instance and never changed by the
     * tests.
     */
    private final JsonObject details;

    public AboutTest(int appId) {
        this.appId = appId;
        details = AppHost.backend().about.details(appId);
    }

    @Test
    public void showsTheBusinessAndReachesItsPhoneMailPlaceAndPages() {
        BaseAboutUsFragment about = openAbout();
        // Waiting for the description first means the details have arrived before the name and
        // open status are checked.
        host.waitForText(details.get("description").getAsString());
        assertNotNull(host.findText(details.get("name").getAsString()));
        // The expected status comes from the app's own ShopScheduleHelper applied to the same
        // JSON, so the assertion holds at any time of day the test runs.
        ShopSchedule schedule = new Gson().fromJson(details, ShopSchedule.class);
        String status = host.current().getString(ShopScheduleHelper.INSTANCE.isShopOpenNow(schedule, 0) ? R.string.OPEN_NOW : R.string.CLOSE_NOW);
        assertEquals(status, ((TextView) host.findId(R.id.status_tv)).getText().toString());
        // The opening hours differ per template; scrollTo returns true only once the text is on
        // screen.
        assertTrue(host.scrollTo(appId == 7548 ? "08:00 AM - 08:00 PM" : "10:00 PM - 02:00 AM"));

        // The first listed number is expected; with more than one number a further tap on that
        // number is needed before the call starts.
        String phone = details.getAsJsonArray("phoneNumbers").get(0).getAsJsonObject().get("phoneNumber").getAsString();
        host.clickText(host.current().getString(R.string.PHONE));
        if (details.getAsJsonArray("phoneNumbers").size() > 1) {
            host.clickText(phone);
        }
        // The last recorded intent must be ACTION_CALL and carry a tel: URI.
        assertEquals("tel:" + phone, lastSent(Intent.ACTION_CALL).getDataString());

        host.clickText(host.current().getString(R.string.EMAIL));
        assertEquals("mailto:" + details.get("email").getAsString(), lastSent(Intent.ACTION_SENDTO).getDataString());

        // The last location is chosen, while the map is checked against the first one, so with
        // several locations the tapped entry and the map's centre are different places.
        JsonObject place = details.getAsJsonArray("locations").get(details.getAsJsonArray("locations").size() - 1).getAsJsonObject();
        host.clickText(host.current().getString(R.string.LOCATION));
        if (details.getAsJsonArray("locations").size() > 1) {
            host.clickText(place.get("address").getAsString());
        }
        JsonObject at = place.getAsJsonObject("coordinates");
        // JsonElement.toString gives the number's JSON text, so latitude 40.5 and longitude -3.7
        // expect "geo:40.5,-3.7"; startsWith allows anything the URI adds after the coordinates.
        assertTrue(lastSent(Intent.ACTION_VIEW).getDataString().startsWith("geo:" + at.get("latitude") + "," + at.get("longitude")));
        JsonObject first = details.getAsJsonArray("locations").get(0).getAsJsonObject().getAsJsonObject("coordinates");
        // A one-element array lets the callback store the camera position, as a lambda can only
        // capture effectively final locals.
        CameraPosition[] camera = new CameraPosition[1];
        ((ScrollableMapView) about.getView().findViewById(R.id.map)).getMapAsync(map -> camera[0] = map.getCameraPosition());
        host.waitFor(() -> camera[0] != null);
        // The map should open centred on the first location, within 1e-9 degrees.
        assertEquals(first.get("latitude").getAsDouble(), camera[0].target.latitude, 1e-9);
        assertEquals(first.get("longitude").getAsDouble(), camera[0].target.longitude, 1e-9);

        host.scrollTo("");
        host.click(host.findId(R.id.social_link_iv));
        // The social icon opens the first social account's URL.
        assertEquals(details.getAsJsonArray("businessSocialAccounts").get(0).getAsJsonObject().get("url").getAsString(),
                lastSent(Intent.ACTION_VIEW).getDataString());
    }

    @Test
    public void termsOfUseOpenAsTheDownloadedPdf() throws Exception {
        openAbout();
        // Tapping the terms' title opens the PDF screen, found by waitForScreen.
        host.clickText(details.getAsJsonObject("termsOfUse").get("text").getAsString());
        PdfViewFragment pdf = host.waitForScreen(PdfViewFragment.class);
        File dir = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
        // getExternalFilesDir can return null when no external storage is mounted, so the internal
        // files directory is used in that case.
        File saved = new File(dir != null ? dir : RuntimeEnvironment.getApplication().getFilesDir(), PdfViewFragment.BUSINESS_TERMS_OF_USE_PDF);
        PDFView view = pdf.getView().findViewById(R.id.pdfView);
        // The PDF view shows no ImageView until a page is rendered, so this waits for the first
        // one.
        assertTrue(host.waitFor(() -> firstImage(view) != null));
        // The saved file must have exactly as many bytes as the backend serves.
        assertEquals(AppHost.backend().media.file("terms.pdf").length, saved.length());
        Bitmap page = ((BitmapDrawable) firstImage(view).getDrawable()).getBitmap();
        try (PDDocument document = Loader.loadPDF(AppHost.backend().media.file("terms.pdf"))) {
            PDRectangle box = document.getPage(0).getCropBox();
            assertEquals(view.getWidth(), page.getWidth());
            // The page fills the view's width, and its height follows the crop box's ratio within
            // one pixel: a 360-pixel width and a 595 by 842 box give about 509.
            assertEquals(view.getWidth() * box.getHeight() / box.getWidth(), page.getHeight(), 1);
        }
        int[] pixels = new int[page.getWidth() * page.getHeight()];
        page.getPixels(pixels, 0, page.getWidth(), 0, 0, page.getWidth(), page.getHeight());
        // More than one distinct colour shows the page was actually drawn and isn't a blank fill.
        assertTrue(Arrays.stream(pixels).distinct().count() > 1);
        // The screen's title is set to the terms' text.
        assertEquals(details.getAsJsonObject("termsOfUse").get("text").getAsString(), host.current().getTitle().toString());
    }

    @Test
    public void sharesTheAppsLinkOrItsQrCode() throws Exception {
        openAbout();
        // The expected link is the app config's settings.share.app value.
        String link = AppHost.backend().apps.app(appId).getAsJsonObject("config").getAsJsonObject("settings")
                .getAsJsonObject("share").get("app").getAsString();
        host.click(host.findId(R.id.menu_item_share));
        // Waits both for the dialog's QR view and for it to hold a bitmap.
        host.waitFor(() -> host.findId(R.id.shared_qr_iv) != null
                && ((ImageView) host.findId(R.id.shared_qr_iv)).getDrawable() instanceof BitmapDrawable);
        Bitmap qr = ((BitmapDrawable) ((ImageView) host.findId(R.id.shared_qr_iv)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // ZXing decodes the rendered pixels and throws if it finds no code, which fails the test.
        assertEquals(link, new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText());

        host.clickText(host.current().getString(R.string.SHARE_LINK));
        // The share-link option sends a chooser whose wrapped intent carries the link as
        // EXTRA_TEXT.
        assertEquals(link, sentChooser().getStringExtra(Intent.EXTRA_TEXT));

        host.click(host.findId(R.id.menu_item_share));
        // The count is taken before the tap so the wait below ends only on a new intent, giving
        // the QR image time to be saved before the chooser is read.
        int sent = host.sentToOtherApps.size();
        host.clickText(host.current().getString(R.string.SHARE_QR_CODE));
        host.waitFor(() -> host.sentToOtherApps.size() > sent);
        Intent image = sentChooser();
        assertEquals("image/*", image.getType());
        // openInputStream throws unless the shared URI resolves to readable content.
        assertNotNull(RuntimeEnvironment.getApplication().getContentResolver().openInputStream(image.getParcelableExtra(Intent.EXTRA_STREAM)));
    }

    private BaseAboutUsFragment openAbout() {
        host.startApp(appId);
        host.openSection("About us");
        return host.waitForScreen(BaseAboutUsFragment.class);
    }

    /** The first image inside the view, or null while it holds none. */
    private static ImageView firstImage(View view) {
        // Searches depth-first, checking a view before its children, and returns the first
        // ImageView met.
        if (view instanceof ImageView) {
            return (ImageView) view;
        }
        // For a view that is not a ViewGroup the loop body never runs and the search returns null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ImageView image = firstImage(((ViewGroup) view).getChildAt(i));
            if (image != null) {
                return image;
            }
        }
        return null;
    }

    /** The last intent sent to another app, which must have the action. */
    private Intent lastSent(String action) {
        // Fails with an IndexOutOfBoundsException if nothing has been sent yet.
        Intent sent = host.sentToOtherApps.get(host.sentToOtherApps.size() - 1);
        assertEquals(action, sent.getAction());
        return sent;
    }

    /** The intent the last share sheet offers. */
    private Intent sentChooser() {
        // A chooser wraps the intent it offers in EXTRA_INTENT.
        return lastSent(Intent.ACTION_CHOOSER).getParcelableExtra(Intent.EXTRA_INTENT);
    }
}
