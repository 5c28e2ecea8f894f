package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Profile and history: the signed-in user's profile page with its counters, their posts,
 * purchases, bookings and wishes (paged newest first, the cursor being the last id the app got),
 * the details of a purchase or booking, declining a booking, deleting a purchase or wish, and other
 * users' public profiles. Seeded from backend/profiles.json; other areas add what their users
 * create through addPurchase, addBooking, addWish and addPost.
 */
public final class Profiles {

    static final int PAGE = 10;
    private static final long DAY = 24 * 60 * 60 * 1000L;

    private final Backend backend;
    final List<JsonObject> posts = new ArrayList<>();
    final List<JsonObject> purchases = new ArrayList<>();
    final List<JsonObject> bookings = new ArrayList<>();
    final List<JsonObject> wishes = new ArrayList<>();
    private int nextId;

    Profiles(Backend backend) {
        this.backend = backend;
        JsonObject seed = Backend.seed("profiles.json").getAsJsonObject();
        load(seed, "posts", posts, "id");
        load(seed, "purchases", purchases, "id");
        load(seed, "bookings", bookings, "bookingInfoId");
        load(seed, "wishes", wishes, "wishId");
        long today = System.currentTimeMillis() / DAY * DAY;
        for (JsonObject booking : bookings) {
            // Seed bookings are placed relative to today, so they stay in the future or the past.
            if (booking.has("inDays")) {
                booking.addProperty("start", today + booking.get("inDays").getAsLong() * DAY
                        + booking.get("hour").getAsLong() * 60 * 60 * 1000L);
            }
        }

        backend.on("GET", "api/Client/AppProfile", call -> {
            JsonObject user = backend.accounts.require(call);
            if (user != null) {
                call.json(appProfile(user));
            }
        });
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
                select(bookings, "userId", user).forEach(b -> list.add(booking(b, call.appId())));
                call.json(page(list, "bookingInfoId", call.query("bookingInfoId")));
            }
        });
        backend.on("GET", "api/v2/bookings/{id}", call -> {
            JsonObject booking = own(call, bookings, "bookingInfoId", call.param("id"), "ERROR_BOOKING_ID_IS_INCORRECT");
            if (booking != null) {
                call.json(booking(booking, call.appId()));
            }
        });
        backend.on("DELETE", "api/v2/bookings/{referenceNumber}", call -> {
            JsonObject booking = own(call, bookings, "referenceNumber", call.param("referenceNumber"), "ERROR_BOOKING_ID_IS_INCORRECT");
            if (booking != null && !booking(booking, call.appId()).get("isAbleToCancel").getAsBoolean()) {
                call.error(400, "ERROR_TIME_FOR_BOOKING_IS_EXPIRED");
            } else if (booking != null) {
                booking.addProperty("cancelled", true);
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

    /** The profile page of the user: the account's fields and how much of each the user has. */
    public JsonObject appProfile(JsonObject user) {
        JsonObject profile = user.deepCopy();
        profile.remove("password");
        profile.addProperty("amountOfFeeds", select(posts, "ownerId", user).size());
        profile.addProperty("amountOfPurchases", select(purchases, "userId", user).size());
        profile.addProperty("amountOfBookings", select(bookings, "userId", user).size());
        profile.addProperty("amountOfWishes", select(wishes, "userId", user).size());
        return profile;
    }

    /** Stores a post of the user (id, createdOn, description, feedViewType, attachments) and gives it an id. */
    public JsonObject addPost(JsonObject user, JsonObject post) {
        return add(posts, user, "ownerId", "id", post);
    }

    /** Stores a purchase of the user (orderedDate, status, currencyId, shipmentPrice, products). */
    public JsonObject addPurchase(JsonObject user, JsonObject purchase) {
        return add(purchases, user, "userId", "id", purchase);
    }

    /** Stores a booking of the user (id, referenceNumber, start, currencyId, deposit, discount, services, staffs). */
    public JsonObject addBooking(JsonObject user, JsonObject booking) {
        return add(bookings, user, "userId", "bookingInfoId", booking);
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
     * A booking as AppointmentModel reads it: its services run one after another from its start;
     * it is completed once they are over, and can be declined until the app's cancellation time
     * before it starts.
     */
    private JsonObject booking(JsonObject stored, int appId) {
        JsonObject booking = copy(stored, "id", "bookingInfoId", "referenceNumber", "deposit", "discount", "staffs");
        JsonObject currency = currency(appId, stored.get("currencyId").getAsInt());
        long start = stored.get("start").getAsLong();
        long time = start;
        int duration = 0;
        double price = 0;
        JsonArray services = new JsonArray();
        for (JsonElement element : stored.getAsJsonArray("services")) {
            JsonObject service = copy(element.getAsJsonObject(), "name", "duration");
            int minutes = service.get("duration").getAsInt();
            JsonObject servicePrice = new JsonObject();
            servicePrice.add("value", element.getAsJsonObject().get("price"));
            servicePrice.add("currency", currency);
            service.add("price", servicePrice);
            service.addProperty("startDate", time);
            time += minutes * 60 * 1000L;
            service.addProperty("endDate", time);
            duration += minutes;
            price += element.getAsJsonObject().get("price").getAsDouble();
            services.add(service);
        }
        long now = System.currentTimeMillis();
        boolean cancelled = stored.has("cancelled") && stored.get("cancelled").getAsBoolean();
        int status = cancelled ? 1 : time < now ? 2 : 0;
        long cancellationTime = backend.apps.app(appId).getAsJsonObject("config").getAsJsonObject("settings")
                .get("bookingCancellationTime").getAsLong();
        booking.addProperty("bookingDate", start);
        booking.addProperty("duration", duration);
        booking.addProperty("price", price - stored.get("discount").getAsDouble());
        booking.addProperty("status", status);
        booking.addProperty("isAbleToCancel", status == 0 && start - now > cancellationTime);
        booking.add("currency", currency);
        booking.add("appointments", services);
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
