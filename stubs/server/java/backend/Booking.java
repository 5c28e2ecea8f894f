package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Appointment booking for the apps that backend/booking.json lists: categories, services (a service
 * without a category is an extra that other services name in additionalServiceIds), staff with
 * their working days and hours, and coupons. The free sessions of a day are worked out from the
 * staff's hours, the service's duration and the bookings already made (the past is never free);
 * with extras, each extra follows the service, done by one of its own staff, so the whole visit
 * must fit. Bookings are priced (coupon, deposit or full price) and kept per user, in the form the
 * profile's history reads (bookingsOf). A card payment is sent to a plain payment page
 * (payment/booking/{reference}) that takes no payment, so the booking stays unpaid.
 * Times travel as the app's Gson writes them: epoch milliseconds of the wall-clock time read in UTC.
 */
public final class Booking {

    private static final int CANCELED = 1;
    private static final int CASH = 1;

    private final Backend backend;
    private final JsonObject seed;
    private final List<JsonObject> bookings = new ArrayList<>();

    Booking(Backend backend) {
        this.backend = backend;
        seed = Backend.seed("booking.json").getAsJsonObject();
        backend.on("GET", "api/v2/categories", call -> call.json(served(call) ? seed.get("categories") : new JsonArray()));
        backend.on("GET", "api/v2/appointments", call -> {
            JsonArray out = new JsonArray();
            for (JsonElement element : served(call) ? seed.getAsJsonArray("services") : new JsonArray()) {
                JsonObject service = element.getAsJsonObject();
                if (service.has("categoryId") && service.get("categoryId").getAsString().equals(call.query("categoryId"))) {
                    out.add(service(service));
                }
            }
            call.json(out);
        });
        backend.on("GET", "api/v2/appointments/{id}", call -> {
            JsonObject service = find(call, "services", call.intParam("id"));
            if (service == null) {
                call.error(400, "ERROR_SERVICE_ID_IS_INCORRECT");
                return;
            }
            JsonObject appointment = new JsonObject();
            appointment.addProperty("isGroupAppointment", false);
            appointment.addProperty("serviceDuration", service.get("duration").getAsInt());
            JsonArray staffs = new JsonArray();
            for (JsonObject staff : staffOf(call, service)) {
                staffs.add(staff(staff));
            }
            appointment.add("staffs", staffs);
            call.json(appointment);
        });
        backend.on("POST", "api/v2/calendar/{id}", call -> calendar(call, false));
        backend.on("POST", "api/v2/calendar/{id}/suggested", call -> calendar(call, true));
        backend.on("POST", "api/v2/calendar/{id}/dates", call -> {
            JsonObject service = find(call, "services", call.intParam("id"));
            JsonObject body = call.json().getAsJsonObject();
            List<JsonObject> extras = extras(call, body);
            if (service == null || extras == null) {
                call.error(400, "ERROR_SERVICE_ID_IS_INCORRECT");
                return;
            }
            // The first three days with a free time, within a month.
            JsonArray out = new JsonArray();
            LocalDate day = time(body.get("from")).toLocalDate();
            for (int i = 0; i <= 31 && out.size() < 3; i++, day = day.plusDays(1)) {
                if ((extras.isEmpty() ? sessions(call, service, day) : combinations(call, service, extras, day)).size() > 0) {
                    JsonObject date = new JsonObject();
                    date.addProperty("date", millis(day.atStartOfDay()));
                    out.add(date);
                }
            }
            call.json(out);
        });
        backend.on("POST", "api/Coupon/booking", call -> {
            JsonObject coupon = coupon(call.query("couponCode"));
            String error = couponError(coupon);
            JsonArray applicants = new JsonArray();
            for (JsonElement id : call.json().getAsJsonArray()) {
                if (error == null && coupon.getAsJsonArray("serviceIds").contains(id)) {
                    applicants.add(id);
                }
            }
            if (error != null || applicants.size() == 0) {
                call.error(400, error != null ? error : "ERROR_COUPON_CODE_IS_INVALID");
                return;
            }
            JsonObject out = new JsonObject();
            out.addProperty("type", 0);
            out.add("applicantIds", applicants);
            out.add("discounts", coupon.has("discounts") ? coupon.get("discounts") : new JsonArray());
            out.add("percentDiscountAmount", coupon.get("percent"));
            call.json(out);
        });
        backend.on("POST", "api/v2/bookings/CreateBookingsWithInfo", this::create);
        backend.on("GET", "payment/booking/{reference}", call -> {
            JsonObject booking = null;
            for (JsonObject b : bookings) {
                if (b.get("referenceNumber").getAsString().equals(call.param("reference"))) {
                    booking = b;
                }
            }
            if (booking == null) {
                call.error(404, "NOT_FOUND");
                return;
            }
            String page = "<html><body><h1>Payment</h1><p>Booking " + call.param("reference") + ": "
                    + booking.get("amountDue").getAsDouble() + " " + booking.getAsJsonObject("currency").get("code").getAsString()
                    + " due.</p><p>This page takes no payment; the booking stays unpaid.</p></body></html>";
            call.bytes("text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
        });
    }

    /** The user's bookings, newest first, in the form AppointmentModel reads. */
    public List<JsonObject> bookingsOf(int userId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject booking : bookings) {
            if (booking.get("userId").getAsInt() == userId) {
                out.add(booking);
            }
        }
        Collections.reverse(out);
        return out;
    }

