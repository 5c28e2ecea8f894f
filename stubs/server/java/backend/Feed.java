package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * The news feed of each app: the posts seeded from backend/feed.json (each seed post is copied
 * into every app its appIds name, with its likes and comments) and those clients write, with the
 * likes, reports and comments of each user, all kept per app (Accounts and Chat answer the uploads).
 * Also the web pages a new post links to (pages/{name}: plain HTML with the og: tags of the seed's
 * pages).
 */
public final class Feed {

    /** Posts in a page of the feed, comments in a page of a post's comments. */
    static final int PAGE = 10;
    static final int COMMENT_PAGE = 10;
    /** ownerType of a post or comment written by a client; 0 is the business. */
    static final int CLIENT = 1;

    private final Backend backend;
    /** Every post of every app, with its appId and, for a client's post, its ownerId. */
    private final List<JsonObject> posts = new ArrayList<>();
    /** Every comment, with its feedId and ownerId. */
    private final List<JsonObject> comments = new ArrayList<>();
    /** Post id to the ids of the users who like it. */
    private final Map<Integer, Set<Integer>> likes = new HashMap<>();
    /** The reports clients sent: feedId, reasonIndex, userId, appId. */
    public final List<JsonObject> reports = new ArrayList<>();
    private final JsonObject pages;
    private int nextPostId;
    private int nextCommentId;

