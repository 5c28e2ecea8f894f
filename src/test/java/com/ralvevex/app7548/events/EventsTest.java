/*
 * Runs every test once per app id from apps(), 7548 and 7549, against the backend's seeded events.
 * Tests start the app through Ui, often signing in by email via signedIn(), open the events
 * section, find rows by title with row(), and read or tap views inside them through in() and
 * text(). Backend state is read through AppHost.backend(). The calendar test checks the marked
 * days against namesOn(), which reads the same seed file and places each event by day offsets from
 * today.
 */
package com.ralvevex.app7548.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.ralvevex.app7548.AppHost;
import com.ralvevex.app7548.R;
import com.ralvevex.app7548.activity.FullscreenExoVideoPlayerActivity;
import com.ralvevex.app7548.activity.FullscreenImageActivity;
import com.ralvevex.app7548.activity.FullscreenWebViewActivity;
import com.ralvevex.app7548.activity.maps.MapActivity;
import com.ralvevex.app7548.booking.Ui;
import com.ralvevex.app7548.fragment.events.calendar.BaseEventCalendarFragment;
import com.ralvevex.app7548.fragment.events.details.BaseEventDetailsFragment;
import com.ralvevex.app7548.view.EventCalendarView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;

/**
 * The events from the app's start, in each main template that has them (Blueberry 7548, Substance
 * 7549): the list with attend and leave, the calendar, the details with their media; and the rules
 * the backend's events follow.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h1600dp")
public class EventsTest {

    /**
     * The test name shows the app id, as in "app 7548".
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "app {0}")
    public static Collection<Object[]> apps() {
        return Arrays.asList(new Object[][]{{7548}, {7549}});
    }

    private final int appId;
    private final Ui ui = new Ui();

    public EventsTest(int appId) {
        this.appId = appId;
    }

    @Test
    public void browseAttendLeaveAndOpenThePlace() {
        // Returns the backend id, so attendance can be checked on the backend.
        int user = signedIn("anna@mail.example");
        ui.openSection("Events");
        View attend = in(row("Book club"), R.id.container_attend);
        ui.click(attend);
        // Waits for both event 4's attendees on the backend and the row's label to change.
        ui.host.waitFor(() -> AppHost.backend().events.attendees(4).contains(user)
                && "Attending".equals(text(row("Book club"), R.id.attend_text)));
        assertEquals("Attending", text(row("Book club"), R.id.attend_text));
        ui.click(in(row("Book club"), R.id.container_attend));
        ui.host.waitFor(() -> !AppHost.backend().events.attendees(4).contains(user)
                && "Attend".equals(text(row("Book club"), R.id.attend_text)));
        assertEquals("Attend", text(row("Book club"), R.id.attend_text));

        // Tapping the location of "Wine tasting" must open the map.
        ui.click(in(row("Wine tasting"), R.id.location));
        assertTrue(ui.host.current() instanceof MapActivity);
    }

    /** A finished event shows no attend control, in the list or its details, and the backend refuses it. */
    @Test
    public void finishedEventCannotBeAttended() throws Exception {
        signedIn("ben@mail.example");
        ui.openSection("Events");
        ui.waitForText("Jazz evening");
        // Scrolls the list 2000 px per try until "Charity run" is shown.
        ui.host.waitFor(() -> {
            ui.findId(R.id.recycler_view).scrollBy(0, 2000);
            return ui.findText("Charity run") != null;
        });
        // in() returns null for a missing or hidden view, so null means no visible attend control.
        assertNull(in(row("Charity run"), R.id.container_attend));
        ui.clickText("Charity run");
        ui.waitForScreen(BaseEventDetailsFragment.class);
        assertFalse(ui.findId(R.id.container_finished) == null);
        assertNull(ui.findId(R.id.container_attend));

        // Ben's tokens are issued straight from the backend, so the request below goes outside the
        // app.
        JsonObject tokens = AppHost.backend().accounts.issueTokens(AppHost.backend().accounts.find(appId, "ben@mail.example"));
        // A direct subscribe to event 8 with Ben's bearer token and the app id header must get
        // 400.
        HttpURLConnection get = (HttpURLConnection) new URL(AppHost.backend().url() + "api/AppEvent/8/Subscribe").openConnection();
        get.setRequestProperty("appId", String.valueOf(appId));
        get.setRequestProperty("Authorization", "Bearer " + tokens.get("access_token").getAsString());
        assertEquals(400, get.getResponseCode());
    }

    /** The calendar marks the month's days that events fall on; picking a day lists its events. */
    @Test
    public void calendarMarksTheMonthsEventDays() throws Exception {
        ui.start(appId);
        ui.openSection("Events");
        ui.clickText("Calendar");
        BaseEventCalendarFragment calendar = ui.waitForScreen(BaseEventCalendarFragment.class);
        // Waits until the calendar has marked at least one day.
        ui.host.waitFor(() -> !marked(calendar).isEmpty());

        LocalDate today = LocalDate.now();
        Set<Integer> expected = new TreeSet<>();
        // Walks each day of the current month and keeps those with any seed event.
        for (LocalDate day = today.withDayOfMonth(1); day.getMonth() == today.getMonth(); day = day.plusDays(1)) {
            if (!namesOn(day).isEmpty()) {
                expected.add(day.getDayOfMonth());
            }
        }
        assertEquals(expected, marked(calendar));

        // Picks the last marked day; this needs at least one event day in the month, or last()
        // throws.
        LocalDate picked = today.withDayOfMonth(((TreeSet<Integer>) expected).last());
        // A day number can appear on more than one calendar page, so only the enabled DayView
        // whose on-screen x lies within the root view's width is tapped.
        for (View day : ui.findAll(v -> v.getClass().getSimpleName().equals("DayView") && v.isEnabled()
                && ((TextView) v).getText().toString().equals(String.valueOf(picked.getDayOfMonth())))) {
            int[] at = new int[2];
            day.getLocationOnScreen(at);
            if (at[0] >= 0 && at[0] < day.getRootView().getWidth()) {
                ui.click(day);
                break;
            }
        }
        // The listed names must equal the seed's names for that day, in seed order.
        ui.host.waitFor(() -> ui.texts(R.id.name).equals(namesOn(picked)));
        assertEquals(namesOn(picked), ui.texts(R.id.name));
    }

    @Test
    public void detailsShowTheEventAndItsMedia() {
        int user = signedIn("anna@mail.example");
        ui.openSection("Events");
        // Each entry: event title, view to tap, and the activity that tap must open.
        Object[][] media = {{"Jazz evening", R.id.image, FullscreenImageActivity.class},
                {"Wine tasting", R.id.play, FullscreenExoVideoPlayerActivity.class},
                {"Summer fair", R.id.play, FullscreenWebViewActivity.class}};
        for (Object[] event : media) {
            ui.clickText((String) event[0]);
            ui.waitForScreen(BaseEventDetailsFragment.class);
            ui.waitForText((String) event[0]);
            ui.click(ui.findId((Integer) event[1]));
            assertEquals(event[2], ui.host.current().getClass());
            // Finishing the fullscreen activity returns to the details screen.
            ui.host.current().finish();
            ui.host.settle(500);
            // The loop stops at "Summer fair", leaving its details open for the checks below; for
            // the others, back returns to the list.
            if (event[0].equals("Summer fair")) {
                break;
            }
            ui.pressBack();
        }
        ui.waitForText("Three days of stalls, music and games.");
        // Blueberry shows only the place; Substance puts first the date nine days from now,
        // formatted "MMM dd" in US English.
        ui.waitForText(appId == 7548 ? "Riverside Park" : LocalDate.now().plusDays(9).format(DateTimeFormatter.ofPattern("MMM dd", Locale.US)) + ", Riverside Park");
        ui.click(ui.findId(R.id.container_attend));
        // Attending from the details must add the user to event 3's attendees.
        ui.host.waitFor(() -> AppHost.backend().events.attendees(3).contains(user));
        ui.waitForText("Attending");
    }

    /**
     * Starts the app for this run's id, signs in by email and returns the account's backend id.
     */
    private int signedIn(String email) {
        ui.start(appId).signIn(appId, email);
        return AppHost.backend().accounts.find(appId, email).get("id").getAsInt();
    }

    /** The list row that shows the event's title. */
    private View row(String title) {
        View view = ui.waitForText(title);
        // Climbs from the title until its parent is the RecyclerView; the title must sit inside a
        // list row.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static View in(View row, int id) {
        View found = row.findViewById(id);
        return found != null && found.isShown() ? found : null;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static Set<Integer> marked(BaseEventCalendarFragment fragment) {
        Set<Integer> days = new TreeSet<>();
        // The calendar's selected dates are the marked days; only the day of the month is kept.
        for (CalendarDay day : ((EventCalendarView) fragment.getView().findViewById(R.id.calendar)).getSelectedDates()) {
            days.add(day.getDay());
        }
        return days;
    }

    /** The names of the seed events that fall on the day, in the seed's order. */
    private static List<String> namesOn(LocalDate day) {
        List<String> names = new ArrayList<>();
        // Reads the seed file again on each call.
        JsonObject seed = new JsonParser().parse(new InputStreamReader(
                EventsTest.class.getResourceAsStream("/backend/events.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement element : seed.getAsJsonArray("events")) {
            JsonObject event = element.getAsJsonObject();
            // startDay and endDay are offsets from today; a day counts when it lies within that
            // range, both ends included.
            LocalDate start = LocalDate.now().plusDays(event.get("startDay").getAsInt());
            LocalDate end = LocalDate.now().plusDays(event.get("endDay").getAsInt());
            if (!day.isBefore(start) && !day.isAfter(end)) {
                names.add(event.get("name").getAsString());
            }
        }
        return names;
    }
}
