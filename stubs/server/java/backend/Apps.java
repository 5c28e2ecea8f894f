package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

/**
 * The apps this backend serves, seeded from backend/apps.json: each app id has its menu config
 * (Config/Menu, picked by the appId header), its app config (Application/AppConfigV2/{appId}) and,
 * when its data says so, the block error that every API call of that app gets. It also keeps the
 * last location each device reported (PUT PushTracker/Location).
 */
public final class Apps {

    private final JsonObject apps;
    /** The last reported location of each device, by app id and then device id. */
    private final Map<Integer, Map<String, JsonObject>> locations = new ConcurrentHashMap<>();
    private int nextDerivedId = 9000;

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
        backend.on("PUT", "api/PushTracker/Location", call -> {
            JsonObject report = call.json().getAsJsonObject();
            JsonElement device = report.get("uniqueDeviceIdentifier");
            JsonElement coordinates = report.get("coordinates");
            if (device == null || device.isJsonNull() || coordinates == null || !coordinates.isJsonObject()) {
                call.error(400, "ERROR_AN_INTERNAL_SERVER_ERROR");
                return;
            }
            locations.computeIfAbsent(call.appId(), id -> new ConcurrentHashMap<>())
                    .put(device.getAsString(), coordinates.getAsJsonObject());
        });
    }

    /** The coordinates the device last reported for the app ({latitude, longitude}), or null. */
    public JsonObject location(int appId, String deviceId) {
        Map<String, JsonObject> devices = locations.get(appId);
        return devices == null ? null : devices.get(deviceId);
    }

    /**
     * Adds an app whose data is a copy of another's, changed by the edit, and returns its new id
     * (for a run that needs an app set up its own way without touching the shared ones).
     */
    public synchronized int derive(int fromAppId, Consumer<JsonObject> edit) {
        JsonObject app = app(fromAppId).deepCopy();
        edit.accept(app);
        int id = nextDerivedId++;
        apps.add(String.valueOf(id), app);
        return id;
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