    Feed(Backend backend) {
        this.backend = backend;
        JsonObject seed = Backend.seed("feed.json").getAsJsonObject();
        pages = seed.getAsJsonObject("pages");
        Set<Integer> appIds = new TreeSet<>();
        for (JsonElement element : seed.getAsJsonArray("posts")) {
            element.getAsJsonObject().getAsJsonArray("appIds").forEach(id -> appIds.add(id.getAsInt()));
        }
        // Each app's posts get consecutive ids.
        for (int appId : appIds) {
            for (JsonElement element : seed.getAsJsonArray("posts")) {
                if (element.getAsJsonObject().getAsJsonArray("appIds").contains(new JsonPrimitive(appId))) {
                    addSeedPost(element.getAsJsonObject().deepCopy(), appId);
                }
            }
        }

        backend.on("GET", "api/v2/Feed/App/Pagination", call -> {
            JsonObject user = backend.accounts.user(call);
            List<JsonObject> feed = feedOf(call.appId());
            String after = call.query("feedId");
            int start = 0;
            if (after != null) {
                start = feed.size();
                for (int i = 0; i < feed.size(); i++) {
                    if (feed.get(i).get("id").getAsInt() == Integer.parseInt(after)) {
                        start = i + 1;
                    }
                }
            }
            JsonArray data = new JsonArray();
            for (JsonObject post : feed.subList(start, Math.min(feed.size(), start + PAGE))) {
                data.add(view(post, user));
            }
            call.json(page(data, start + PAGE >= feed.size()));
        });
        backend.on("POST", "api/v2/Feed/App", call -> {
            JsonObject user = backend.accounts.require(call);
            if (user == null) {
                return;
            }
            JsonObject body = call.json().getAsJsonObject();
            JsonObject post = new JsonObject();
            post.addProperty("id", ++nextPostId);
            post.addProperty("appId", call.appId());
            post.addProperty("ownerId", user.get("id").getAsInt());
            post.addProperty("ownerType", CLIENT);
            post.addProperty("feedViewType", 0);
            post.addProperty("createdOn", System.currentTimeMillis());
            post.addProperty("updatedOn", System.currentTimeMillis());
            copyContent(body, post);
            posts.add(post);
            call.json(view(post, user));
        });
        backend.on("PUT", "api/v2/Feed/Client", call -> {
            JsonObject body = call.json().getAsJsonObject();
            JsonObject post = ownPost(call, body.get("id").getAsInt());
            if (post == null) {
                return;
            }
            copyContent(body, post);
            post.addProperty("isEdited", true);
            post.addProperty("updatedOn", System.currentTimeMillis());
            JsonObject edited = new JsonObject();
            edited.add("id", post.get("id"));
            for (String name : new String[]{"description", "attachments", "openGraph"}) {
                edited.add(name, post.get(name));
            }
            call.json(edited);
        });
        backend.on("DELETE", "api/v2/Feed/Client/{id}", call -> {
            JsonObject post = ownPost(call, call.intParam("id"));
            if (post != null) {
                posts.remove(post);
                comments.removeIf(c -> c.get("feedId").getAsInt() == post.get("id").getAsInt());
                likes.remove(post.get("id").getAsInt());
            }
        });
        backend.on("POST", "api/Feed/App/Like", call -> {
            JsonObject user = backend.accounts.require(call);
            JsonObject post = user == null ? null : post(call, call.json().getAsJsonObject().get("feedId").getAsInt());
            if (post != null) {
                Set<Integer> likers = likersOf(post.get("id").getAsInt());
                Integer userId = user.get("id").getAsInt();
                if (!likers.remove(userId)) {
                    likers.add(userId);
                }
            }
        });
        backend.on("GET", "api/Feed/{id}/Likes", call -> {
            JsonObject post = post(call, call.intParam("id"));
            if (post == null) {
                return;
            }
            JsonArray likers = new JsonArray();
            for (int userId : likersOf(post.get("id").getAsInt())) {
                JsonObject like = new JsonObject();
                like.add("owner", owner(backend.accounts.byId(userId)));
                like.addProperty("ownerType", CLIENT);
                likers.add(like);
            }
            call.json(likers);
        });
        backend.on("POST", "api/Feed/App/AddReport", call -> {
            JsonObject user = backend.accounts.require(call);
            JsonObject body = call.json().getAsJsonObject();
            if (user != null && post(call, body.get("feedId").getAsInt()) != null) {
                body.addProperty("userId", user.get("id").getAsInt());
                body.addProperty("appId", call.appId());
                reports.add(body);
            }
        });
        backend.on("GET", "api/Feed/{id}/CommentsPaginated", call -> {
            JsonObject post = post(call, call.intParam("id"));
            if (post == null) {
                return;
            }
            String count = call.query("count");
            String before = call.query("commentId");
            List<JsonObject> older = new ArrayList<>();
            for (JsonObject comment : commentsOf(post.get("id").getAsInt())) {
                if (before == null || comment.get("id").getAsInt() < Integer.parseInt(before)) {
                    older.add(comment);
                }
            }
            int size = count == null ? COMMENT_PAGE : Integer.parseInt(count);
            JsonArray data = new JsonArray();
            for (JsonObject comment : older.subList(0, Math.min(size, older.size()))) {
                data.add(commentView(comment));
            }
            call.json(page(data, size >= older.size()));
        });
        backend.on("POST", "api/Feed/App/AddComment", call -> {
            JsonObject user = backend.accounts.require(call);
            JsonObject body = call.json().getAsJsonObject();
            JsonObject post = user == null ? null : post(call, body.get("feedId").getAsInt());
            if (post != null) {
                call.json(commentView(addComment(post.get("id").getAsInt(), user.get("id").getAsInt(),
                        body.get("text").getAsString(), System.currentTimeMillis())));
            }
        });
        backend.on("PUT", "api/Comment", call -> {
            JsonObject body = call.json().getAsJsonObject();
            JsonObject comment = ownComment(call, body.get("id").getAsInt());
            if (comment != null) {
                comment.add("text", body.get("text"));
            }
        });
        backend.on("DELETE", "api/Feed/App/DeleteComment/{id}", call -> {
            JsonObject comment = ownComment(call, call.intParam("id"));
            if (comment != null) {
                comments.remove(comment);
            }
        });
        backend.on("GET", "pages/{name}", call -> {
            JsonElement page = pages.get(call.param("name"));
            if (page == null) {
                call.error(404, "NOT_FOUND");
                return;
            }
            StringBuilder html = new StringBuilder("<html><head>");
            for (Map.Entry<String, JsonElement> tag : page.getAsJsonObject().entrySet()) {
                String content = tag.getValue().getAsString();
                if (tag.getKey().equals("image")) {
                    content = backend.url() + "media/uploads/images/" + content;
                }
                html.append("<meta property=\"og:").append(tag.getKey()).append("\" content=\"")
                        .append(escape(content)).append("\"/>");
            }
            html.append("<meta property=\"og:url\" content=\"").append(backend.url()).append(call.path).append("\"/>")
                    .append("</head><body></body></html>");
            call.bytes("text/html; charset=utf-8", html.toString().getBytes(StandardCharsets.UTF_8));
        });
    }

    private void addSeedPost(JsonObject seed, int appId) {
        JsonArray seedComments = seed.has("comments") ? seed.remove("comments").getAsJsonArray() : new JsonArray();
        JsonArray likedBy = seed.has("likedBy") ? seed.remove("likedBy").getAsJsonArray() : new JsonArray();
        seed.remove("appIds");
        seed.addProperty("id", ++nextPostId);
        seed.addProperty("appId", appId);
        if (seed.has("ownerEmail")) {
            seed.addProperty("ownerId", backend.accounts.find(appId, seed.remove("ownerEmail").getAsString()).get("id").getAsInt());
            seed.addProperty("ownerType", CLIENT);
        }
        posts.add(seed);
        long time = seed.get("createdOn").getAsLong();
        for (JsonElement comment : seedComments) {
            JsonObject c = comment.getAsJsonObject();
            addComment(nextPostId, backend.accounts.find(appId, c.get("by").getAsString()).get("id").getAsInt(),
                    c.get("text").getAsString(), time += 60_000);
        }
        for (JsonElement email : likedBy) {
            likersOf(nextPostId).add(backend.accounts.find(appId, email.getAsString()).get("id").getAsInt());
        }
    }

