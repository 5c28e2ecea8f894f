package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The users of each app, seeded from backend/accounts.json, and the tokens issued to them.
 * POST api/Token checks the e-mail and password of the app's user and issues an access token (valid
 * for tokenLifetimeMs) and a refresh token. Other areas find the caller with user(call).
 */
public final class Accounts {

    /** How long an access token stays valid; tests may shorten it. */
    public long tokenLifetimeMs = 60 * 60 * 1000L;

    final JsonArray users;
    private final Map<String, String> accessTokens = new HashMap<>();
    private final Map<String, Long> expiries = new HashMap<>();
    final Map<String, String> refreshTokens = new HashMap<>();
    private int nextId;

    Accounts(Backend backend) {
        users = Backend.seed("accounts.json").getAsJsonArray();
        for (JsonElement user : users) {
            nextId = Math.max(nextId, user.getAsJsonObject().get("id").getAsInt());
        }
        backend.on("POST", "api/Token", call -> {
            Map<String, String> form = call.form();
            JsonObject user = find(Integer.parseInt(form.get("appId")), form.get("username"));
            if (user == null || !user.get("password").getAsString().equals(form.get("password"))) {
                call.error(400, "ERROR_USERNAME_OR_PASSWORD_IS_INVALID");
                return;
            }
            call.json(issueTokens(user));
        });
    }

    /** The app's user with this e-mail, or null. */
    public JsonObject find(int appId, String email) {
        for (JsonElement element : users) {
            JsonObject user = element.getAsJsonObject();
            if (user.get("appId").getAsInt() == appId && user.get("email").getAsString().equalsIgnoreCase(email)) {
                return user;
            }
        }
        return null;
    }

    public JsonObject byId(int id) {
        for (JsonElement element : users) {
            if (element.getAsJsonObject().get("id").getAsInt() == id) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** Adds a user and gives it the next id. */
    public JsonObject add(JsonObject user) {
        user.addProperty("id", ++nextId);
        users.add(user);
        return user;
    }

    /** New access and refresh tokens for the user, in the form AccessTokenResponseModel reads. */
    public JsonObject issueTokens(JsonObject user) {
        String access = UUID.randomUUID().toString();
        String refresh = UUID.randomUUID().toString();
        String id = user.get("id").getAsString();
        accessTokens.put(access, id);
        expiries.put(access, System.currentTimeMillis() + tokenLifetimeMs);
        refreshTokens.put(refresh, id);
        JsonObject tokens = new JsonObject();
        tokens.addProperty("access_token", access);
        tokens.addProperty("refresh_token", refresh);
        return tokens;
    }

    /** The user whose valid access token the call carries, or null. */
    public JsonObject user(Backend.Call call) {
        String token = call.token();
        String id = token == null ? null : accessTokens.get(token);
        if (id == null || expiries.get(token) < System.currentTimeMillis()) {
            return null;
        }
        return byId(Integer.parseInt(id));
    }

    /** The caller, or null after answering 401 when it has no valid token. */
    public JsonObject require(Backend.Call call) {
        JsonObject user = user(call);
        if (user == null) {
            call.error(401, "ERROR_USER_IS_UNAUTHORIZED");
        }
        return user;
    }
}
