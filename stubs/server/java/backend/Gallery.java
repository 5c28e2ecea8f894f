package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The gallery of each app: the albums seeded from backend/gallery.json (each seed album is copied
 * into every app its appIds name, with its files, their likes and comments), the likes and
 * comments users add and the shares counted. Lists are paged: a page holds count items (PAGE when
 * the app sends none) after the item whose id the app sends.
 */
public final class Gallery {

    static final int PAGE = 10;
    /** ownerType of a comment written by a client. */
    static final int CLIENT = 1;

    private final Backend backend;
    /** Every album of every app, with its appId. */
    private final List<JsonObject> albums = new ArrayList<>();
    /** Every file, with its albumId and its amountOfShares. */
    private final List<JsonObject> files = new ArrayList<>();
    /** Every comment, with its albumFileId and ownerId, the oldest first. */
    private final List<JsonObject> comments = new ArrayList<>();
    /** File id to the ids of the users who like it. */
    private final Map<Integer, Set<Integer>> likes = new HashMap<>();
    private int nextAlbumId;
    private int nextFileId;
    private int nextCommentId;

    Gallery(Backend backend) {
        this.backend = backend;
        JsonArray seed = Backend.seed("gallery.json").getAsJsonObject().getAsJsonArray("albums");
        for (int appId : appIds(seed)) {
            for (JsonElement album : seed) {
                if (album.getAsJsonObject().getAsJsonArray("appIds").contains(new JsonPrimitive(appId))) {
                    addSeedAlbum(album.getAsJsonObject().deepCopy(), appId);
                }
            }
        }

        backend.on("GET", "api/v2/Album", call -> {
            List<JsonObject> own = new ArrayList<>();
            for (JsonObject album : albums) {
                if (album.get("appId").getAsInt() == call.appId()) {
                    own.add(album);
                }
            }
            JsonArray data = new JsonArray();
            List<JsonObject> page = page(call, own);
            for (JsonObject album : page) {
                JsonObject out = new JsonObject();
                for (String name : new String[]{"id", "name", "imageName"}) {
                    out.add(name, album.get(name));
                }
                out.addProperty("amountOfFiles", filesOf(album.get("id").getAsInt()).size());
                data.add(out);
            }
            call.json(answer(data, own, page));
        });
        backend.on("GET", "api/v2/AlbumFiles", call -> {
            JsonObject album = album(call, Integer.parseInt(call.query("albumId")));
            if (album != null) {
                call.json(filePage(call, filesOf(album.get("id").getAsInt())));
            }
        });
        backend.on("GET", "api/AlbumFiles/All", call -> {
            List<JsonObject> all = new ArrayList<>();
            for (JsonObject album : albums) {
                if (album.get("appId").getAsInt() == call.appId()) {
                    all.addAll(filesOf(album.get("id").getAsInt()));
                }
            }
            call.json(filePage(call, all));
        });
        backend.on("POST", "api/AlbumFiles/Like", call -> {
            JsonObject user = backend.accounts.require(call);
            JsonObject file = user == null ? null : file(call, call.json().getAsJsonObject().get("ablumFileId").getAsInt());
            if (file != null) {
                Set<Integer> likers = likersOf(file.get("id").getAsInt());
                Integer userId = user.get("id").getAsInt();
                if (!likers.remove(userId)) {
                    likers.add(userId);
                }
            }
        });
        backend.on("POST", "api/AlbumFiles/IncrementAmountOfShares/{id}", call -> {
            JsonObject file = file(call, call.intParam("id"));
            if (file != null) {
                file.addProperty("amountOfShares", file.get("amountOfShares").getAsInt() + 1);
            }
        });
        backend.on("GET", "api/AlbumFile/Comments/{id}", call -> {
            JsonObject file = file(call, call.intParam("id"));
            if (file == null) {
                return;
            }
            // The newest first; a page goes on with the comments older than the one the app names.
            String before = call.query("id");
            List<JsonObject> older = new ArrayList<>();
            for (JsonObject comment : commentsOf(file.get("id").getAsInt())) {
                if (before == null || comment.get("id").getAsInt() < Integer.parseInt(before)) {
                    older.add(comment);
                }
            }
            int size = call.query("count") == null ? PAGE : Integer.parseInt(call.query("count"));
            JsonArray data = new JsonArray();
            for (JsonObject comment : older.subList(0, Math.min(size, older.size()))) {
                data.add(commentView(comment));
            }
            call.json(page(data, size >= older.size()));
        });
        backend.on("POST", "api/AlbumFileComment", call -> {
            JsonObject user = backend.accounts.require(call);
            JsonObject body = call.json().getAsJsonObject();
            JsonObject file = user == null ? null : file(call, body.get("albumFileId").getAsInt());
            if (file != null) {
                call.json(commentView(addComment(file.get("id").getAsInt(), user.get("id").getAsInt(),
                        body.get("text").getAsString(), System.currentTimeMillis())));
            }
        });
        backend.on("PUT", "api/AlbumFileComment", call -> {
            JsonObject body = call.json().getAsJsonObject();
            JsonObject comment = ownComment(call, body.get("id").getAsInt());
            if (comment != null) {
                comment.add("text", body.get("text"));
            }
        });
        backend.on("DELETE", "api/AlbumFileComment/{id}", call -> {
            JsonObject comment = ownComment(call, call.intParam("id"));
            if (comment != null) {
                comments.remove(comment);
            }
        });
    }

