package com.ralvevex.app7548.profile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralvevex.app7548.AppHost;
import com.ralvevex.app7548.activity.menu.MenuActivity;
import com.ralvevex.app7548.activity.splash.SplashActivity;
import com.ralvevex.app7548.recycler.adapter.profile.ProfileTabAdapter;

import org.robolectric.RuntimeEnvironment;

import ru.rambler.libs.swipe_layout.SwipeLayout;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import backend.Backend;

/**
 * A user of an app (7548 Blueberry, 7549 Substance) driving the app under AppHost: a fresh account
 * with its own history, signed in as the app stores a signed-in account, and the taps and looks a
 * profile job needs.
 */
final class ProfileUser {

    final AppHost host = new AppHost();
    final Backend backend = AppHost.backend();
    final int appId;
    final JsonObject account;

    /** A new account of the app, signed in, with no history yet. */
    ProfileUser(int appId) {
        this.appId = appId;
        JsonObject user = new JsonObject();
        user.addProperty("appId", appId);
        user.addProperty("email", UUID.randomUUID() + "@mail.example");
        user.addProperty("password", "secret1");
        user.addProperty("firstName", "Nora");
        user.addProperty("lastName", "Test" + appId);
        user.addProperty("phoneNumber", "+1555000100");
        user.add("imageName", null);
        JsonObject settings = new JsonObject();
        settings.addProperty("showNotifications", true);
        settings.addProperty("language", 0);
        settings.addProperty("currencyId", 1);
        user.add("settings", settings);
        account = backend.accounts.add(user);
        JsonObject tokens = backend.accounts.issueTokens(account);
        // What the app keeps after the Token and Client/AppProfile calls of a sign-in.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("ACCESS_TOKEN_PREF", tokens.get("access_token").getAsString())
                .putString("REFRESH_TOKEN_PREF", tokens.get("refresh_token").getAsString())
                .putString("ACCOUNT_PREF", Backend.GSON.toJson(account))
                .commit();
    }

    JsonObject purchase(String product, int amount, double price, int status) {
        JsonObject line = new JsonObject();
        line.addProperty("name", product);
        line.addProperty("amount", amount);
        line.addProperty("price", price);
        JsonObject purchase = new JsonObject();
        purchase.addProperty("orderedDate", 1717300000000L);
        purchase.addProperty("status", status);
        purchase.addProperty("currencyId", 1);
        purchase.addProperty("shipmentPrice", 2.0);
        purchase.add("products", Backend.GSON.toJsonTree(new JsonObject[]{line}));
        return backend.profiles.addPurchase(account, purchase);
    }

    JsonObject wish(int productId, String name, double price) {
        JsonObject wish = new JsonObject();
        wish.addProperty("productId", productId);
        wish.addProperty("name", name);
        JsonObject value = new JsonObject();
        value.addProperty("value", price);
        value.addProperty("currencyId", 1);
        wish.add("prices", Backend.GSON.toJsonTree(new JsonObject[]{value}));
        wish.add("files", Backend.GSON.toJsonTree(new Object[0]));
        return backend.profiles.addWish(account, wish);
    }

    JsonObject post(String text) {
        JsonObject post = new JsonObject();
        post.addProperty("createdOn", 1717200000000L);
        post.addProperty("description", text);
        post.addProperty("feedViewType", 0);
        post.add("attachments", Backend.GSON.toJsonTree(new Object[0]));
        return backend.profiles.addPost(account, post);
    }

    JsonObject booking(int inDays, String service, int minutes, double price) {
        JsonObject item = new JsonObject();
        item.addProperty("name", service);
        item.addProperty("duration", minutes);
        item.addProperty("price", price);
        JsonObject booking = new JsonObject();
        booking.addProperty("id", 7000 + inDays);
        booking.addProperty("referenceNumber", "REF-" + UUID.randomUUID());
        booking.addProperty("start", System.currentTimeMillis() / 3600000 * 3600000 + inDays * 86400000L);
        booking.addProperty("currencyId", 1);
        booking.addProperty("deposit", 5.0);
        booking.addProperty("discount", 0.0);
        booking.add("services", Backend.GSON.toJsonTree(new JsonObject[]{item}));
        booking.add("staffs", Backend.GSON.toJsonTree(new Object[0]));
        return backend.profiles.addBooking(account, booking);
    }

    /** Launches the app and waits for its menu screen. */
    Activity launch() {
        Intent extras = new Intent().putExtra("APP_ID_EXTRA", appId);
        host.startLauncher(SplashActivity.class, extras);
        if (!host.waitFor(() -> host.current() instanceof MenuActivity, 15000)) {
            throw new AssertionError("no menu screen: " + host.current());
        }
        host.settle(1000);
        return host.current();
    }

    /** Launches the app and opens the own profile as the drawer offers it. */
    void openMyAccount() {
        launch();
        openMyAccountFromDrawer();
    }

