/*
 * Keeps users, tokens and device settings in memory, and every handler edits the same live user
 * objects, so later answers show earlier changes. Access tokens map to the user's id and an expiry
 * time, and user(call) treats an expired one as absent. Refresh tokens map to the id and are
 * removed when traded. Log-out drops the access token it carries and every refresh token of that
 * user. Settings saved for a device id are copied onto a user who signs up from that device.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.ToIntFunction;

/**
 * The users of each app, seeded from backend/accounts.json, and the tokens issued to them.
 * POST api/Token checks the e-mail and password of the app's user and issues an access token (valid
 * for tokenLifetimeMs) and a refresh token; account/App/RefreshToken trades a refresh token for a
 * new pair. Sign-up, forgot password, the profile (Client/AppProfile, ContactInfo, ChangePassword),
 * log-out, the device settings (Settings/Device/{id}), the social login types (Config/Login, from
 * backend/logintypes.json), image upload (Upload) and the plain social sign-in page
 * (login/account/externalLogin) live here too. Other areas find the caller with user(call).
 */
public final class Accounts {

    /** How long an access token stays valid; tests may shorten it. */
    public long tokenLifetimeMs = 60 * 60 * 1000L;

    /**
     * Counts Client/AppProfile answers with (amountOfFeeds, amountOfPurchases, ...): other areas
     * register how to count the user's items.
     */
    public final Map<String, ToIntFunction<JsonObject>> profileCounts = new LinkedHashMap<>();

    /** The new password last mailed to each e-mail address by ForgotPassword. */
    public final Map<String, String> mailedPasswords = new HashMap<>();

    final JsonArray users;
    private final Backend backend;
    private final JsonArray loginTypes;
    private final Map<String, String> accessTokens = new HashMap<>();
    private final Map<String, Long> expiries = new HashMap<>();
    final Map<String, String> refreshTokens = new HashMap<>();
    private final Map<String, JsonObject> deviceSettings = new HashMap<>();
    private int nextId;
    private int nextUpload;

