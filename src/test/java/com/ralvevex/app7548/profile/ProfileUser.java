package com.ralvevex.app7548.profile;

import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ralvevex.app7548.AppHost;
import com.ralvevex.app7548.R;
import com.ralvevex.app7548.recycler.adapter.profile.ProfileTabAdapter;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import backend.Backend;
import ru.rambler.libs.swipe_layout.SwipeLayout;

/**
 * A user of an app (7548 Blueberry, 7549 Substance) under AppHost: a fresh account with its own
 * history, signed in as the app keeps a signed-in account, and the looks and taps the profile's
 * jobs need.
 */
final class ProfileUser {

    final AppHost host = new AppHost();
    final Backend backend = AppHost.backend();
    final int appId;
    final JsonObject account;
    private final String mToken;

    /** A new account of the app, signed in, with no history yet. */
    ProfileUser(int appId) {
        this.appId = appId;
        JsonObject user = new JsonObject();
        user.addProperty("appId", appId);
        user.addProperty("email", UUID.randomUUID() + "@mail.example");
        user.addProperty("password", "secret1");
        user.addProperty("firstName", "Nora");
        user.addProperty("lastName", "Test" + appId);
        account = backend.accounts.add(user);
        JsonObject tokens = backend.accounts.issueTokens(account);
        mToken = tokens.get("access_token").getAsString();
        JsonObject stored = account.deepCopy();
        JsonObject settings = new JsonObject();
        settings.addProperty("language", 0);
        settings.addProperty("currencyId", 1);
        stored.add("settings", settings);
        // What the app keeps after the Token and Client/AppProfile calls of a sign-in.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("ACCESS_TOKEN_PREF", mToken)
                .putString("REFRESH_TOKEN_PREF", tokens.get("refresh_token").getAsString())
                .putString("ACCOUNT_PREF", Backend.GSON.toJson(stored))
                .commit();
    }

