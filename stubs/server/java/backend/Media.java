package backend;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * The media host: GET media/uploads/{kind}/{name} answers a file uploaded through the API or, else,
 * the seed file backend/media/{name}.
 */
public final class Media {

    private final Map<String, byte[]> uploaded = new HashMap<>();

    Media(Backend backend) {
        backend.on("GET", "media/uploads/{kind}/{name}", call -> {
            byte[] data = file(call.param("name"));
            if (data == null) {
                call.error(404, "NOT_FOUND");
            } else {
                call.bytes(contentType(call.param("name")), data);
            }
        });
    }

    /** Keeps an uploaded file under its name. */
    public void put(String name, byte[] data) {
        uploaded.put(name, data);
    }

    public byte[] file(String name) throws IOException {
        byte[] data = uploaded.get(name);
        if (data != null) {
            return data;
        }
        try (InputStream in = Media.class.getResourceAsStream("/backend/media/" + name)) {
            return in == null ? null : Backend.readAll(in);
        }
    }

    private static String contentType(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".mp4")) return "video/mp4";
        if (n.endsWith(".pdf")) return "application/pdf";
        if (n.endsWith(".mp3") || n.endsWith(".m4a") || n.endsWith(".aac")) return "audio/mpeg";
        return "application/octet-stream";
    }
}