    private static Set<Integer> appIds(JsonArray seed) {
        Set<Integer> appIds = new java.util.TreeSet<>();
        for (JsonElement album : seed) {
            album.getAsJsonObject().getAsJsonArray("appIds").forEach(id -> appIds.add(id.getAsInt()));
        }
        return appIds;
    }

    /** Seed likes and comments name users by e-mail; an app without such a user gets none. */
    private void addSeedAlbum(JsonObject seed, int appId) {
        JsonArray seedFiles = seed.remove("files").getAsJsonArray();
        seed.remove("appIds");
        seed.addProperty("id", ++nextAlbumId);
        seed.addProperty("appId", appId);
        albums.add(seed);
        long time = System.currentTimeMillis() - 86_400_000L;
        for (JsonElement element : seedFiles) {
            JsonObject file = element.getAsJsonObject();
            JsonArray likedBy = file.has("likedBy") ? file.remove("likedBy").getAsJsonArray() : new JsonArray();
            JsonArray seedComments = file.has("comments") ? file.remove("comments").getAsJsonArray() : new JsonArray();
            file.addProperty("id", ++nextFileId);
            file.addProperty("albumId", nextAlbumId);
            file.addProperty("amountOfShares", 0);
            files.add(file);
            for (JsonElement email : likedBy) {
                JsonObject user = backend.accounts.find(appId, email.getAsString());
                if (user != null) {
                    likersOf(nextFileId).add(user.get("id").getAsInt());
                }
            }
            for (JsonElement comment : seedComments) {
                JsonObject user = backend.accounts.find(appId, comment.getAsJsonObject().get("by").getAsString());
                if (user != null) {
                    addComment(nextFileId, user.get("id").getAsInt(),
                            comment.getAsJsonObject().get("text").getAsString(), time += 60_000);
                }
            }
        }
    }