    /** Posts the text with the attachments through the feed's endpoint; the post as the profile shows it. */
    JsonObject post(String text, JsonObject... attachments) throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("description", text);
        body.add("attachments", Backend.GSON.toJsonTree(attachments));
        send("api/v2/Feed/App", body);
        return backend.feed.postsOf(account, account).get(0).getAsJsonObject();
    }

    /**
     * Buys the amount of the shop's product (shop.json) through the shop's endpoint, paid in cash,
     * by courier or picked up; the purchase as the shop keeps it.
     */
    JsonObject purchase(int productId, int amount, boolean courier) throws Exception {
        JsonObject line = new JsonObject();
        line.addProperty("productId", productId);
        line.addProperty("quantity", amount);
        JsonObject delivery = new JsonObject();
        delivery.addProperty("deliveryType", courier ? 0 : 1);
        delivery.addProperty("shipmentProviderId", 1);
        JsonObject body = new JsonObject();
        body.add("orderProducts", new JsonArray());
        body.getAsJsonArray("orderProducts").add(line);
        body.add("delivery", delivery);
        body.addProperty("paymentType", 1);
        send("api/v2/Purchase/Create", body);
        List<JsonObject> purchases = backend.shop.purchasesOf(account);
        return purchases.get(purchases.size() - 1);
    }

    /** Wishes the shop's product (shop.json) through the shop's endpoint. */
    void wish(int productId) throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("productId", productId);
        send("api/Wish", body);
    }

    /**
     * Books a haircut (60 min, cash) through the booking endpoint at the first free half hour of
     * the staff's day from the time on; the booking as the booking area keeps it.
     */
    JsonObject booking(LocalDateTime from) throws Exception {
        for (LocalDateTime at = from.truncatedTo(ChronoUnit.HOURS).plusHours(1); ; at = at.plusMinutes(30)) {
            if (at.getHour() < 9 || at.getHour() > 16) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.addProperty("serviceId", 1);
            item.addProperty("dateTime", at.toInstant(ZoneOffset.UTC).toEpochMilli());
            JsonObject body = new JsonObject();
            body.add("items", new JsonArray());
            body.getAsJsonArray("items").add(item);
            JsonObject payment = new JsonObject();
            payment.addProperty("currencyId", 1);
            payment.addProperty("paymentType", 1);
            payment.addProperty("isFull", true);
            body.add("paymentInfo", payment);
            if (send("api/v2/bookings/CreateBookingsWithInfo", body) == 200) {
                return backend.booking.bookingsOf(account.get("id").getAsInt()).get(0);
            }
        }
    }

    /** Posts the body to the backend as the signed-in app does; the answer's status. */
    private int send(String path, JsonObject body) throws Exception {
        HttpURLConnection call = (HttpURLConnection) new URL(backend.url() + path).openConnection();
        call.setRequestMethod("POST");
        call.setDoOutput(true);
        call.setRequestProperty("appId", String.valueOf(appId));
        call.setRequestProperty("Authorization", "bearer " + mToken);
        try (OutputStream out = call.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        return call.getResponseCode();
    }

    /** Launches the app and opens the own profile as its menu offers it. */
    void openMyAccount() {
        host.startApp(appId);
        openMyAccountFromDrawer();
    }

    /** Opens the own profile from the menu of the launched app. */
    void openMyAccountFromDrawer() {
        // A cold first start may still be drawing its first screen.
        host.waitFor(() -> !host.findAll(v -> v instanceof Toolbar && ((Toolbar) v).getNavigationIcon() != null).isEmpty());
        host.openDrawer();
        // Substance shows the account as the drawer's header, Blueberry as an item.
        View header = host.findId(R.id.user_profile);
        host.click(header != null ? header : host.waitForText("My account"));
        host.waitFor(() -> !host.isDrawerOpen());
        waitForText("Nora Test" + appId);
    }

    void waitForText(String text) {
        host.waitForText(text);
    }

    void waitForNoText(String text) {
        if (!host.waitFor(() -> host.findText(text) == null)) {
            throw new AssertionError("still shows \"" + text + "\"");
        }
    }

    /** The app's settings as the backend hands them out. */
    JsonObject settings() {
        return backend.apps.app(appId).getAsJsonObject("config").getAsJsonObject("settings");
    }

    /** The screen's title: the collapsing toolbar's, else the toolbar's. */
    String title() {
        for (View view : host.findAll(v -> v instanceof CollapsingToolbarLayout && ((CollapsingToolbarLayout) v).isTitleEnabled())) {
            return String.valueOf(((CollapsingToolbarLayout) view).getTitle());
        }
        for (View view : host.findAll(v -> v instanceof Toolbar && ((Toolbar) v).getTitle() != null)) {
            return ((Toolbar) view).getTitle().toString();
        }
        return null;
    }

    /** The profile's tabs in order, each as "title count". */
    List<String> tabs() {
        RecyclerView strip = list(ProfileTabAdapter.class);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < strip.getAdapter().getItemCount(); i++) {
            int position = i;
            strip.scrollToPosition(i);
            host.waitFor(() -> strip.getLayoutManager().findViewByPosition(position) != null);
            View tab = strip.getLayoutManager().findViewByPosition(i);
            out.add(((TextView) tab.findViewById(R.id.title)).getText() + " " + ((TextView) tab.findViewById(R.id.count)).getText());
        }
        strip.scrollToPosition(0);
        return out;
    }

    /** The count shown on the profile's tab with this title. */
    String counter(String tab) {
        return ((TextView) inRow(tab, R.id.count)).getText().toString();
    }

    /** The view with the id in the list row that shows the text. */
    View inRow(String text, int id) {
        return inRow(host.waitForText(text), id);
    }

    /** The view with the id in the list row that holds the view. */
    static View inRow(View inside, int id) {
        View row = inside;
        while (row.findViewById(id) == null) {
            row = (View) row.getParent();
        }
        return row.findViewById(id);
    }

    /** The shown view with the id and the text (a row's label), once it shows. */
    View labelled(int id, String text) {
        if (!host.waitFor(() -> !host.findAll(v -> v.getId() == id && text.contentEquals(((TextView) v).getText())).isEmpty())) {
            throw new AssertionError("no \"" + text + "\" on the screen: " + host.texts());
        }
        return host.findAll(v -> v.getId() == id && text.contentEquals(((TextView) v).getText())).get(0);
    }

    /** The shown list whose adapter is of the type. */
    RecyclerView list(Class<?> adapterType) {
        List<View> found = host.findAll(v -> v instanceof RecyclerView && adapterType.isInstance(((RecyclerView) v).getAdapter()));
        if (found.isEmpty()) {
            throw new AssertionError("no list of " + adapterType.getSimpleName());
        }
        return (RecyclerView) found.get(0);
    }

    /** Scrolls the list to its end, which asks for the next page, and on to the end of that. */
    void scrollToEnd(Class<?> adapterType) {
        RecyclerView list = list(adapterType);
        int count = list.getAdapter().getItemCount();
        list.scrollToPosition(count - 1);
        host.waitFor(() -> list.getAdapter().getItemCount() > count);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        host.settle(300);
    }

    /** Swipes the row holding the text to the left, as a finger does across a swipe row. */
    void swipeLeft(String text) {
        View row = host.waitForText(text);
        while (!(row instanceof SwipeLayout)) {
            row = (View) row.getParent();
        }
        float y = row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, row.getWidth() - 10, y, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, row.getWidth() / 2f, y, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, 10, y, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(now, now + 150, MotionEvent.ACTION_UP, 10, y, 0));
        host.settle(500);
    }

    /** Picks the item of the popup menu that is shown. */
    void pickMenuItem(int itemId) {
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
        host.settle(800);
    }
}