    /** The app's posts as the feed lists them: fixed ones first, then the newest first. */
    private List<JsonObject> feedOf(int appId) {
        List<JsonObject> feed = new ArrayList<>();
        for (JsonObject post : posts) {
            if (post.get("appId").getAsInt() == appId) {
                feed.add(post);
            }
        }
        feed.sort(Comparator.<JsonObject>comparingInt(p -> bool(p, "isFixed") ? 0 : 1)
                .thenComparing(p -> -p.get("createdOn").getAsLong())
                .thenComparing(p -> -p.get("id").getAsInt()));
        return feed;
    }

    /** The post as the caller sees it (FeedModel): its owner, the caller's like and the counts. */
    private JsonObject view(JsonObject post, JsonObject user) {
        JsonObject out = post.deepCopy();
        out.remove("appId");
        int id = post.get("id").getAsInt();
        if (post.has("ownerId")) {
            out.add("feedOwner", owner(backend.accounts.byId(out.remove("ownerId").getAsInt())));
        } else {
            JsonObject brand = backend.apps.app(post.get("appId").getAsInt()).getAsJsonObject("config").getAsJsonObject("appBrand");
            JsonObject owner = new JsonObject();
            owner.addProperty("id", 0);
            owner.add("userName", brand.get("name"));
            owner.add("imageName", brand.get("imageName"));
            out.add("feedOwner", owner);
        }
        out.addProperty("isLiked", user != null && likersOf(id).contains(user.get("id").getAsInt()));
        out.addProperty("likesCount", likersOf(id).size());
        out.addProperty("commentsCount", commentsOf(id).size());
        return out;
    }

    private static JsonObject owner(JsonObject user) {
        JsonObject owner = new JsonObject();
        owner.add("id", user.get("id"));
        owner.addProperty("userName", user.get("firstName").getAsString() + " " + user.get("lastName").getAsString());
        owner.add("imageName", user.get("imageName"));
        return owner;
    }

    /** Takes the text, attachments and link preview a client sent for its post. */
    private static void copyContent(JsonObject body, JsonObject post) {
        post.add("description", body.get("description"));
        JsonElement attachments = body.get("attachments");
        post.add("attachments", attachments == null || attachments.isJsonNull() ? new JsonArray() : attachments);
        post.add("openGraph", body.get("openGraph"));
    }

    /** The app's post with this id, or null after answering ERROR_FEED_ID_IS_INCORRECT. */
    private JsonObject post(Backend.Call call, int id) {
        for (JsonObject post : posts) {
            if (post.get("id").getAsInt() == id && post.get("appId").getAsInt() == call.appId()) {
                return post;
            }
        }
        call.error(400, "ERROR_FEED_ID_IS_INCORRECT");
        return null;
    }

    /** The caller's own post, or null after answering the error. */
    private JsonObject ownPost(Backend.Call call, int id) {
        JsonObject user = backend.accounts.require(call);
        JsonObject post = user == null ? null : post(call, id);
        if (post != null && !(post.has("ownerId") && post.get("ownerId").getAsInt() == user.get("id").getAsInt())) {
            call.error(400, "ERROR_FEED_ID_IS_INCORRECT");
            return null;
        }
        return post;
    }

    private Set<Integer> likersOf(int feedId) {
        return likes.computeIfAbsent(feedId, id -> new LinkedHashSet<>());
    }

    /** The post's comments, the newest first. */
    private List<JsonObject> commentsOf(int feedId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject comment : comments) {
            if (comment.get("feedId").getAsInt() == feedId) {
                out.add(0, comment);
            }
        }
        return out;
    }

    private JsonObject addComment(int feedId, int ownerId, String text, long time) {
        JsonObject comment = new JsonObject();
        comment.addProperty("id", ++nextCommentId);
        comment.addProperty("feedId", feedId);
        comment.addProperty("ownerId", ownerId);
        comment.addProperty("text", text);
        comment.addProperty("createdOn", time);
        comments.add(comment);
        return comment;
    }

    /** The comment as CommentModel reads it. */
    private JsonObject commentView(JsonObject comment) {
        JsonObject out = new JsonObject();
        for (String name : new String[]{"id", "text", "createdOn", "feedId"}) {
            out.add(name, comment.get(name));
        }
        out.add("owner", owner(backend.accounts.byId(comment.get("ownerId").getAsInt())));
        out.addProperty("ownerType", CLIENT);
        out.add("commentAnswers", new JsonArray());
        out.addProperty("parentCommentId", 0);
        return out;
    }

    /** The caller's own comment on a post of the app, or null after answering the error. */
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
        call.error(400, "ERROR_COMMENT_ID_IS_INCORRECT");
        return null;
    }

    private static JsonObject page(JsonArray data, boolean isLast) {
        JsonObject page = new JsonObject();
        page.addProperty("isLast", isLast);
        page.add("data", data);
        return page;
    }

    private static boolean bool(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value != null && !value.isJsonNull() && value.getAsBoolean();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
    }
}
