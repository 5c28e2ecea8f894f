package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The events of the apps that backend/events.json lists, with their places, media and attendees.
 * Seed dates count days from the day the backend starts (startDay/endDay at startTime/endTime), so
 * the data stays current. AppEvent pages by the id of the last event the app holds: events still to
 * come or running first, soonest first, then finished ones, latest first. The calendar calls take a
 * device time in epoch milliseconds (dateStamp). A finished event can't be attended.
 */
public final class Events {

    static final int PAGE_SIZE = 5;

    private final Backend backend;
    private final JsonObject seed;
    /** The events in list order, each with its computed dates. */
    private final List<Event> events = new ArrayList<>();

    private static final class Event {
        final JsonObject data;
        final LocalDateTime start;
        final LocalDateTime end;
        final Set<Integer> attendees = new HashSet<>();

        Event(JsonObject data, LocalDate today) {
            this.data = data;
            start = today.plusDays(data.get("startDay").getAsInt()).atTime(LocalTime.parse(data.get("startTime").getAsString()));
            end = today.plusDays(data.get("endDay").getAsInt()).atTime(LocalTime.parse(data.get("endTime").getAsString()));
            for (JsonElement id : data.getAsJsonArray("attendees")) {
                attendees.add(id.getAsInt());
            }
        }

        boolean finished() {
            return end.isBefore(LocalDateTime.now());
        }

        boolean covers(LocalDate day) {
            return !day.isBefore(start.toLocalDate()) && !day.isAfter(end.toLocalDate());
        }
    }

    Events(Backend backend) {
        this.backend = backend;
        seed = Backend.seed("events.json").getAsJsonObject();
        LocalDate today = LocalDate.now();
        for (JsonElement element : seed.getAsJsonArray("events")) {
            events.add(new Event(element.getAsJsonObject(), today));
        }
        events.sort((a, b) -> a.finished() != b.finished() ? Boolean.compare(a.finished(), b.finished())
                : a.finished() ? b.start.compareTo(a.start) : a.start.compareTo(b.start));

        backend.on("GET", "api/AppEvent/ByMonthDay", call -> {
            LocalDate day = date(call).withDayOfMonth(1);
            JsonArray out = new JsonArray();
            for (LocalDate first = day; day.getMonth() == first.getMonth(); day = day.plusDays(1)) {
                boolean any = false;
                for (Event event : served(call)) {
                    any |= event.covers(day);
                }
                JsonObject item = new JsonObject();
                item.addProperty("day", Booking.millis(day.atStartOfDay()));
                item.addProperty("isEventsExists", any);
                out.add(item);
            }
            call.json(out);
        });
        backend.on("GET", "api/AppEvent/ByDate", call -> {
            JsonArray out = new JsonArray();
            for (Event event : served(call)) {
                if (event.covers(date(call))) {
                    out.add(event(event, call));
                }
            }
            call.json(out);
        });
        backend.on("GET", "api/AppEvent", call -> {
            List<Event> list = served(call);
            int from = 0;
            String after = call.query("appEventId");
            for (int i = 0; after != null && i < list.size(); i++) {
                if (list.get(i).data.get("id").getAsString().equals(after)) {
                    from = i + 1;
                }
            }
            JsonArray data = new JsonArray();
            for (int i = from; i < Math.min(from + PAGE_SIZE, list.size()); i++) {
                data.add(event(list.get(i), call));
            }
            JsonObject page = new JsonObject();
            page.add("data", data);
            page.addProperty("isLast", from + PAGE_SIZE >= list.size());
            call.json(page);
        });
        backend.on("GET", "api/AppEvent/{id}", call -> {
            Event event = find(call);
            if (event == null) {
                call.error(404, "NOT_FOUND");
            } else {
                call.json(event(event, call));
            }
        });
        backend.on("GET", "api/AppEvent/{id}/Subscribe", call -> attend(call, true));
        backend.on("GET", "api/AppEvent/{id}/Unsubscribe", call -> attend(call, false));
    }

    /** The ids of the users who attend the event. */
    public Set<Integer> attendees(long eventId) {
        for (Event event : events) {
            if (event.data.get("id").getAsLong() == eventId) {
                return event.attendees;
            }
        }
        return null;
    }

    private void attend(Backend.Call call, boolean attend) {
        Event event = find(call);
        if (event == null) {
            call.error(404, "NOT_FOUND");
            return;
        }
        JsonObject user = backend.accounts.require(call);
        if (user == null) {
            return;
        }
        if (event.finished()) {
            call.error(400, "ERROR_EVENT_IS_FINISHED");
            return;
        }
        if (attend) {
            event.attendees.add(user.get("id").getAsInt());
        } else {
            event.attendees.remove(user.get("id").getAsInt());
        }
        call.json(new JsonPrimitive(true));
    }

    /** The event in the form Event reads, with the caller's attend state. */
    private JsonObject event(Event event, Backend.Call call) {
        JsonObject user = backend.accounts.user(call);
        boolean attends = user != null && event.attendees.contains(user.get("id").getAsInt());
        JsonObject out = new JsonObject();
        for (String key : new String[]{"id", "name", "description", "image", "location", "attachments"}) {
            out.add(key, event.data.get(key));
        }
        out.addProperty("startDate", Booking.millis(event.start));
        out.addProperty("endDate", Booking.millis(event.end));
        out.addProperty("isSubscribed", attends);
        out.addProperty("canSubscribe", !attends && !event.finished());
        return out;
    }

    private List<Event> served(Backend.Call call) {
        return seed.getAsJsonArray("apps").contains(new JsonPrimitive(call.appId())) ? events : new ArrayList<>();
    }

    private Event find(Backend.Call call) {
        for (Event event : served(call)) {
            if (event.data.get("id").getAsString().equals(call.param("id"))) {
                return event;
            }
        }
        return null;
    }

    /** The day of the device time the call names. */
    private static LocalDate date(Backend.Call call) {
        return Instant.ofEpochMilli(Long.parseLong(call.query("dateStamp"))).atZone(ZoneId.systemDefault()).toLocalDate();
    }
}
