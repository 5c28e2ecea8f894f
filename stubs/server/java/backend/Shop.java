package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The shop, seeded from backend/shop.json: nested categories, products (prices per currency,
 * discounts, dimensions with options and stock, components with free and paid picks, proposed
 * products) and coupons. It keeps each user's wish list and purchases, prices coupons and purchases
 * from the data, and serves a stand-in web payment page (billing is not rebuilt: it answers unpaid).
 * Delivery providers come from the app config (apps.json, shipmentProviders).
 */
public final class Shop {

    /** Products per page of v2/Product/App/ByCategory. */
    static final int PAGE_SIZE = 10;

    private final Backend backend;
    private final JsonArray categories;
    private final JsonArray products;
    private final JsonArray coupons;
    private final Map<Integer, List<JsonObject>> wishes = new HashMap<>();
    private final Map<Integer, List<JsonObject>> purchases = new HashMap<>();
    private int nextWishId;
    private int nextPurchaseId;

    Shop(Backend backend) {
        this.backend = backend;
        JsonObject seed = Backend.seed("shop.json").getAsJsonObject();
        categories = seed.getAsJsonArray("categories");
        products = seed.getAsJsonArray("products");
        coupons = seed.getAsJsonArray("coupons");

        backend.on("GET", "api/CategoryProduct/app/", call -> call.json(categoriesOf(null)));
        backend.on("GET", "api/CategoryProduct/app/{parentId}", call -> {
            Integer parentId = Integer.valueOf(call.param("parentId"));
            if (category(parentId) == null) {
                call.error(400, "ERROR_CATEGORY_PRODUCT_ID_IS_INCORRECT");
            } else {
                call.json(categoriesOf(parentId));
            }
        });
        backend.on("GET", "api/v2/Product/App/ByCategory", call -> {
            String categoryId = call.query("categoryId");
            if (categoryId == null || category(Integer.valueOf(categoryId)) == null) {
                call.error(400, "ERROR_CATEGORY_PRODUCT_ID_IS_INCORRECT");
                return;
            }
            call.json(page(Integer.parseInt(categoryId), call.query("id"), backend.accounts.user(call)));
        });
        backend.on("GET", "api/v2/Product/App/{id}", call -> {
            JsonObject product = product(call.intParam("id"));
            if (product == null) {
                call.error(400, "ERROR_PRODUCT_ID_IS_INCORRECT");
            } else {
                call.json(productModel(product, backend.accounts.user(call)));
            }
        });
        backend.on("POST", "api/Wish", call -> {
            JsonObject user = backend.accounts.require(call);
            if (user == null) {
                return;
            }
            int productId = call.json().getAsJsonObject().get("productId").getAsInt();
            if (product(productId) == null) {
                call.error(400, "ERROR_PRODUCT_ID_IS_INCORRECT");
            } else if (!isWished(user, productId)) {
                JsonObject wish = new JsonObject();
                wish.addProperty("wishId", ++nextWishId);
                wish.addProperty("productId", productId);
                wishes.computeIfAbsent(id(user), k -> new ArrayList<>()).add(wish);
            }
        });
        backend.on("DELETE", "api/Wish/{id}", call -> {
            JsonObject user = backend.accounts.require(call);
            if (user != null) {
                int productId = call.intParam("id");
                wishesOf(user).removeIf(wish -> wish.get("productId").getAsInt() == productId);
            }
        });
        backend.on("POST", "api/Coupon/shop", call -> {
            List<Integer> productIds = new ArrayList<>();
            for (JsonElement id : call.json().getAsJsonArray()) {
                productIds.add(id.getAsInt());
            }
            JsonObject coupon = coupon(call.query("couponCode"));
            String error = couponError(coupon);
            List<Integer> applicants = coupon == null ? productIds : applicants(coupon, productIds);
            if (error == null && applicants.isEmpty()) {
                error = "ERROR_COUPON_CODE_IS_INVALID";
            }
            if (error != null) {
                call.error(400, error);
                return;
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("type", coupon.get("type").getAsInt());
            answer.add("applicantIds", Backend.GSON.toJsonTree(applicants));
            answer.add("discounts", coupon.has("discounts") ? coupon.get("discounts") : new JsonArray());
            answer.add("percentDiscountAmount", coupon.has("percent") ? coupon.get("percent") : JsonNull.INSTANCE);
            call.json(answer);
        });
        backend.on("POST", "api/v2/Purchase/Create", call -> {
            JsonObject user = backend.accounts.require(call);
            if (user != null) {
                purchase(call, user);
            }
        });
        backend.on("GET", "payment/{purchaseId}", call -> call.bytes("text/html; charset=utf-8",
                ("<html><body><h1>Payment</h1><p>Order " + call.param("purchaseId")
                        + " is not paid: payments are not available here.</p></body></html>")
                        .getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * The user's wish list, oldest first, in the form WishModel reads (wishId orders the pages),
     * with the product's prices in the user's currency.
     */
    public List<JsonObject> wishList(JsonObject user) {
        int currencyId = currencyOf(user.get("appId").getAsInt(), user);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject wish : wishesOf(user)) {
            JsonObject product = product(wish.get("productId").getAsInt());
            JsonObject model = wish.deepCopy();
            model.add("name", product.get("name"));
            JsonArray prices = new JsonArray();
            for (JsonElement price : product.getAsJsonArray("prices")) {
                if (price.getAsJsonObject().get("currencyId").getAsInt() == currencyId) {
                    prices.add(price);
                }
            }
            model.add("prices", prices);
            model.add("files", product.get("files"));
            out.add(model);
        }
        return out;
    }

    private List<JsonObject> wishesOf(JsonObject user) {
        return wishes.computeIfAbsent(id(user), k -> new ArrayList<>());
    }

    /** The user's purchases, oldest first, in the form PurchaseModel reads. */
    public List<JsonObject> purchasesOf(JsonObject user) {
        return purchases.computeIfAbsent(id(user), k -> new ArrayList<>());
    }

    /** A seed product by id (server form: categoryId, quantity, component ids), or null. */
    public JsonObject product(int id) {
        for (JsonElement element : products) {
            if (element.getAsJsonObject().get("id").getAsInt() == id) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject category(int id) {
        for (JsonElement element : categories) {
            if (element.getAsJsonObject().get("id").getAsInt() == id) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static Integer parentOf(JsonObject category) {
        JsonElement parent = category.get("parentId");
        return parent == null || parent.isJsonNull() ? null : parent.getAsInt();
    }

    /** The categories under the parent (null: the top level), each telling whether it has subcategories. */
    private JsonArray categoriesOf(Integer parentId) {
        JsonArray out = new JsonArray();
        for (JsonElement element : categories) {
            JsonObject category = element.getAsJsonObject();
            if (java.util.Objects.equals(parentOf(category), parentId)) {
                JsonObject model = category.deepCopy();
                model.remove("parentId");
                model.addProperty("isAnySubCategory", categoriesOf(category.get("id").getAsInt()).size() > 0);
                out.add(model);
            }
        }
        return out;
    }

    /** The page of the category's products that follows the product with id afterId (null: the first page). */
    private JsonObject page(int categoryId, String afterId, JsonObject user) {
        List<JsonObject> inCategory = new ArrayList<>();
        for (JsonElement element : products) {
            JsonObject product = element.getAsJsonObject();
            JsonElement category = product.get("categoryId");
            if (category != null && !category.isJsonNull() && category.getAsInt() == categoryId) {
                inCategory.add(product);
            }
        }
        int start = 0;
        if (afterId != null && !afterId.isEmpty()) {
            for (int i = 0; i < inCategory.size(); i++) {
                if (inCategory.get(i).get("id").getAsString().equals(afterId)) {
                    start = i + 1;
                }
            }
        }
        int end = Math.min(inCategory.size(), start + PAGE_SIZE);
        JsonArray data = new JsonArray();
        for (JsonObject product : inCategory.subList(start, end)) {
            data.add(productModel(product, user));
        }
        JsonObject page = new JsonObject();
        page.addProperty("isLast", end >= inCategory.size());
        page.add("data", data);
        return page;
    }

    /** The product as ProductModel reads it, with the caller's wish flag. */
    private JsonObject productModel(JsonObject product, JsonObject user) {
        JsonObject model = product.deepCopy();
        model.remove("categoryId");
        model.remove("freeAsComponent");
        JsonElement categoryId = product.get("categoryId");
        if (categoryId != null && !categoryId.isJsonNull()) {
            model.addProperty("categoryName", category(categoryId.getAsInt()).get("name").getAsString());
        }
        model.addProperty("isWished", user != null && isWished(user, product.get("id").getAsInt()));
        JsonArray components = new JsonArray();
        if (product.has("components")) {
            for (JsonElement element : product.getAsJsonArray("components")) {
                JsonObject seed = element.getAsJsonObject();
                JsonObject part = product(seed.get("productId").getAsInt());
                JsonObject component = new JsonObject();
                component.addProperty("productId", part.get("id").getAsInt());
                component.addProperty("productName", part.get("name").getAsString());
                component.add("componentQuantity", seed.get("componentQuantity"));
                component.addProperty("isVisible", true);
                component.add("files", part.get("files"));
                JsonArray prices = part.getAsJsonArray("prices").deepCopy();
                boolean free = part.has("freeAsComponent") && part.get("freeAsComponent").getAsBoolean();
                for (JsonElement price : prices) {
                    price.getAsJsonObject().addProperty("isFree", free);
                }
                component.add("prices", prices);
                components.add(component);
            }
        }
        model.add("components", components);
        JsonArray proposed = new JsonArray();
        if (product.has("additionalProducts")) {
            for (JsonElement id : product.getAsJsonArray("additionalProducts")) {
                JsonObject other = product(id.getAsInt());
                JsonObject additional = new JsonObject();
                additional.addProperty("productId", other.get("id").getAsInt());
                additional.addProperty("productName", other.get("name").getAsString());
                additional.addProperty("isVisible", true);
                for (String key : new String[]{"files", "prices", "discount", "isDiscounted", "dimensions", "hasAnyDimension"}) {
                    if (other.has(key)) {
                        additional.add(key, other.get(key));
                    }
                }
                proposed.add(additional);
            }
        }
        model.add("additionalProducts", proposed);
        return model;
    }

    private boolean isWished(JsonObject user, int productId) {
        for (JsonObject wish : wishesOf(user)) {
            if (wish.get("productId").getAsInt() == productId) {
                return true;
            }
        }
        return false;
    }

    private JsonObject coupon(String code) {
        for (JsonElement element : coupons) {
            if (element.getAsJsonObject().get("code").getAsString().equalsIgnoreCase(code == null ? "" : code.trim())) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** Why the coupon can't be used (the ServerErrorConverter code), or null when it can. */
    private static String couponError(JsonObject coupon) {
        if (coupon == null) {
            return "ERROR_COUPON_CODE_IS_INVALID";
        }
        if (coupon.has("expires") && LocalDate.parse(coupon.get("expires").getAsString()).isBefore(LocalDate.now())) {
            return "ERROR_COUPON_IS_EXPIRED";
        }
        return null;
    }

    /** The given products that the coupon covers: all of them for a whole-shop coupon. */
    private static List<Integer> applicants(JsonObject coupon, List<Integer> productIds) {
        List<Integer> out = new ArrayList<>();
        for (Integer id : productIds) {
            boolean covered = !coupon.has("productIds");
            if (!covered) {
                for (JsonElement allowed : coupon.getAsJsonArray("productIds")) {
                    covered |= allowed.getAsInt() == id;
                }
            }
            if (covered && !out.contains(id)) {
                out.add(id);
            }
        }
        return out;
    }

    static double priceIn(JsonElement prices, int currencyId) {
        if (prices == null || prices.getAsJsonArray().size() == 0) {
            return 0;
        }
        for (JsonElement price : prices.getAsJsonArray()) {
            if (price.getAsJsonObject().get("currencyId").getAsInt() == currencyId) {
                return price.getAsJsonObject().get("value").getAsDouble();
            }
        }
        return prices.getAsJsonArray().get(0).getAsJsonObject().get("value").getAsDouble();
    }

    /** The price of a product or dimension in the currency, less its discount when it is discounted. */
    static double discountedPrice(JsonObject priced, int currencyId) {
        double price = priceIn(priced.get("prices"), currencyId);
        boolean discounted = priced.has("isDiscounted") && priced.get("isDiscounted").getAsBoolean();
        return discounted ? price - price * priced.get("discount").getAsDouble() / 100 : price;
    }

    private JsonObject currency(int appId, int currencyId) {
        JsonArray currencies = backend.apps.app(appId).getAsJsonObject("config").getAsJsonArray("currencies");
        for (JsonElement currency : currencies) {
            if (currency.getAsJsonObject().get("id").getAsInt() == currencyId) {
                return currency.getAsJsonObject();
            }
        }
        return currencies.get(0).getAsJsonObject();
    }

    /** The user's currency: the one of the account's settings, else the app's first. */
    private int currencyOf(int appId, JsonObject user) {
        JsonElement settings = user.get("settings");
        if (settings != null && settings.isJsonObject() && settings.getAsJsonObject().has("currencyId")) {
            return currency(appId, settings.getAsJsonObject().get("currencyId").getAsInt()).get("id").getAsInt();
        }
        return currency(appId, 0).get("id").getAsInt();
    }

    private JsonObject shipmentProvider(int appId, int id) {
        JsonElement providers = backend.apps.app(appId).getAsJsonObject("config").get("shipmentProviders");
        if (providers != null && providers.isJsonArray()) {
            for (JsonElement provider : providers.getAsJsonArray()) {
                if (provider.getAsJsonObject().get("id").getAsInt() == id) {
                    return provider.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /**
     * Prices the order from the data: each line is the discounted price of its dimension (or of the
     * product) plus its paid component picks, times the quantity; free picks must be free
     * components within the product's number of free components. A coupon takes a percentage or a
     * fixed amount off each line it covers, or makes shipping free; home delivery costs the
     * provider's price unless its minimum for free shipping is enabled and reached by the subtotal.
     */
    private void purchase(Backend.Call call, JsonObject user) {
        JsonObject request = call.json().getAsJsonObject();
        int currencyId = currencyOf(call.appId(), user);
        JsonObject currency = currency(call.appId(), currencyId);
        JsonObject coupon = null;
        if (request.has("couponCode") && !request.get("couponCode").isJsonNull()) {
            coupon = coupon(request.get("couponCode").getAsString());
            String error = couponError(coupon);
            if (error != null) {
                call.error(400, error);
                return;
            }
        }
        JsonArray orderProducts = request.getAsJsonArray("orderProducts");
        if (orderProducts == null || orderProducts.size() == 0) {
            call.error(400, "ERROR_PRODUCT_QUANTITY_IS_INCORRECT");
            return;
        }
        double subtotal = 0;
        double discount = 0;
        JsonArray lines = new JsonArray();
        for (JsonElement element : orderProducts) {
            JsonObject ordered = element.getAsJsonObject();
            JsonObject product = product(ordered.get("productId").getAsInt());
            if (product == null) {
                call.error(400, "ERROR_PRODUCT_ID_IS_INCORRECT");
                return;
            }
            int quantity = ordered.get("quantity").getAsInt();
            JsonObject priced = product;
            int stock = product.has("quantity") ? product.get("quantity").getAsInt() : 0;
            JsonElement dimensionId = ordered.get("dimensionId");
            if (dimensionId != null && !dimensionId.isJsonNull()) {
                priced = null;
                for (JsonElement dimension : product.has("dimensions") ? product.getAsJsonArray("dimensions") : new JsonArray()) {
                    if (dimension.getAsJsonObject().get("id").getAsInt() == dimensionId.getAsInt()) {
                        priced = dimension.getAsJsonObject();
                    }
                }
                if (priced == null) {
                    call.error(400, "ERROR_PRODUCT_ID_IS_INCORRECT");
                    return;
                }
                stock = priced.get("quantity").getAsInt();
            }
            if (quantity < 1 || quantity > stock) {
                call.error(400, "ERROR_PRODUCT_QUANTITY_IS_INCORRECT");
                return;
            }
            double unit = discountedPrice(priced, currencyId);
            double fullUnit = priceIn(priced.get("prices"), currencyId);
            JsonArray componentLines = new JsonArray();
            int freeLeft = product.has("numberOfFreeComponents") ? product.get("numberOfFreeComponents").getAsInt() : 0;
            for (JsonElement picked : ordered.has("components") ? ordered.getAsJsonArray("components") : new JsonArray()) {
                JsonObject pick = picked.getAsJsonObject();
                JsonObject seed = componentOf(product, pick.get("productId").getAsInt());
                int count = pick.get("quantity").getAsInt();
                int free = pick.has("freeQuantity") ? pick.get("freeQuantity").getAsInt() : 0;
                if (seed == null) {
                    call.error(400, "ERROR_SUB_PRODUCT_ID_IS_INCORRECT");
                    return;
                }
                JsonObject part = product(seed.get("productId").getAsInt());
                boolean canBeFree = part.has("freeAsComponent") && part.get("freeAsComponent").getAsBoolean();
                JsonElement limit = seed.get("componentQuantity");
                if (free < 0 || free > count || (free > 0 && !canBeFree) || free > freeLeft
                        || (limit != null && !limit.isJsonNull() && count > limit.getAsInt())) {
                    call.error(400, "ERROR_PRODUCT_QUANTITY_IS_INCORRECT");
                    return;
                }
                freeLeft -= free;
                double partPrice = priceIn(part.get("prices"), currencyId) * (count - free);
                unit += partPrice;
                fullUnit += partPrice;
                componentLines.add(line(part, count, partPrice, partPrice, currency));
            }
            double lineTotal = unit * quantity;
            double lineDiscount = 0;
            if (coupon != null && coupon.get("type").getAsInt() == 0
                    && !applicants(coupon, java.util.Collections.singletonList(product.get("id").getAsInt())).isEmpty()) {
                lineDiscount = coupon.has("percent")
                        ? lineTotal * coupon.get("percent").getAsInt() / 100
                        : Math.min(lineTotal, priceIn(coupon.get("discounts"), currencyId));
            }
            subtotal += lineTotal;
            discount += lineDiscount;
            JsonObject line = line(product, quantity, fullUnit * quantity, lineTotal - lineDiscount, currency);
            line.add("productComponents", componentLines);
            lines.add(line);
        }
        double shipping = 0;
        JsonObject delivery = request.has("delivery") && request.get("delivery").isJsonObject()
                ? request.getAsJsonObject("delivery") : new JsonObject();
        if (delivery.has("deliveryType") && delivery.get("deliveryType").getAsInt() == 0) {
            JsonElement providerId = delivery.get("shipmentProviderId");
            JsonObject provider = providerId == null || providerId.isJsonNull() ? null
                    : shipmentProvider(call.appId(), providerId.getAsInt());
            if (provider == null) {
                call.error(400, "NOT_FOUND");
                return;
            }
            JsonObject price = null;
            for (JsonElement p : provider.getAsJsonArray("prices")) {
                if (price == null || p.getAsJsonObject().get("currencyId").getAsInt() == currencyId) {
                    price = p.getAsJsonObject();
                }
            }
            boolean freeAbove = provider.get("isMinimumPriceEnabled").getAsBoolean()
                    && subtotal >= price.get("minimumPriceForFreeShipping").getAsDouble();
            shipping = freeAbove ? 0 : price.get("value").getAsDouble();
        }
        if (coupon != null && coupon.get("type").getAsInt() == 1) {
            shipping = 0;
        }
        JsonObject purchase = new JsonObject();
        int id = ++nextPurchaseId;
        purchase.addProperty("id", id);
        purchase.addProperty("orderedDate", System.currentTimeMillis());
        purchase.addProperty("price", subtotal - discount + shipping);
        purchase.add("currency", currency);
        purchase.addProperty("discount", discount);
        purchase.addProperty("shipmentPrice", shipping);
        purchase.add("products", lines);
        purchase.addProperty("status", 0);
        purchase.add("delivery", delivery);
        purchase.add("comment", request.get("comment"));
        purchase.add("paymentType", request.get("paymentType"));
        purchasesOf(user).add(purchase);

        int provider = request.has("paymentProvider") ? request.get("paymentProvider").getAsInt() : 0;
        JsonObject answer = new JsonObject();
        boolean card = request.get("paymentType").getAsInt() == 0;
        answer.addProperty("paymentProviderType", card ? provider : 0);
        answer.add("redirectUrl", card && provider != 5
                ? Backend.GSON.toJsonTree(backend.url() + "payment/" + id) : JsonNull.INSTANCE);
        answer.add("parameters", card && provider == 5
                ? Backend.GSON.toJsonTree("orderId=" + id + "&amount=" + purchase.get("price").getAsDouble())
                : JsonNull.INSTANCE);
        call.json(answer);
    }

    private static JsonObject componentOf(JsonObject product, int productId) {
        for (JsonElement element : product.has("components") ? product.getAsJsonArray("components") : new JsonArray()) {
            if (element.getAsJsonObject().get("productId").getAsInt() == productId) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** A line of a purchase as PurchaseAppProduct reads it. */
    private static JsonObject line(JsonObject product, int amount, double price, double priceWithDiscount, JsonObject currency) {
        JsonObject line = new JsonObject();
        line.addProperty("name", product.get("name").getAsString());
        JsonArray files = product.getAsJsonArray("files");
        line.add("imageName", files == null || files.size() == 0 ? JsonNull.INSTANCE
                : files.get(0).getAsJsonObject().get("imageName"));
        line.addProperty("amount", amount);
        line.addProperty("price", price);
        line.addProperty("priceWithDiscount", priceWithDiscount);
        line.add("currency", currency);
        return line;
    }

    private static int id(JsonObject user) {
        return user.get("id").getAsInt();
    }
}
