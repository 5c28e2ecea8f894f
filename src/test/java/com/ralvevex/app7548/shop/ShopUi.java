package com.ralvevex.app7548.shop;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralvevex.app7548.AppHost;

import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.function.Predicate;

import backend.Backend;

/** Drives the app as its user does: launch, drawer, taps on what the screen shows, typing. */
final class ShopUi {

    final AppHost host = new AppHost();
    final Backend backend = AppHost.backend();
    final int appId;

    /** Launches the app; a signed-in start has anna's session stored, as an earlier sign-in leaves it. */
    ShopUi(int appId, boolean signedIn) {
        this(appId, signedIn, true);
    }

    /** Launches the app with anna signed in, her stored account holding a phone number or not. */
    ShopUi(int appId, boolean signedIn, boolean withPhone) {
        this.appId = appId;
        AppHost.newEventBus();
        if (signedIn) {
            signIn(user(), withPhone);
        }
        host.startApp(appId);
    }

    JsonObject user() {
        return backend.accounts.find(appId, "anna@mail.example");
    }

    private void signIn(JsonObject user, boolean withPhone) {
        JsonObject tokens = backend.accounts.issueTokens(user);
        JsonObject account = user.deepCopy();
        account.remove("password");
        if (!withPhone) {
            account.remove("phoneNumber");
        }
        JsonObject settings = new JsonObject();
        settings.addProperty("currencyId", 1);
        settings.addProperty("language", "0");
        account.add("settings", settings);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("ACCESS_TOKEN_PREF", tokens.get("access_token").getAsString())
                .putString("REFRESH_TOKEN_PREF", tokens.get("refresh_token").getAsString())
                .putString("ACCOUNT_PREF", account.toString()).commit();
    }

    /** Opens the drawer and picks the section. */
    void section(String name) {
        host.openSection(name);
    }

    Activity activity() {
        return host.current();
    }

    /** The topmost fragment in the screen's container. */
    Fragment screen() {
        return host.screen();
    }

    boolean shows(String text) {
        return find(v -> v instanceof TextView && text.contentEquals(((TextView) v).getText())) != null;
    }

    TextView text(String text) {
        return (TextView) view(v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()));
    }

    /** The shown view with this id name, waiting for it. */
    View id(String idName) {
        int id = activity().getResources().getIdentifier(idName, "id", activity().getPackageName());
        return view(v -> v.getId() == id);
    }

    /** The shown view with this id in the row that shows the text. */
    View in(String rowText, String idName) {
        int id = activity().getResources().getIdentifier(idName, "id", activity().getPackageName());
        text(rowText);
        View[] found = new View[1];
        // the first label with the text whose row holds such a view
        host.waitFor(() -> find(label -> {
            if (label instanceof TextView && rowText.contentEquals(((TextView) label).getText())) {
                for (View v = label; v != null && found[0] == null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                    View view = v.findViewById(id);
                    found[0] = view != null && view.isShown() ? view : null;
                }
            }
            return found[0] != null;
        }) != null);
        assertNotNull("no " + idName + " by " + rowText, found[0]);
        return found[0];
    }

    void tap(String text) {
        click(text(text));
    }

    /** Checks the cart out, skipping the questionnaire the app asks before a signed-in user's purchase. */
    void checkOut() {
        tap("Check out");
        skipQuestionnaire("What are you looking for today?");
    }

    /** Skips the feedback questionnaire that asks the question. */
    void skipQuestionnaire(String question) {
        text(question);
        tap("Skip");
    }

    void tapId(String idName) {
        click(id(idName));
    }

    void type(String idName, String text) {
        host.type(activity().getResources().getIdentifier(idName, "id", activity().getPackageName()), text);
    }

    /** Taps the view, or its nearest ancestor that takes taps. */
    void click(View view) {
        View target = view;
        while (!target.hasOnClickListeners() && target.getParent() instanceof View) {
            if (target.getParent() instanceof AbsListView) {
                // a row of a list: the list takes the tap
                AbsListView list = (AbsListView) target.getParent();
                int position = list.getPositionForView(target);
                list.performItemClick(target, position, list.getItemIdAtPosition(position));
                host.settle(400);
                return;
            }
            target = (View) target.getParent();
        }
        View tapped = target;
        // a tap shortly after another may wait while the view guards against double taps
        assertTrue("not tappable: " + view, host.waitFor(() -> tapped.isClickable() && tapped.isEnabled()));
        target.performClick();
        host.settle(400);
    }

    /** The shown view that matches, waiting for it and scrolling lists down to it. */
    View view(Predicate<View> match) {
        View[] found = new View[1];
        long scrollFrom = System.currentTimeMillis() + 1500;
        host.waitFor(() -> {
            found[0] = find(match);
            if (found[0] == null && System.currentTimeMillis() > scrollFrom) {
                find(v -> {
                    if (v instanceof RecyclerView && v.canScrollVertically(1)) {
                        v.scrollBy(0, 150);
                    }
                    return false;
                });
            }
            return found[0] != null;
        });
        assertNotNull("not shown; the screen shows " + host.texts(), found[0]);
        return found[0];
    }

    void waitUntil(java.util.function.BooleanSupplier condition) {
        assertTrue(host.waitFor(condition));
    }

    /** The shown view that matches, in the top-most window first, the last drawn child first. */
    private View find(Predicate<View> match) {
        List<View> windows = host.windows();
        for (int i = windows.size() - 1; i >= 0; i--) {
            View found = find(windows.get(i), match);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View find(View view, Predicate<View> match) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (match.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View found = find(group.getChildAt(i), match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
