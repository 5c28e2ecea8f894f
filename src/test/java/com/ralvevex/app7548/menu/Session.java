/*
 * Puts a seeded backend user into the app as its sign-in would: tokens from the backend are stored
 * first, then the user's profile with chosen settings is logged in through
 * LoggedUserSessionHelper.
 */
package com.ralvevex.app7548.menu;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ralvevex.app7548.AppHost;
import com.ralvevex.app7548.activity.menu.LoggedUserSessionHelper;
import com.ralvevex.app7548.activity.menu.MenuActivity;
import com.ralvevex.app7548.model.account.Account;

/** Signs a seed user in as the app's sign-in screens leave it: tokens, then the profile. */
final class Session {

    private Session() {
    }

    static void signIn(MenuActivity menu, int appId, String email, int language) {
        JsonObject user = AppHost.backend().accounts.find(appId, email);
        JsonObject tokens = AppHost.backend().accounts.issueTokens(user);
        menu.getAccountManager().storeToken(tokens.get("access_token").getAsString(), tokens.get("refresh_token").getAsString());
        // Copies so that adding settings leaves the backend's own user object unchanged; the
        // language code is the caller's, and the currency is always 1.
        JsonObject profile = user.deepCopy();
        JsonObject settings = new JsonObject();
        settings.addProperty("language", language);
        settings.addProperty("currencyId", 1);
        profile.add("settings", settings);
        LoggedUserSessionHelper.logInUser(menu.getAccountManager(), new Gson().fromJson(profile, Account.class));
    }
}