    Accounts(Backend backend) {
        this.backend = backend;
        users = Backend.seed("accounts.json").getAsJsonArray();
        loginTypes = Backend.seed("logintypes.json").getAsJsonArray();
        for (JsonElement user : users) {
            nextId = Math.max(nextId, user.getAsJsonObject().get("id").getAsInt());
        }
        backend.on("POST", "api/Token", call -> {
            Map<String, String> form = call.form();
            JsonObject user = find(Integer.parseInt(form.get("appId")), form.get("username"));
            if (user == null || !"password".equals(form.get("grant_type")) || string(user, "password").isEmpty()
                    || !string(user, "password").equals(form.get("password"))) {
                call.error(400, "ERROR_USERNAME_OR_PASSWORD_IS_INVALID");
                return;
            }
            call.json(issueTokens(user));
        });
        backend.on("POST", "api/account/register/{deviceId}", call -> {
            Map<String, String> form = call.form();
            int appId = Integer.parseInt(form.get("AppId"));
            String email = form.get("email");
            String password = form.get("Password");
            if (backend.apps.app(appId) == null) {
                call.error(400, "ERROR_APP_ID_IS_INCORRECT");
            } else if (email == null || !email.contains("@") || password == null || password.isEmpty()) {
                call.error(400, "ERROR_USERNAME_OR_PASSWORD_IS_INVALID");
            } else if (find(appId, email) != null) {
                call.error(400, "ERROR_ACCOUNT_WITH_SAME_EMAIL_ALREADY_EXISTS");
            } else {
                JsonObject user = new JsonObject();
                user.addProperty("appId", appId);
                user.addProperty("email", email);
                user.addProperty("password", password);
                JsonObject settings = deviceSettings.get(call.param("deviceId"));
                if (settings != null) {
                    user.add("settings", settings.deepCopy());
                }
                call.json(issueTokens(add(user)));
            }
        });
        backend.on("POST", "api/account/App/ForgotPassword", call -> {
            JsonObject body = call.json().getAsJsonObject();
            JsonObject user = find(body.get("appId").getAsInt(), string(body, "email"));
            if (user == null) {
                call.error(400, "ERROR_USERNAME_OR_PASSWORD_IS_INVALID");
                return;
            }
            String password = UUID.randomUUID().toString().substring(0, 8);
            user.addProperty("password", password);
            mailedPasswords.put(user.get("email").getAsString(), password);
        });
        backend.on("POST", "api/account/App/RefreshToken", call -> {
            String id = refreshTokens.remove(string(call.json().getAsJsonObject(), "token"));
            if (id == null) {
                // Not 401: the app answers a 401 by refreshing again.
                call.error(400, "ERROR_CLIENT_ID_IS_INCORRECT");
            } else {
                call.json(issueTokens(byId(Integer.parseInt(id))));
            }
        });
        backend.on("GET", "api/Client/AppProfile", call -> {
            JsonObject user = require(call);
            if (user != null) {
                call.json(profile(user));
            }
        });
        backend.on("PUT", "api/Client/AppProfile", call -> {
            JsonObject user = require(call);
            if (user == null) {
                return;
            }
            JsonObject body = call.json().getAsJsonObject();
            String email = string(body, "email");
            JsonObject owner = email.isEmpty() ? null : find(user.get("appId").getAsInt(), email);
            if (owner != null && owner != user) {
                call.error(400, "ERROR_ACCOUNT_WITH_SAME_EMAIL_ALREADY_EXISTS");
                return;
            }
            for (String key : new String[]{"firstName", "lastName", "phoneNumber", "imageName", "backgroundImage",
                    "gender", "birthday", "address", "settings"}) {
                if (body.has(key)) {
                    user.add(key, body.get(key));
                }
            }
            if (!email.isEmpty()) {
                user.addProperty("email", email);
            }
            call.json(profile(user));
        });
        backend.on("PUT", "api/Client/ContactInfo", call -> {
            JsonObject user = require(call);
            if (user == null) {
                return;
            }
            JsonObject body = call.json().getAsJsonObject();
            String email = string(body, "email");
            JsonObject owner = email.isEmpty() ? null : find(user.get("appId").getAsInt(), email);
            if (owner != null && owner != user) {
                call.error(400, "ERROR_ACCOUNT_WITH_SAME_EMAIL_ALREADY_EXISTS");
                return;
            }
            for (String key : new String[]{"firstName", "lastName", "phoneNumber", "email"}) {
                if (body.has(key) && !body.get(key).isJsonNull()) {
                    user.add(key, body.get(key));
                }
            }
        });
        backend.on("PUT", "api/Client/ChangePassword", call -> {
            JsonObject user = require(call);
            if (user == null) {
                return;
            }
            JsonObject body = call.json().getAsJsonObject();
            if (!string(user, "password").equals(string(body, "oldPassword"))) {
                call.error(400, "ERROR_PASSWORD_IS_INVALID");
            } else if (string(body, "newPassword").isEmpty()) {
                call.error(400, "ERROR_PASSWORD_IS_INVALID");
            } else {
                user.addProperty("password", string(body, "newPassword"));
            }
        });
        backend.on("POST", "api/Client/Logout", call -> {
            JsonElement device = call.json().getAsJsonObject().get("UniqueDeviceIdentifier");
            if (device != null && !device.isJsonNull()) {
                backend.push.forget(device.getAsString());
            }
            String token = call.token();
            String id = token == null ? null : accessTokens.remove(token);
            if (id != null) {
                expiries.remove(token);
                refreshTokens.values().removeIf(id::equals);
            }
        });
        backend.on("GET", "api/Settings/Device/{deviceId}", call -> call.json(settings(call)));
        backend.on("PUT", "api/Settings/Device/{deviceId}", call -> {
            JsonObject settings = call.json().getAsJsonObject();
            deviceSettings.put(call.param("deviceId"), settings);
            JsonObject user = user(call);
            if (user != null) {
                user.add("settings", settings.deepCopy());
            }
        });
        backend.on("GET", "api/Config/Login", call -> {
            JsonArray types = new JsonArray();
            for (JsonElement element : loginTypes) {
                JsonObject type = element.getAsJsonObject().deepCopy();
                type.addProperty("iconPath", "http://" + call.header("Host") + "/media/uploads/images/"
                        + type.get("iconPath").getAsString());
                types.add(type);
            }
            call.json(types);
        });
        backend.on("POST", "api/Upload", call -> {
            if (require(call) == null) {
                return;
            }
            byte[] picture = part(call, "picture");
            if (picture == null || picture.length == 0) {
                call.error(400, "NO_FILE");
                return;
            }
            String name = "upload-" + (++nextUpload) + ".jpg";
            backend.media.put(name, picture);
            JsonObject file = new JsonObject();
            file.addProperty("fileName", name);
            JsonArray files = new JsonArray();
            files.add(file);
            call.json(files);
        });
        backend.on("GET", "login/account/externalLogin", call -> call.bytes("text/html; charset=utf-8",
                ("<html><body><form method=\"post\" action=\"/login/account/externalLogin\">"
                        + "<p>Sign in with " + call.query("provider") + "</p>"
                        + "<input type=\"hidden\" name=\"provider\" value=\"" + call.query("provider") + "\">"
                        + "<input type=\"hidden\" name=\"redirectUrl\" value=\"" + call.query("redirectUrl") + "\">"
                        + "<input type=\"hidden\" name=\"appId\" value=\"" + call.query("appId") + "\">"
                        + "<input name=\"email\" placeholder=\"E-mail\"> <input name=\"name\" placeholder=\"Name\">"
                        + "<button type=\"submit\">Continue</button></form></body></html>")
                        .getBytes(StandardCharsets.UTF_8)));
        backend.on("POST", "login/account/externalLogin", call -> {
            Map<String, String> form = call.form();
            int appId = Integer.parseInt(form.get("appId"));
            String email = form.get("email");
            if (email == null || !email.contains("@") || backend.apps.app(appId) == null) {
                call.error(400, "ERROR_USERNAME_OR_PASSWORD_IS_INVALID");
                return;
            }
            JsonObject user = find(appId, email);
            if (user == null) {
                user = new JsonObject();
                user.addProperty("appId", appId);
                user.addProperty("email", email);
                user.addProperty("firstName", form.getOrDefault("name", ""));
                add(user);
            }
            user.addProperty("provider", form.get("provider"));
            JsonObject tokens = issueTokens(user);
            call.status = 302;
            call.exchange.getResponseHeaders().set("Location", form.get("redirectUrl") + "#access_token="
                    + tokens.get("access_token").getAsString() + "&refresh_token="
                    + tokens.get("refresh_token").getAsString() + "&token_type=bearer");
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

    /** The user as Account and AppProfile read it: the stored fields, settings and counts. */
    private JsonObject profile(JsonObject user) {
        JsonObject profile = user.deepCopy();
        profile.remove("password");
        profile.remove("appId");
        if (!profile.has("settings") || profile.get("settings").isJsonNull()) {
            profile.add("settings", defaultSettings(user.get("appId").getAsInt()));
        }
        for (Map.Entry<String, ToIntFunction<JsonObject>> count : profileCounts.entrySet()) {
            profile.addProperty(count.getKey(), count.getValue().applyAsInt(user));
        }
        return profile;
    }

    /** The settings of the caller's device, else of the caller, else the app's defaults. */
    private JsonObject settings(Backend.Call call) {
        JsonObject settings = deviceSettings.get(call.param("deviceId"));
        JsonObject user = user(call);
        if (settings == null && user != null && user.has("settings") && !user.get("settings").isJsonNull()) {
            settings = user.getAsJsonObject("settings");
        }
        return settings != null ? settings : defaultSettings(call.appId());
    }

    /** Notifications on, English, and the app's first currency. */
    private JsonObject defaultSettings(int appId) {
        JsonObject settings = new JsonObject();
        settings.addProperty("showNotifications", true);
        settings.addProperty("language", 0);
        JsonObject app = backend.apps.app(appId);
        JsonArray currencies = app == null ? null : app.getAsJsonObject("config").getAsJsonArray("currencies");
        settings.addProperty("currencyId", currencies == null || currencies.size() == 0 ? 0
                : currencies.get(0).getAsJsonObject().get("id").getAsInt());
        return settings;
    }

    private static String string(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    /** The content of the named part of a multipart/form-data body, or null. */
    public static byte[] part(Backend.Call call, String name) {
        String type = call.header("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) {
            return null;
        }
        byte[] body = call.bytes();
        byte[] boundary = ("--" + type.substring(at + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String marker = new String(boundary, StandardCharsets.ISO_8859_1);
        for (int start = text.indexOf(marker); start >= 0; ) {
            int headersEnd = text.indexOf("\r\n\r\n", start);
            int next = text.indexOf("\r\n" + marker, headersEnd);
            if (headersEnd < 0 || next < 0) {
                return null;
            }
            if (text.substring(start, headersEnd).contains("name=\"" + name + "\"")) {
                byte[] content = new byte[next - headersEnd - 4];
                System.arraycopy(body, headersEnd + 4, content, 0, content.length);
                return content;
            }
            start = next + 2;
        }
        return null;
    }
}
