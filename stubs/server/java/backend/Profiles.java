package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

/**
 * Profile and history: the counters of the user's profile page (through Accounts.profileCounts),
 * the user's posts, purchases and wishes (those the shop keeps), bookings (those the booking area
 * keeps), paged newest first with the last id the app got as the cursor; the details of a purchase
 * or booking, declining a booking, deleting a purchase, and other users' public profiles. Posts
 * are seeded from backend/profiles.json; other areas add theirs through addPost.
 */
public final class Profiles {

    static final int PAGE = 10;
    private static final int CANCELED = 1;
    private static final int COMPLETED = 2;

    private final Backend backend;
    final List<JsonObject> posts = new ArrayList<>();
    private int nextId;

    Profiles(Backend backend) {
        this.backend = backend;
        JsonObject seed = Backend.seed("profiles.json").getAsJsonObject();
        load(seed, "posts", posts, "id");

        // How much of each the user has, as Client/AppProfile answers it.
        backend.accounts.profileCounts.put("amountOfFeeds", user -> select(posts, "ownerId", user).size());
        backend.accounts.profileCounts.put("amountOfPurchases", user -> backend.shop.purchasesOf(user).size());
        backend.accounts.profileCounts.put("amountOfBookings", user -> backend.booking.bookingsOf(user.get("id").getAsInt()).size());
        backend.accounts.profileCounts.put("amountOfWishes", user -> backend.shop.wishList(user).size());
        backend.on("GET", "api/Client/Profile/{id}", call -> {
            JsonObject other = backend.accounts.byId(call.intParam("id"));
            if (other == null || other.get("appId").getAsInt() != call.appId()) {
                call.error(400, "ERROR_CLIENT_ID_IS_INCORRECT");
                return;
            }
            JsonObject profile = copy(other, "id", "firstName", "lastName", "imageName");
            profile.add("chat", null);
            profile.add("feeds", feeds(select(posts, "ownerId", other), backend.accounts.user(call)));
            call.json(profile);
        });
        backend.on("GET", "api/v2/Feed/Profile", call -> {
            JsonObject user = backend.accounts.require(call);
            if (user != null) {
                String other = call.query("anotherProfileClientId");
                JsonObject owner = other == null ? user : backend.accounts.byId(Integer.parseInt(other));
                call.json(page(feeds(select(posts, "ownerId", owner), user), "id", call.query("feedId")));
            }
        });
        backend.on("GET", "api/Purchase/MyPurchases", call -> {
            JsonObject user = backend.accounts.require(call);
            if (user != null) {
                call.json(page(newestFirst(backend.shop.purchasesOf(user)), "id", call.query("purchaseId")));
            }
        });
        backend.on("GET", "api/Purchase/{id}", call -> {
            JsonObject purchase = purchase(call, call.param("id"));
            if (purchase != null) {
                call.json(purchase);
            }
        });
        backend.on("DELETE", "api/Purchase", call -> {
            JsonObject purchase = purchase(call, call.query("purchaseId"));
            if (purchase != null) {
                backend.shop.purchasesOf(backend.accounts.user(call)).remove(purchase);
            }
        });
        backend.on("GET", "api/v2/bookings/Profile", call -> {
            JsonObject user = backend.accounts.require(call);
            if (user != null) {
                JsonArray list = new JsonArray();
                backend.booking.bookingsOf(user.get("id").getAsInt()).forEach(b -> list.add(booking(b, call.appId())));
                call.json(page(list, "bookingInfoId", call.query("bookingInfoId")));
            }
        });
        backend.on("GET", "api/v2/bookings/{id}", call -> {
            JsonObject booking = booking(call, "bookingInfoId", call.param("id"));
            if (booking != null) {
                call.json(booking(booking, call.appId()));
            }
        });
        backend.on("DELETE", "api/v2/bookings/{referenceNumber}", call -> {
            JsonObject booking = booking(call, "referenceNumber", call.param("referenceNumber"));
            if (booking != null && !booking(booking, call.appId()).get("isAbleToCancel").getAsBoolean()) {
                call.error(400, "ERROR_TIME_FOR_BOOKING_IS_EXPIRED");
            } else if (booking != null) {
                booking.addProperty("status", CANCELED);
                booking.addProperty("isAbleToCancel", false);
            }
        });
        backend.on("GET", "api/Wish/Paginated", call -> {
            JsonObject user = backend.accounts.require(call);
            if (user != null) {
                call.json(page(newestFirst(backend.shop.wishList(user)), "wishId", call.query("wishId")));
            }
        });
    }

    private void load(JsonObject seed, String name, List<JsonObject> into, String idField) {
        for (JsonElement element : seed.getAsJsonArray(name)) {
            into.add(element.getAsJsonObject());
            nextId = Math.max(nextId, element.getAsJsonObject().get(idField).getAsInt());
        }
    }

