package com.ralvevex.app7548.booking;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ralvevex.app7548.AppHost;
import com.ralvevex.app7548.activity.menu.LoggedUserSessionHelper;
import com.ralvevex.app7548.activity.menu.MenuActivity;
import com.ralvevex.app7548.model.account.Account;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/** What a user does on the screen, over AppHost: find by text or id, tap, open a section of the menu. */
public final class Ui {

    public final AppHost host = new AppHost();

    /** Starts the app from the launcher with the app id and waits for the menu's first screen. */
    public Ui start(int appId) {
        host.startApp(appId);
        return this;
    }

    /** Signs the user in as the sign-in screen does: tokens from the backend, then the account stored. */
    public Ui signIn(int appId, String email) {
        JsonObject user = AppHost.backend().accounts.find(appId, email);
        JsonObject tokens = AppHost.backend().accounts.issueTokens(user);
        MenuActivity menu = (MenuActivity) host.current();
        menu.getAccountManager().storeToken(tokens.get("access_token").getAsString(), tokens.get("refresh_token").getAsString());
        JsonObject account = new JsonObject();
        for (String key : new String[]{"id", "email", "firstName", "lastName", "phoneNumber"}) {
            account.add(key, user.get(key));
        }
        JsonObject settings = new JsonObject();
        settings.addProperty("currencyId", 1);
        settings.addProperty("language", 0);
        account.add("settings", settings);
        LoggedUserSessionHelper.logInUser(menu.getAccountManager(), new Gson().fromJson(account, Account.class));
        host.settle(300);
        return this;
    }

    public Fragment screen() {
        return host.screen();
    }

    /** Waits for a screen of the type; fails when it does not come. */
    public <T> T waitForScreen(Class<T> type) {
        if (!host.waitFor(() -> type.isInstance(screen()))) {
            throw new AssertionError("expected " + type.getSimpleName() + ", showing " + screen() + " " + texts());
        }
        host.settle(300);
        return type.cast(screen());
    }

    /** Opens the menu, picks the entry and lets the menu close. */
    public void openSection(String name) {
        host.openSection(name);
    }

    public List<View> findAll(Predicate<View> match) {
        return host.findAll(match);
    }

    public View findText(String text) {
        return host.findText(text);
    }

    public View findId(int id) {
        return host.findId(id);
    }

    public View waitForText(String text) {
        return host.waitForText(text);
    }

    public List<String> texts() {
        return host.texts();
    }

    /** The texts of the shown views with the id, in screen order. */
    public List<String> texts(int id) {
        List<String> texts = new ArrayList<>();
        for (View view : findAll(v -> v.getId() == id)) {
            texts.add(((TextView) view).getText().toString());
        }
        return texts;
    }

    /** Taps the view, or the row or button around it that takes the tap. */
    public void click(View view) {
        View target = view;
        while (!target.hasOnClickListeners() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        target.performClick();
        host.settle(1000);
    }

    public void clickText(String text) {
        click(waitForText(text));
    }

    /** Taps the row at the position of the shown list with the id, scrolling to it first. */
    public void clickRow(int listId, int position) {
        host.waitFor(() -> findId(listId) instanceof RecyclerView
                && ((RecyclerView) findId(listId)).getAdapter() != null
                && ((RecyclerView) findId(listId)).getAdapter().getItemCount() > position);
        RecyclerView list = (RecyclerView) findId(listId);
        list.scrollToPosition(position);
        host.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        click(list.findViewHolderForAdapterPosition(position).itemView);
    }

    /** The system back button. */
    public void pressBack() {
        host.current().onBackPressed();
        host.settle(1000);
    }

    public void type(int id, String text) {
        ((TextView) findId(id)).setText(text);
    }
}
