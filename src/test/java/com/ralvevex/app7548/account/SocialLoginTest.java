/*
 * Signs in through a provider's web page in apps 7548 and 7549, starting from the sign-in screen
 * or from the timed login popup. The test waits for three login types and taps one by its
 * position. signInOnThePage then plays the page: it checks the URL the web view loaded and posts
 * the form to the backend itself. It hands the redirect location to the web view's client, which
 * completes the sign-in in the app.
 */
package com.ralvevex.app7548.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import com.ralvevex.app7548.AppHost;
import com.ralvevex.app7548.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

/** Social sign-in through the web page, from the sign-in screen and from the timed login popup. */
@RunWith(RobolectricTestRunner.class)
public class SocialLoginTest {

    @Test
    public void socialSignInFromTheSignInScreen() throws Exception {
        Ui ui = new Ui().launch(7548);
        ui.drawer("My account").press(R.id.goToSignInBtn);
        RecyclerView types = (RecyclerView) ui.byId(R.id.rv_login_types);
        // Positions 0 and 1 are Facebook and Google, as the provider checks below show; position 2
        // is the inactive type.
        assertTrue(ui.waitFor(() -> types.getChildCount() == 3));
        ui.press(types.getChildAt(2).findViewById(R.id.socialLoginIv)); // Twitter is not active
        ui.toast("Coming soon");
        ui.press(types.getChildAt(0).findViewById(R.id.socialLoginIv));
        // Here an Agree prompt comes before the page opens; the popup test goes straight to the
        // page.
        ui.press("Agree");
        String email = "social-" + System.nanoTime() + "@mail.example";
        signInOnThePage(ui, "Facebook", email);
        assertEquals(email, ui.signedIn().email());
        assertEquals("Facebook", Ui.user(7548, email).get("provider").getAsString());
    }

    @Test
    public void socialSignInFromTheLoginPopup() throws Exception {
        Ui ui = LoginPopupTest.popup(7549);
        ui.press(R.id.go_to_sign_in_btn);
        RecyclerView types = (RecyclerView) ui.byId(R.id.rv_login_types);
        assertTrue(ui.waitFor(() -> types.getChildCount() == 3));
        ui.press(types.getChildAt(1).findViewById(R.id.socialLoginIv));
        signInOnThePage(ui, "Google", "anna@mail.example");
        assertEquals("Smith", ui.signedIn().lastName());
    }

    /**
     * Plays the web view's part: the page the fragment loads is a form; the user enters an e-mail,
     * and the page redirects to the app's redirect URL, which the fragment's client reads.
     */
    private static void signInOnThePage(Ui ui, String provider, String email) throws Exception {
        // The web view and its first load can come later than the press, so the test polls for
        // both.
        assertTrue(ui.waitFor(() -> ui.byId(R.id.web_view) != null
                && shadowOf((WebView) ui.byId(R.id.web_view)).getLastLoadedUrl() != null));
        WebView web = (WebView) ui.byId(R.id.web_view);
        Uri page = Uri.parse(shadowOf(web).getLastLoadedUrl());
        assertTrue(page.toString().startsWith(AppHost.backend().url() + "login/account/externalLogin"));
        assertEquals(provider, page.getQueryParameter("provider"));
        try (Scanner html = new Scanner(new URL(page.toString()).openStream(), "UTF-8")) {
            // Using \A as the delimiter makes next() read the whole page; the test only checks
            // that the page has an email field.
            assertTrue(html.useDelimiter("\\A").next().contains("name=\"email\""));
        }
        HttpURLConnection post = (HttpURLConnection) new URL(AppHost.backend().url() + "login/account/externalLogin").openConnection();
        // Redirects are not followed, so the 302 and its Location header can be read directly.
        post.setInstanceFollowRedirects(false);
        post.setDoOutput(true);
        // The form sends back the redirectUrl and appId from the page URL, so the backend
        // redirects to the address the app's client watches for.
        String form = "provider=" + provider + "&redirectUrl=" + Uri.encode(page.getQueryParameter("redirectUrl"))
                + "&appId=" + page.getQueryParameter("appId") + "&email=" + Uri.encode(email) + "&name=Sam";
        try (OutputStream out = post.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(302, post.getResponseCode());
        // Passing the Location to shouldOverrideUrlLoading does what the web view would do on the
        // redirect, and the settle lets the sign-in finish.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, post.getHeaderField("Location"));
        ui.host.settle(500);
    }
}