    private void calendar(Backend.Call call, boolean suggested) {
        JsonObject service = find(call, "services", call.intParam("id"));
        JsonObject body = call.json().getAsJsonObject();
        List<JsonObject> extras = suggested ? extras(call, body) : Collections.emptyList();
        if (service == null || extras == null) {
            call.error(400, "ERROR_SERVICE_ID_IS_INCORRECT");
            return;
        }
        JsonArray days = new JsonArray();
        LocalDate last = time(body.get("to")).toLocalDate();
        for (LocalDate day = time(body.get("from")).toLocalDate(); !day.isAfter(last); day = day.plusDays(1)) {
            JsonObject item = new JsonObject();
            item.addProperty("date", millis(day.atStartOfDay()));
            item.add(suggested ? "combinations" : "sessions",
                    suggested ? combinations(call, service, extras, day) : sessions(call, service, day));
            days.add(item);
        }
        LocalTime[] hours = hours(call, service, extras);
        JsonObject workingHours = new JsonObject();
        workingHours.addProperty("startTime", hours[0].toSecondOfDay() * 1000L);
        workingHours.addProperty("endTime", hours[1].toSecondOfDay() * 1000L);
        JsonObject calendar = new JsonObject();
        calendar.add("days", days);
        calendar.add("workingHours", workingHours);
        call.json(calendar);
    }

    /** Each staff member's free stretches of the day that are long enough for the service. */
    private JsonArray sessions(Backend.Call call, JsonObject service, LocalDate day) {
        JsonArray out = new JsonArray();
        int minutes = service.get("duration").getAsInt();
        for (JsonObject staff : staffOf(call, service)) {
            for (LocalDateTime[] stretch : free(call.appId(), staff, day, Collections.emptyList())) {
                if (!stretch[0].plusMinutes(minutes).isAfter(stretch[1])) {
                    JsonObject session = new JsonObject();
                    session.add("staff", staff(staff));
                    session.add("service", service(service));
                    session.addProperty("startTime", millis(stretch[0]));
                    session.addProperty("endTime", millis(stretch[1]));
                    out.add(session);
                }
            }
        }
        return out;
    }