    /** Opens the own profile from the drawer of the launched app. */
    void openMyAccountFromDrawer() {
        openDrawer();
        // Substance shows the account as the drawer's header, Blueberry as an item.
        View header = screen().findViewById(com.ralvevex.app7548.R.id.user_profile);
        if (header != null && header.isShown()) {
            header.performClick();
            // The drawer slides shut as frames are drawn; the host draws none, so the slide is
            // stepped here until the drawer reports itself closed.
            DrawerLayout drawer = screen().findViewById(com.ralvevex.app7548.R.id.menu_activity_root);
            host.waitFor(() -> {
                drawer.computeScroll();
                return !drawer.isDrawerVisible(GravityCompat.START);
            }, 3000);
            host.settle(800);
        } else {
            tap("My account");
        }
        waitForText("Nora Test" + appId);
    }

    void openDrawer() {
        View header = screen().findViewById(com.ralvevex.app7548.R.id.user_profile);
        if (header != null) {
            // The Substance drawer, pulled in from the edge.
            ((DrawerLayout) screen().findViewById(com.ralvevex.app7548.R.id.menu_activity_root)).openDrawer(GravityCompat.START, false);
            host.settle(800);
            return;
        }
        for (View view : views(screen())) {
            if (view instanceof Toolbar && view.isShown()) {
                for (View child : views(view)) {
                    if (child instanceof ImageButton) {
                        child.performClick();
                        host.settle(500);
                        return;
                    }
                }
            }
        }
        throw new AssertionError("no toolbar button");
    }

    /** The shown dialog, else the activity's window. */
    View screen() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : host.current().getWindow().getDecorView();
    }

    /** The view with the id in the list row that shows the text. */
    View inRow(String text, int id) {
        View row = text(text);
        while (row.findViewById(id) == null) {
            row = (View) row.getParent();
        }
        return row.findViewById(id);
    }

    /** The app's settings as the backend hands them out. */
    JsonObject settings() {
        return backend.apps.app(appId).getAsJsonObject("config").getAsJsonObject("settings");
    }

    /** The screen's title: the collapsing toolbar's, else the toolbar's. */
    String title() {
        for (View view : views(screen())) {
            if (view instanceof CollapsingToolbarLayout && view.isShown() && ((CollapsingToolbarLayout) view).isTitleEnabled()) {
                return String.valueOf(((CollapsingToolbarLayout) view).getTitle());
            }
        }
        for (View view : views(screen())) {
            if (view instanceof Toolbar && view.isShown() && ((Toolbar) view).getTitle() != null) {
                return ((Toolbar) view).getTitle().toString();
            }
        }
        return null;
    }

    /** The profile's tabs in order, each as "title count". */
    List<String> tabs() {
        RecyclerView strip = list(ProfileTabAdapter.class);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < strip.getAdapter().getItemCount(); i++) {
            strip.scrollToPosition(i);
            host.settle(100);
            View tab = strip.getLayoutManager().findViewByPosition(i);
            out.add(((TextView) tab.findViewById(com.ralvevex.app7548.R.id.title)).getText() + " "
                    + ((TextView) tab.findViewById(com.ralvevex.app7548.R.id.count)).getText());
        }
        strip.scrollToPosition(0);
        return out;
    }

    /** The count shown on the profile's tab with this title. */
    String counter(String tab) {
        return ((TextView) inRow(tab, com.ralvevex.app7548.R.id.count)).getText().toString();
    }

    /** The list whose adapter is of the type. */
    RecyclerView list(Class<?> adapterType) {
        for (View view : views(screen())) {
            if (view instanceof RecyclerView && adapterType.isInstance(((RecyclerView) view).getAdapter())) {
                return (RecyclerView) view;
            }
        }
        throw new AssertionError("no list of " + adapterType.getSimpleName());
    }

    /** Scrolls the list to its end, which asks for the next page, and on to the end of that. */
    void scrollToEnd(Class<?> adapterType) {
        RecyclerView list = list(adapterType);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        host.settle(1500);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        host.settle(300);
    }

    /** Picks the item of the popup menu that is shown. */
    void pickMenuItem(int itemId) {
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
        host.settle(800);
    }

    /** The shown text view with this text, or null. */
    TextView text(String text) {
        for (View view : views(screen())) {
            if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
                return (TextView) view;
            }
        }
        return null;
    }

    void waitForText(String text) {
        if (!host.waitFor(() -> text(text) != null, 10000)) {
            throw new AssertionError("no text \"" + text + "\" in " + texts());
        }
    }

    void waitForNoText(String text) {
        if (!host.waitFor(() -> text(text) == null, 10000)) {
            throw new AssertionError("still shows \"" + text + "\"");
        }
    }

    /** Taps the shown text, or the nearest clickable view around it. */
    void tap(String text) {
        waitForText(text);
        View view = text(text);
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        host.settle(800);
    }

    /** Swipes the row holding the text to the left, as a finger does across a swipe row. */
    void swipeLeft(String text) {
        View row = text(text);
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

    List<String> texts() {
        List<String> out = new ArrayList<>();
        for (View view : views(screen())) {
            if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
                out.add(((TextView) view).getText().toString());
            }
        }
        return out;
    }

    static List<View> views(View root) {
        List<View> out = new ArrayList<>();
        out.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(views(((ViewGroup) root).getChildAt(i)));
            }
        }
        return out;
    }
}