    /** Stores a post of the user (id, createdOn, description, feedViewType, attachments) and gives it an id. */
    public JsonObject addPost(JsonObject user, JsonObject post) {
        post.add("ownerId", user.get("id"));
        post.addProperty("id", ++nextId);
        posts.add(post);
        return post;
    }

    /** The user's items, newest (highest id) first. */
    static List<JsonObject> select(List<JsonObject> items, String userField, JsonObject user) {
        List<JsonObject> out = new ArrayList<>();
        if (user == null) {
            return out;
        }
        for (JsonObject item : items) {
            if (item.get(userField).equals(user.get("id"))) {
                out.add(0, item);
            }
        }
        return out;
    }

    /** The items (oldest first, as the shop keeps them) newest first. */
    private static JsonArray newestFirst(List<JsonObject> items) {
        JsonArray out = new JsonArray();
        for (int i = items.size() - 1; i >= 0; i--) {
            out.add(items.get(i));
        }
        return out;
    }

    /** The caller's purchase with the id, or null after answering 401 or the error. */
    private JsonObject purchase(Backend.Call call, String id) {
        JsonObject user = backend.accounts.require(call);
        if (user == null) {
            return null;
        }
        for (JsonObject purchase : backend.shop.purchasesOf(user)) {
            if (purchase.get("id").getAsString().equals(id)) {
                return purchase;
            }
        }
        call.error(400, "ERROR_PURCHASE_ID_IS_INCORRECT");
        return null;
    }

    /** The caller's booking whose field has the value, or null after answering 401 or the error. */
    private JsonObject booking(Backend.Call call, String field, String value) {
        JsonObject user = backend.accounts.require(call);
        if (user == null) {
            return null;
        }
        for (JsonObject booking : backend.booking.bookingsOf(user.get("id").getAsInt())) {
            if (booking.get(field).getAsString().equals(value)) {
                return booking;
            }
        }
        call.error(400, "ERROR_BOOKING_ID_IS_INCORRECT");
        return null;
    }

    /** The page after the cursor (the last id the app holds; none for the first page). */
    static JsonObject page(JsonArray list, String idField, String cursor) {
        JsonArray data = new JsonArray();
        int start = 0;
        if (cursor != null) {
            while (start < list.size() && list.get(start).getAsJsonObject().get(idField).getAsInt() != Integer.parseInt(cursor)) {
                start++;
            }
            start++;
        }
        for (int i = start; i < list.size() && data.size() < PAGE; i++) {
            data.add(list.get(i));
        }
        JsonObject page = new JsonObject();
        page.addProperty("isLast", start + data.size() >= list.size());
        page.add("data", data);
        return page;
    }

    private JsonArray feeds(List<JsonObject> items, JsonObject viewer) {
        JsonArray out = new JsonArray();
        for (JsonObject post : items) {
            JsonObject feed = copy(post, "id", "createdOn", "description", "feedViewType", "attachments", "commentsCount");
            JsonObject owner = backend.accounts.byId(post.get("ownerId").getAsInt());
            JsonObject feedOwner = new JsonObject();
            feedOwner.add("id", owner.get("id"));
            feedOwner.addProperty("userName", owner.get("firstName").getAsString() + " " + owner.get("lastName").getAsString());
            feedOwner.add("imageName", owner.get("imageName"));
            feed.add("feedOwner", feedOwner);
            feed.addProperty("ownerType", 1);
            JsonArray likes = post.has("likes") ? post.getAsJsonArray("likes") : new JsonArray();
            feed.addProperty("likesCount", likes.size());
            feed.addProperty("isLiked", viewer != null && likes.contains(viewer.get("id")));
            out.add(feed);
        }
        return out;
    }

    /**
     * A booking as the history shows it now: completed once its last service is over, and
     * declinable until the app's cancellation time before it starts.
     */
    private JsonObject booking(JsonObject stored, int appId) {
        JsonObject booking = stored.deepCopy();
        long now = Booking.millis(LocalDateTime.now());
        long end = booking.get("bookingDate").getAsLong();
        for (JsonElement service : booking.getAsJsonArray("appointments")) {
            end = Math.max(end, service.getAsJsonObject().get("endDate").getAsLong());
        }
        long cancellationTime = backend.apps.app(appId).getAsJsonObject("config").getAsJsonObject("settings")
                .get("bookingCancellationTime").getAsLong();
        if (booking.get("status").getAsInt() != CANCELED) {
            booking.addProperty("status", end < now ? COMPLETED : 0);
        }
        booking.addProperty("isAbleToCancel", booking.get("status").getAsInt() == 0
                && booking.get("bookingDate").getAsLong() - now > cancellationTime);
        return booking;
    }

    private static JsonObject copy(JsonObject from, String... fields) {
        JsonObject to = new JsonObject();
        for (String field : fields) {
            to.add(field, from.has(field) ? from.get(field) : null);
        }
        return to;
    }
}