    /**
     * One combination per start time on the booking grid at which the service and then each extra in
     * turn find a free staff member.
     */
    private JsonArray combinations(Backend.Call call, JsonObject service, List<JsonObject> extras, LocalDate day) {
        JsonArray out = new JsonArray();
        int total = service.get("duration").getAsInt();
        for (JsonObject extra : extras) {
            total += extra.get("duration").getAsInt();
        }
        LocalTime[] hours = hours(call, service, extras);
        LocalDateTime end = day.atTime(hours[1]);
        for (LocalDateTime start = day.atTime(hours[0]); !start.plusMinutes(total).isAfter(end);
             start = start.plusMinutes(interval(call.appId()))) {
            JsonObject main = combination(call, service, start);
            LocalDateTime next = start.plusMinutes(service.get("duration").getAsInt());
            for (int i = 0; main != null && i < extras.size(); i++) {
                JsonObject linked = combination(call, extras.get(i), next);
                if (linked == null) {
                    main = null;
                } else {
                    main.getAsJsonArray("combinations").add(linked);
                    next = next.plusMinutes(extras.get(i).get("duration").getAsInt());
                }
            }
            if (main != null) {
                out.add(main);
            }
        }
        return out;
    }

    private JsonObject combination(Backend.Call call, JsonObject service, LocalDateTime start) {
        JsonObject staff = freeStaff(call, service, start, null, Collections.emptyList());
        if (staff == null) {
            return null;
        }
        JsonObject combination = new JsonObject();
        combination.add("staff", staff(staff));
        combination.add("service", service(service));
        combination.addProperty("startTime", millis(start));
        combination.add("combinations", new JsonArray());
        return combination;
    }

    /** The first of the service's staff (or the one asked for) free from start for the service's duration. */
    private JsonObject freeStaff(Backend.Call call, JsonObject service, LocalDateTime start, Integer staffId, List<JsonObject> pending) {
        LocalDateTime end = start.plusMinutes(service.get("duration").getAsInt());
        for (JsonObject staff : staffOf(call, service)) {
            if (staffId != null && staff.get("id").getAsInt() != staffId) {
                continue;
            }
            for (LocalDateTime[] stretch : free(call.appId(), staff, start.toLocalDate(), pending)) {
                if (!stretch[0].isAfter(start) && !end.isAfter(stretch[1])) {
                    return staff;
                }
            }
        }
        return null;
    }

    /**
     * The stretches in which the staff member is free on the day: the working hours, from the next
     * time on the booking grid that is not past, less the bookings made and those pending.
     */
    private List<LocalDateTime[]> free(int appId, JsonObject staff, LocalDate day, List<JsonObject> pending) {
        List<LocalDateTime[]> out = new ArrayList<>();
        if (!staff.getAsJsonArray("days").contains(new JsonPrimitive(day.getDayOfWeek().getValue()))) {
            return out;
        }
        LocalDateTime start = day.atTime(LocalTime.parse(staff.get("from").getAsString()));
        LocalDateTime end = day.atTime(LocalTime.parse(staff.get("to").getAsString()));
        LocalDateTime now = LocalDateTime.now();
        while (start.isBefore(now)) {
            start = start.plusMinutes(interval(appId));
        }
        List<LocalDateTime[]> busy = new ArrayList<>();
        List<JsonObject> slots = new ArrayList<>(pending);
        for (JsonObject booking : bookings) {
            if (booking.get("appId").getAsInt() == appId && booking.get("status").getAsInt() != CANCELED) {
                for (JsonElement slot : booking.getAsJsonArray("slots")) {
                    slots.add(slot.getAsJsonObject());
                }
            }
        }
        for (JsonObject slot : slots) {
            if (slot.get("staffId").getAsInt() == staff.get("id").getAsInt()) {
                busy.add(new LocalDateTime[]{time(slot.get("startTime")), time(slot.get("endTime"))});
            }
        }
        busy.sort((a, b) -> a[0].compareTo(b[0]));
        for (LocalDateTime[] taken : busy) {
            if (taken[0].isAfter(start) && taken[0].isBefore(end)) {
                out.add(new LocalDateTime[]{start, taken[0]});
            }
            if (taken[1].isAfter(start) && taken[0].isBefore(end)) {
                start = taken[1];
            }
        }
        if (start.isBefore(end)) {
            out.add(new LocalDateTime[]{start, end});
        }
        return out;
    }

