package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The app store of the container app, seeded from backend/store.json: the store's apps with their
 * locations and images, and the apps each device (header UniqueDeviceIdentifier) has installed.
 * Store/Nearby lists the apps nearest first from the device's point (Latitude, Longitude);
 * Store/Search finds the apps with a word of the name or a keyword starting with the keywords and
 * counts each app found, and Store/Search/Popular lists the apps found most often.
 * Store/Install/{id}/{fromSearch} and Store/Uninstall/{id} set the device's installed flag.
 */
public final class Store {

    static final int POPULAR_COUNT = 20;

    private final List<JsonObject> apps = new ArrayList<>();
    private final Map<Integer, Integer> searches = new HashMap<>();
    private final Map<String, Set<Integer>> installed = new HashMap<>();

    Store(Backend backend) {
        JsonObject seed = Backend.seed("store.json").getAsJsonObject();
        for (JsonElement app : seed.getAsJsonArray("apps")) {
            apps.add(app.getAsJsonObject());
        }
        for (Map.Entry<String, JsonElement> count : seed.getAsJsonObject("searches").entrySet()) {
            searches.put(Integer.parseInt(count.getKey()), count.getValue().getAsInt());
        }
        backend.on("GET", "api/Store/Nearby", call -> {
            String device = device(call);
            if (device == null) {
                return;
            }
            double latitude = Double.parseDouble(call.query("Latitude"));
            double longitude = Double.parseDouble(call.query("Longitude"));
            List<JsonObject> near = new ArrayList<>(apps);
            near.sort(Comparator.comparingDouble(app -> distance(app, latitude, longitude)));
            call.json(list(near, device));
        });
        backend.on("GET", "api/Store/Search/Popular", call -> {
            String device = device(call);
            if (device == null) {
                return;
            }
            List<JsonObject> popular = new ArrayList<>();
            for (JsonObject app : apps) {
                if (searches.getOrDefault(id(app), 0) > 0) {
                    popular.add(app);
                }
            }
            popular.sort((a, b) -> searches.get(id(b)) - searches.get(id(a)));
            call.json(list(popular.subList(0, Math.min(POPULAR_COUNT, popular.size())), device));
        });
        backend.on("GET", "api/Store/Search", call -> {
            String device = device(call);
            if (device == null) {
                return;
            }
            String keywords = call.query("keywords");
            String prefix = keywords == null ? "" : keywords.trim().toLowerCase(Locale.ROOT);
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject app : apps) {
                if (!prefix.isEmpty() && matches(app, prefix)) {
                    found.add(app);
                    searches.merge(id(app), 1, Integer::sum);
                }
            }
            call.json(list(found, device));
        });
        backend.on("POST", "api/Store/Install/{appId}/{fromSearch}", call -> install(call, true));
        backend.on("POST", "api/Store/Uninstall/{appId}", call -> install(call, false));
    }

    /** Whether the device has the app installed. */
    public boolean isInstalled(String deviceId, int appId) {
        return installed.getOrDefault(deviceId, new HashSet<>()).contains(appId);
    }

    private void install(Backend.Call call, boolean install) {
        String device = device(call);
        if (device == null) {
            return;
        }
        int appId = call.intParam("appId");
        if (apps.stream().noneMatch(app -> id(app) == appId)) {
            call.error(400, "ERROR_APP_ID_IS_INCORRECT");
        } else if (install) {
            installed.computeIfAbsent(device, d -> new HashSet<>()).add(appId);
        } else {
            installed.computeIfAbsent(device, d -> new HashSet<>()).remove(appId);
        }
    }

    /** The calling device, or null after answering an error when the call names none. */
    private static String device(Backend.Call call) {
        String device = call.header("UniqueDeviceIdentifier");
        if (device == null || device.isEmpty()) {
            call.error(400, "ERROR_CLIENT_ID_IS_INCORRECT");
            return null;
        }
        return device;
    }

    /** The apps as App reads them, with the device's installed flag. */
    private JsonArray list(List<JsonObject> list, String device) {
        JsonArray out = new JsonArray();
        for (JsonObject app : list) {
            JsonObject item = app.deepCopy();
            item.remove("keywords");
            item.addProperty("isInstalled", isInstalled(device, id(app)));
            out.add(item);
        }
        return out;
    }

    private static boolean matches(JsonObject app, String prefix) {
        List<String> words = new ArrayList<>();
        for (String word : app.get("name").getAsString().split("\\s+")) {
            words.add(word);
        }
        for (JsonElement keyword : app.getAsJsonArray("keywords")) {
            words.add(keyword.getAsString());
        }
        for (String word : words) {
            if (word.toLowerCase(Locale.ROOT).startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    private static int id(JsonObject app) {
        return app.get("id").getAsInt();
    }

    /** The distance in km from the point to the app, along the earth's surface. */
    private static double distance(JsonObject app, double latitude, double longitude) {
        JsonObject at = app.getAsJsonObject("location");
        double lat1 = Math.toRadians(latitude);
        double lat2 = Math.toRadians(at.get("latitude").getAsDouble());
        double dLat = lat2 - lat1;
        double dLon = Math.toRadians(at.get("longitude").getAsDouble() - longitude);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