    /** The items after the one whose id the call's id names (all when it names none), count of them. */
    private static List<JsonObject> page(Backend.Call call, List<JsonObject> items) {
        int start = 0;
        String after = call.query("id");
        if (after != null) {
            start = items.size();
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).get("id").getAsInt() == Integer.parseInt(after)) {
                    start = i + 1;
                }
            }
        }
        int size = call.query("count") == null ? PAGE : Integer.parseInt(call.query("count"));
        return items.subList(start, Math.min(items.size(), start + size));
    }

    /** A PaginationResponse; the page is the last when it ends the list. */
    private static JsonObject answer(JsonArray data, List<JsonObject> items, List<JsonObject> page) {
        return page(data, page.isEmpty() || page.get(page.size() - 1) == items.get(items.size() - 1));
    }

    private static JsonObject page(JsonArray data, boolean isLast) {
        JsonObject out = new JsonObject();
        out.addProperty("isLast", isLast);
        out.add("data", data);
        return out;
    }

    /** A page of files as AlbumFile reads them, with the caller's like and the counts. */
    private JsonObject filePage(Backend.Call call, List<JsonObject> items) {
        JsonObject user = backend.accounts.user(call);
        List<JsonObject> page = page(call, items);
        JsonArray data = new JsonArray();
        for (JsonObject file : page) {
            JsonObject out = file.deepCopy();
            int id = file.get("id").getAsInt();
            out.remove("albumId");
            out.remove("amountOfShares");
            out.addProperty("isLiked", user != null && likersOf(id).contains(user.get("id").getAsInt()));
            out.addProperty("amountOfLikes", likersOf(id).size());
            out.addProperty("amountOfComments", commentsOf(id).size());
            data.add(out);
        }
        return answer(data, items, page);
    }

    private List<JsonObject> filesOf(int albumId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject file : files) {
            if (file.get("albumId").getAsInt() == albumId) {
                out.add(file);
            }
        }
        return out;
    }

    /** The app's album with this id, or null after answering NOT_FOUND. */
    private JsonObject album(Backend.Call call, int id) {
        for (JsonObject album : albums) {
            if (album.get("id").getAsInt() == id && album.get("appId").getAsInt() == call.appId()) {
                return album;
            }
        }
        call.error(404, "NOT_FOUND");
        return null;
    }

    /** The app's file with this id, or null after answering NOT_FOUND. */
    private JsonObject file(Backend.Call call, int id) {
        for (JsonObject file : files) {
            if (file.get("id").getAsInt() == id) {
                return album(call, file.get("albumId").getAsInt()) == null ? null : file;
            }
        }
        call.error(404, "NOT_FOUND");
        return null;
    }

    /** A file's share count, as the app's shares have raised it. */
    public int sharesOf(int fileId) {
        for (JsonObject file : files) {
            if (file.get("id").getAsInt() == fileId) {
                return file.get("amountOfShares").getAsInt();
            }
        }
        return 0;
    }

    private Set<Integer> likersOf(int fileId) {
        return likes.computeIfAbsent(fileId, id -> new LinkedHashSet<>());
    }

    /** The file's comments, the newest first. */
    private List<JsonObject> commentsOf(int fileId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject comment : comments) {
            if (comment.get("albumFileId").getAsInt() == fileId) {
                out.add(0, comment);
            }
        }
        return out;
    }

    private JsonObject addComment(int fileId, int ownerId, String text, long time) {
        JsonObject comment = new JsonObject();
        comment.addProperty("id", ++nextCommentId);
        comment.addProperty("albumFileId", fileId);
        comment.addProperty("ownerId", ownerId);
        comment.addProperty("text", text);
        comment.addProperty("createdOn", time);
        comments.add(comment);
        return comment;
    }

    /** The comment as CommentModel reads it. */
    private JsonObject commentView(JsonObject comment) {
        JsonObject out = new JsonObject();
        for (String name : new String[]{"id", "text", "createdOn"}) {
            out.add(name, comment.get(name));
        }
        JsonObject user = backend.accounts.byId(comment.get("ownerId").getAsInt());
        JsonObject owner = new JsonObject();
        owner.add("id", user.get("id"));
        owner.addProperty("userName", user.get("firstName").getAsString() + " " + user.get("lastName").getAsString());
        owner.add("imageName", user.get("imageName"));
        out.add("owner", owner);
        out.addProperty("ownerType", CLIENT);
        out.add("commentAnswers", new JsonArray());
        return out;
    }

    /** The caller's own comment, or null after answering the error. */
    private JsonObject ownComment(Backend.Call call, int id) {
        JsonObject user = backend.accounts.require(call);
        if (user == null) {
            return null;
        }
        for (JsonObject comment : comments) {
            if (comment.get("id").getAsInt() == id && comment.get("ownerId").getAsInt() == user.get("id").getAsInt()) {
                return comment;
            }
        }
        call.error(404, "NOT_FOUND");
        return null;
    }
}