    private void create(Backend.Call call) {
        JsonObject user = backend.accounts.require(call);
        if (user == null) {
            return;
        }
        JsonObject body = call.json().getAsJsonObject();
        JsonObject payment = body.getAsJsonObject("paymentInfo");
        JsonObject currency = null;
        for (JsonElement c : backend.apps.app(call.appId()).getAsJsonObject("config").getAsJsonArray("currencies")) {
            if (c.getAsJsonObject().get("id").getAsInt() == payment.get("currencyId").getAsInt()) {
                currency = c.getAsJsonObject();
            }
        }
        JsonObject coupon = null;
        if (body.has("couponCode") && !body.get("couponCode").isJsonNull()) {
            coupon = coupon(body.get("couponCode").getAsString());
            if (couponError(coupon) != null) {
                call.error(400, couponError(coupon));
                return;
            }
        }
        if (currency == null) {
            call.error(400, "ERROR_CURRENCY_ID_IS_INCORRECT");
            return;
        }
        int currencyId = currency.get("id").getAsInt();
        List<JsonObject> slots = new ArrayList<>();
        JsonArray appointments = new JsonArray();
        JsonArray staffs = new JsonArray();
        List<String> titles = new ArrayList<>();
        double price = 0;
        double discount = 0;
        double deposit = 0;
        int duration = 0;
        for (JsonElement element : body.getAsJsonArray("items")) {
            JsonObject item = element.getAsJsonObject();
            JsonObject service = find(call, "services", item.get("serviceId").getAsInt());
            if (service == null) {
                call.error(400, "ERROR_SERVICE_ID_IS_INCORRECT");
                return;
            }
            Integer staffId = item.has("staffId") && !item.get("staffId").isJsonNull() ? item.get("staffId").getAsInt() : null;
            if (staffId != null && find(call, "staff", staffId) == null) {
                call.error(400, "ERROR_STAFF_ID_IS_INCORRECT");
                return;
            }
            LocalDateTime start = time(item.get("dateTime"));
            if (start.isBefore(LocalDateTime.now())) {
                call.error(400, "ERROR_TIME_FOR_BOOKING_IS_EXPIRED");
                return;
            }
            JsonObject staff = freeStaff(call, service, start, staffId, slots);
            if (staff == null) {
                call.error(400, "ERROR_TIME_FOR_BOOKING_IS_NOT_FREE");
                return;
            }
            int minutes = service.get("duration").getAsInt();
            double full = amount(service.getAsJsonArray("prices"), currencyId);
            double off = 0;
            if (coupon != null && coupon.getAsJsonArray("serviceIds").contains(service.get("id"))) {
                off = coupon.has("percent") ? full / 100 * coupon.get("percent").getAsInt()
                        : Math.min(full, amount(coupon.getAsJsonArray("discounts"), currencyId));
            }
            price += full - off;
            discount += off;
            deposit += amount(service.getAsJsonArray("deposits"), currencyId);
            duration += minutes;
            titles.add(service.get("title").getAsString());

            JsonObject slot = new JsonObject();
            slot.addProperty("serviceId", service.get("id").getAsInt());
            slot.addProperty("staffId", staff.get("id").getAsInt());
            slot.addProperty("startTime", millis(start));
            slot.addProperty("endTime", millis(start.plusMinutes(minutes)));
            slots.add(slot);
            JsonObject servicePrice = new JsonObject();
            servicePrice.addProperty("value", full - off);
            servicePrice.add("currency", currency);
            JsonObject appointment = new JsonObject();
            appointment.addProperty("name", service.get("title").getAsString());
            appointment.addProperty("duration", minutes);
            appointment.add("price", servicePrice);
            appointment.add("startDate", slot.get("startTime"));
            appointment.add("endDate", slot.get("endTime"));
            appointments.add(appointment);
            JsonObject staffOut = new JsonObject();
            staffOut.add("name", staff.get("name"));
            staffOut.add("imageName", staff.get("image"));
            staffOut.add("comment", body.get("comment"));
            staffs.add(staffOut);
        }
        if (slots.isEmpty()) {
            call.error(400, "ERROR_SERVICE_ID_IS_INCORRECT");
            return;
        }
        boolean cash = payment.get("paymentType").getAsInt() == CASH;
        boolean full = cash || payment.get("isFull").getAsBoolean();
        LocalDateTime start = time(slots.get(0).get("startTime"));
        long cancellation = backend.apps.app(call.appId()).getAsJsonObject("config").getAsJsonObject("settings")
                .get("bookingCancellationTime").getAsLong();
        int id = bookings.size() + 1;
        JsonObject booking = new JsonObject();
        booking.addProperty("id", id);
        booking.addProperty("bookingInfoId", id);
        booking.addProperty("referenceNumber", "BK" + (1000 + id));
        booking.addProperty("discount", discount);
        booking.addProperty("isAbleToCancel", millis(start) - millis(LocalDateTime.now()) > cancellation);
        booking.addProperty("duration", duration);
        booking.addProperty("price", price);
        booking.addProperty("deposit", deposit);
        booking.addProperty("bookingDate", millis(start));
        booking.add("appointments", appointments);
        booking.addProperty("status", 0);
        booking.add("currency", currency);
        booking.add("staffs", staffs);
        // Kept for the backend itself.
        booking.addProperty("appId", call.appId());
        booking.add("userId", user.get("id"));
        booking.add("comment", body.get("comment"));
        booking.addProperty("isCash", cash);
        booking.addProperty("isFull", full);
        booking.addProperty("amountDue", full ? price : deposit);
        booking.addProperty("isPaid", false);
        JsonArray slotArray = new JsonArray();
        slots.forEach(slotArray::add);
        booking.add("slots", slotArray);
        bookings.add(booking);

        JsonObject info = new JsonObject();
        info.addProperty("title", String.join(" + ", titles));
        info.add("reference", booking.get("referenceNumber"));
        info.add("startTime", slots.get(0).get("startTime"));
        info.add("endTime", slots.get(slots.size() - 1).get("endTime"));
        JsonObject response = new JsonObject();
        response.add("bookingConfirmInfo", info);
        if (!cash) {
            JsonObject purchase = new JsonObject();
            purchase.add("paymentProviderType", payment.get("paymentProvider"));
            purchase.addProperty("redirectUrl", backend.url() + "payment/booking/" + booking.get("referenceNumber").getAsString());
            response.add("purchaseResponse", purchase);
        }
        call.json(response);
    }

