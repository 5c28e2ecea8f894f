package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The apps this backend serves, seeded from backend/apps.json: each app id has its menu config
 * (Config/Menu, picked by the appId header), its app config (Application/AppConfigV2/{appId}) and,
 * when its data says so, the block error that every API call of that app gets.
 */
public final class Apps {

    private final JsonObject apps;

    Apps(Backend backend) {
        apps = Backend.seed("apps.json").getAsJsonObject();
        backend.on("GET", "api/Config/Menu", call -> {
            JsonObject app = app(call.appId());
            if (app == null) {
                call.error(400, "ERROR_APP_ID_IS_INCORRECT");
            } else {
                call.json(app.get("menu"));
            }
        });
        backend.on("GET", "api/Application/AppConfigV2/{appId}", call -> {
            JsonObject app = app(call.intParam("appId"));
            if (app == null) {
                call.error(400, "ERROR_APP_ID_IS_INCORRECT");
            } else {
                call.json(app.get("config"));
            }
        });
    }

    /** The app's data, or null for an unknown id. */
    public JsonObject app(int appId) {
        JsonElement app = apps.get(String.valueOf(appId));
        return app == null ? null : app.getAsJsonObject();
    }

    /** The block error of an app whose data names one, else null. */
    String blockOf(int appId) {
        JsonObject app = app(appId);
        JsonElement block = app == null ? null : app.get("block");
        return block == null || block.isJsonNull() ? null : block.getAsString();
    }
}
