package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

/**
 * Profile and history: the counters of the user's profile page (through Accounts.profileCounts),
 * the user's posts, purchases, bookings (those the booking area keeps) and wishes, paged newest
 * first with the last id the app got as the cursor; the details of a purchase or booking,
 * declining a booking, deleting a purchase or wish, and other users' public profiles. Posts,
 * purchases and wishes are seeded from backend/profiles.json; other areas add theirs through
 * addPost, addPurchase, addWish.
 */
public final class Profiles {

    static final int PAGE = 10;
    private static final int CANCELED = 1;
    private static final int COMPLETED = 2;

    private final Backend backend;
    final List<JsonObject> posts = new ArrayList<>();
    final List<JsonObject> purchases = new ArrayList<>();
    final List<JsonObject> wishes = new ArrayList<>();
    private int nextId;

    Profiles(Backend backend) {
        this.backend = backend;
        JsonObject seed = Backend.seed("profiles.json").getAsJsonObject();
        load(seed, "posts", posts, "id");
        load(seed, "purchases", purchases, "id");
        load(seed, "wishes", wishes, "wishId");

        // How much of each the user has, as Client/AppProfile answers it.
        backend.accounts.profileCounts.put("amountOfFeeds", user -> select(posts, "ownerId", user).size());
        backend.accounts.profileCounts.put("amountOfPurchases", user -> select(purchases, "userId", user).size());
        backend.accounts.profileCounts.put("amountOfBookings", user -> backend.booking.bookingsOf(user.get("id").getAsInt()).size());
        backend.accounts.profileCounts.put("amountOfWishes", user -> select(wishes, "userId", user).size());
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
                JsonArray list = new JsonArray();
                select(purchases, "userId", user).forEach(p -> list.add(purchase(p, call.appId())));
                call.json(page(list, "id", call.query("purchaseId")));
            }
        });
        backend.on("GET", "api/Purchase/{id}", call -> {
            JsonObject purchase = own(call, purchases, "id", call.param("id"), "ERROR_PURCHASE_ID_IS_INCORRECT");
            if (purchase != null) {
                call.json(purchase(purchase, call.appId()));
            }
        });
        backend.on("DELETE", "api/Purchase", call -> {
            JsonObject purchase = own(call, purchases, "id", call.query("purchaseId"), "ERROR_PURCHASE_ID_IS_INCORRECT");
            if (purchase != null) {
                purchases.remove(purchase);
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
                JsonArray list = new JsonArray();
                select(wishes, "userId", user).forEach(w -> list.add(copy(w, "wishId", "productId", "name", "prices", "files")));
                call.json(page(list, "wishId", call.query("wishId")));
            }
        });
        // The shop removes wishes by product id, and so does the wish list.
        backend.on("DELETE", "api/Wish/{id}", call -> {
            JsonObject wish = own(call, wishes, "productId", call.param("id"), "ERROR_PRODUCT_ID_IS_INCORRECT");
            if (wish != null) {
                wishes.remove(wish);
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
        return add(posts, user, "ownerId", "id", post);
    }

    /** Stores a purchase of the user (orderedDate, status, currencyId, shipmentPrice, products). */
    public JsonObject addPurchase(JsonObject user, JsonObject purchase) {
        return add(purchases, user, "userId", "id", purchase);
    }

    /** Stores a wish of the user (productId, name, prices, files); a product is wished once. */
    public JsonObject addWish(JsonObject user, JsonObject wish) {
        for (JsonObject old : select(wishes, "userId", user)) {
            if (old.get("productId").equals(wish.get("productId"))) {
                return old;
            }
        }
        return add(wishes, user, "userId", "wishId", wish);
    }

    private JsonObject add(List<JsonObject> into, JsonObject user, String userField, String idField, JsonObject item) {
        item.add(userField, user.get("id"));
        item.addProperty(idField, ++nextId);
        into.add(item);
        return item;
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

    /** The caller's item whose field has the value, or null after answering 401 or the error. */
    private JsonObject own(Backend.Call call, List<JsonObject> items, String field, String value, String error) {
        JsonObject user = backend.accounts.require(call);
        if (user == null) {
            return null;
        }
        for (JsonObject item : select(items, "userId", user)) {
            if (item.get(field).getAsString().equals(value)) {
                return item;
            }
        }
        call.error(400, error);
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

    /** A purchase as PurchaseModel reads it; the total and discount are computed from its lines. */
    private JsonObject purchase(JsonObject stored, int appId) {
        JsonObject purchase = copy(stored, "id", "orderedDate", "status", "shipmentPrice");
        JsonObject currency = currency(appId, stored.get("currencyId").getAsInt());
        double total = 0;
        double discount = 0;
        JsonArray products = new JsonArray();
        for (JsonElement element : stored.getAsJsonArray("products")) {
            JsonObject product = line(element.getAsJsonObject(), currency);
            int amount = product.get("amount").getAsInt();
            total += product.get("priceWithDiscount").getAsDouble() * amount;
            discount += (product.get("price").getAsDouble() - product.get("priceWithDiscount").getAsDouble()) * amount;
            for (JsonElement component : product.getAsJsonArray("productComponents")) {
                total += component.getAsJsonObject().get("priceWithDiscount").getAsDouble()
                        * component.getAsJsonObject().get("amount").getAsInt();
            }
            products.add(product);
        }
        purchase.addProperty("price", total + stored.get("shipmentPrice").getAsDouble());
        purchase.addProperty("discount", discount);
        purchase.add("currency", currency);
        purchase.add("products", products);
        return purchase;
    }

    private static JsonObject line(JsonObject stored, JsonObject currency) {
        JsonObject line = copy(stored, "name", "imageName", "amount", "price");
        line.add("priceWithDiscount", stored.has("priceWithDiscount") ? stored.get("priceWithDiscount") : stored.get("price"));
        line.add("currency", currency);
        JsonArray components = new JsonArray();
        if (stored.has("productComponents")) {
            for (JsonElement component : stored.getAsJsonArray("productComponents")) {
                components.add(line(component.getAsJsonObject(), currency));
            }
        }
        line.add("productComponents", components);
        return line;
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

    private JsonObject currency(int appId, int currencyId) {
        for (JsonElement currency : backend.apps.app(appId).getAsJsonObject("config").getAsJsonArray("currencies")) {
            if (currency.getAsJsonObject().get("id").getAsInt() == currencyId) {
                return currency.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject copy(JsonObject from, String... fields) {
        JsonObject to = new JsonObject();
        for (String field : fields) {
            to.add(field, from.has(field) ? from.get(field) : null);
        }
        return to;
    }
}