    /** A service in the form BookingService reads, with its extras in the form AdditionalService reads. */
    private JsonObject service(JsonObject service) {
        JsonObject out = new JsonObject();
        out.add("id", service.get("id"));
        out.add("title", service.get("title"));
        out.add("image", service.get("image"));
        out.add("duration", service.get("duration"));
        out.add("prices", service.get("prices"));
        out.add("deposits", service.get("deposits"));
        JsonArray extras = new JsonArray();
        for (JsonElement id : service.getAsJsonArray("additionalServiceIds")) {
            for (JsonElement element : seed.getAsJsonArray("services")) {
                JsonObject extra = element.getAsJsonObject();
                if (extra.get("id").equals(id)) {
                    JsonObject additional = new JsonObject();
                    additional.add("id", id);
                    additional.add("name", extra.get("title"));
                    additional.add("image", extra.get("image"));
                    additional.add("duration", extra.get("duration"));
                    additional.add("prices", extra.get("prices"));
                    extras.add(additional);
                }
            }
        }
        out.add("additionalServices", extras);
        out.addProperty("isGroupAppointment", false);
        return out;
    }

    private static JsonObject staff(JsonObject staff) {
        JsonObject out = new JsonObject();
        out.add("id", staff.get("id"));
        out.add("name", staff.get("name"));
        out.add("image", staff.get("image"));
        return out;
    }

