package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The push registrations of the devices: the GCM token each device sent (PUT Client/DeviceToken)
 * and its Baidu user and channel ids (PUT Client/BaiduDevice), kept by the device's unique id.
 * A device that logs out is forgotten (forget).
 */
public final class Push {

    /** The GCM token of each device. */
    public final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** The Baidu registration of each device: {UserId, ChannelId}. */
    public final Map<String, JsonObject> baiduDevices = new ConcurrentHashMap<>();

    Push(Backend backend) {
        backend.on("PUT", "api/Client/DeviceToken", call -> {
            JsonObject body = call.json().getAsJsonObject();
            String device = text(body, "UniqueDeviceIdentifier");
            String token = text(body, "Token");
            if (device == null || token == null) {
                call.error(400, "ERROR_CLIENT_ID_IS_INCORRECT");
            } else {
                tokens.put(device, token);
            }
        });
        backend.on("PUT", "api/Client/BaiduDevice", call -> {
            JsonObject body = call.json().getAsJsonObject();
            String device = text(body, "UniqueDeviceIdentifier");
            if (device == null || text(body, "UserId") == null || text(body, "ChannelId") == null) {
                call.error(400, "ERROR_CLIENT_ID_IS_INCORRECT");
            } else {
                body.remove("UniqueDeviceIdentifier");
                baiduDevices.put(device, body);
            }
        });
    }

    /** Forgets the device's registrations (its user logged out there). */
    public void forget(String deviceId) {
        tokens.remove(deviceId);
        baiduDevices.remove(deviceId);
    }

    private static String text(JsonObject body, String name) {
        JsonElement value = body.get(name);
        return value == null || value.isJsonNull() || value.getAsString().isEmpty() ? null : value.getAsString();
    }
}