    private List<JsonObject> staffOf(Backend.Call call, JsonObject service) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement id : service.getAsJsonArray("staffIds")) {
            out.add(find(call, "staff", id.getAsInt()));
        }
        return out;
    }

    /** The extras named in the request, or null when one is not an extra of the service. */
    private List<JsonObject> extras(Backend.Call call, JsonObject body) {
        List<JsonObject> out = new ArrayList<>();
        JsonObject service = find(call, "services", call.intParam("id"));
        for (JsonElement id : body.getAsJsonArray("additionalServiceIds")) {
            if (service == null || !service.getAsJsonArray("additionalServiceIds").contains(id)) {
                return null;
            }
            out.add(find(call, "services", id.getAsInt()));
        }
        return out;
    }

    /** The earliest start and latest end of the working hours of the staff involved. */
    private LocalTime[] hours(Backend.Call call, JsonObject service, List<JsonObject> extras) {
        LocalTime[] hours = {LocalTime.MAX, LocalTime.MIN};
        List<JsonObject> all = new ArrayList<>(extras);
        all.add(service);
        for (JsonObject s : all) {
            for (JsonObject staff : staffOf(call, s)) {
                LocalTime from = LocalTime.parse(staff.get("from").getAsString());
                LocalTime to = LocalTime.parse(staff.get("to").getAsString());
                hours[0] = from.isBefore(hours[0]) ? from : hours[0];
                hours[1] = to.isAfter(hours[1]) ? to : hours[1];
            }
        }
        return hours;
    }

    private int interval(int appId) {
        return backend.apps.app(appId).getAsJsonObject("config").getAsJsonObject("bookingSettingsConfig")
                .get("bookingInterval").getAsInt();
    }

    private boolean served(Backend.Call call) {
        return seed.getAsJsonArray("apps").contains(new JsonPrimitive(call.appId()));
    }

    /** An entry of the seed list (services or staff) of a served app, or null. */
    private JsonObject find(Backend.Call call, String list, int id) {
        for (JsonElement element : served(call) ? seed.getAsJsonArray(list) : new JsonArray()) {
            if (element.getAsJsonObject().get("id").getAsInt() == id) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject coupon(String code) {
        for (JsonElement element : seed.getAsJsonArray("coupons")) {
            if (element.getAsJsonObject().get("code").getAsString().equalsIgnoreCase(code)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static String couponError(JsonObject coupon) {
        if (coupon == null) {
            return "ERROR_COUPON_CODE_IS_INVALID";
        }
        return coupon.has("expired") ? "ERROR_COUPON_IS_EXPIRED" : null;
    }

    /** The value in the currency from a list of {value, currencyId}, 0 when it has none. */
    private static double amount(JsonArray prices, int currencyId) {
        for (JsonElement price : prices) {
            if (price.getAsJsonObject().get("currencyId").getAsInt() == currencyId) {
                return price.getAsJsonObject().get("value").getAsDouble();
            }
        }
        return 0;
    }

    static LocalDateTime time(JsonElement millis) {
        long ms = millis.getAsLong();
        return LocalDateTime.ofEpochSecond(Math.floorDiv(ms, 1000), (int) Math.floorMod(ms, 1000) * 1_000_000, ZoneOffset.UTC);
    }

    static long millis(LocalDateTime time) {
        return time.toInstant(ZoneOffset.UTC).toEpochMilli();
    }
}
