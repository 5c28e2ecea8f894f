/*
 * Robolectric tests that walk the booking flow through three app ids, each with its own booking
 * screens: a calendar grid for 7548 and date and time lists for 7549 and 7550. Each test drives
 * the screens through the booking Ui: category, services and extras, then day, time or staff, then
 * the confirm screen with a coupon and cash or card. It then checks what the test backend stored
 * and what the app wrote to the device calendar. The static helpers turn day offsets and shown
 * times into the epoch milliseconds the backend keeps. freeTimesFollowWorkingDaysAndBookings books
 * a time through the API as another customer while the app waits on its confirm screen.
 */
package com.ralvevex.app7548.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.provider.CalendarContract;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralvevex.app7548.AppHost;
import com.ralvevex.app7548.R;
import com.ralvevex.app7548.fragment.booking.calendar.fragment.BaseBookingCalendarFragment;
import com.ralvevex.app7548.fragment.account.MyAccountFragment;
import com.ralvevex.app7548.fragment.booking.confirm.BaseBookingConfirmFragment;
import com.ralvevex.app7548.fragment.shop.WebPaymentFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.util.List;

/**
 * Booking an appointment from the app's start: category, service with extras, date, staff and time,
 * then confirm with a coupon and cash or card; and the rules the backend's calendar and prices follow.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h1600dp")
public class BookingTest {

    /**
     * JUnit builds a new instance for every test method, so every test gets its own Ui and
     * AppHost.
     */
    private final Ui ui = new Ui();

    @Test
    public void blueberryBooksWithInlineExtrasCouponAndCash() {
        // signIn casts the current activity to the menu activity, so it only works after start has
        // reached the menu.
        ui.start(7548).signIn(7548, "anna@mail.example");
        ui.openSection("Booking");
        ui.waitForText("Nails");
        // The closed category must not be listed at all, while the open ones are.
        assertNull(ui.findText("Spa (closed)"));
        ui.clickText("Hair");
        // The price line shows that the Hair services have loaded before any of them is tapped.
        ui.waitForText("1h 30min/$80.00");
        ui.clickText("Colouring");
        ui.clickText("Hair wash");
        ui.clickText("Next");
        ui.waitForScreen(BaseBookingCalendarFragment.class);
        // workday(1) skips a Sunday, so the booking falls on tomorrow or the day after.
        clickFreeCell(workday(1));
        ui.clickText("Next");

        ui.waitForScreen(BaseBookingConfirmFragment.class);
        ui.waitForText("2h / $90.00");
        ui.clickText("Have a coupon?");
        ui.type(R.id.promocode, "HAIR10");
        ui.click(ui.findId(R.id.confirm_button));
        // The coupon takes $8 off: $90.00 becomes $82.00, the price the backend must store.
        ui.waitForText("2h / $82.00");
        ui.clickText("Confirm");

        ui.host.waitFor(() -> "Your booking is confirmed".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject booking = AppHost.backend().booking.bookingsOf(1).get(0);
        assertEquals(82.0, booking.get("price").getAsDouble(), 0.001);
        assertEquals("Hair wash", booking.getAsJsonArray("appointments").get(1).getAsJsonObject().get("name").getAsString());
        ui.host.waitFor(() -> !calendarEntries().isEmpty());
        // The calendar event's title joins the booked services with " + ", in the order they were
        // picked.
        assertEquals("Colouring + Hair wash", calendarEntries().get(0).getContentValues().getAsString(CalendarContract.Events.TITLE));
        // The event starts at the booking's own bookingDate, so app and backend agree on the time.
        assertEquals(booking.get("bookingDate").getAsLong(),
                (long) calendarEntries().get(0).getContentValues().getAsLong(CalendarContract.Events.DTSTART));
    }

    @Test
    public void substanceBooksWithExtrasPanelAndPaysByCard() {
        ui.start(7549).signIn(7549, "anna@mail.example");
        ui.openSection("Booking");
        ui.clickText("Hair");
        ui.clickText("Colouring");
        ui.clickText("Hair wash");
        ui.clickText("Next");
        ui.waitForScreen(BaseBookingCalendarFragment.class);
        int day = workday(1);
        ui.clickRow(R.id.recycler_date, day);
        // The first time is read before it is tapped, so that at(day, time) can rebuild the
        // bookingDate the backend should store.
        String time = firstTime();
        ui.clickRow(R.id.recycler_time, 0);
        ui.clickText("Next");

        ui.waitForScreen(BaseBookingConfirmFragment.class);
        ui.waitForText("Hair wash, 30min");
        assertEquals("$90.00", ((TextView) ui.findId(R.id.total_time_price)).getText().toString());
        ui.clickText("Credit card");
        ui.clickText("Confirm");
        // The first Confirm with Credit card opens a payment panel showing $20.00; the second
        // Confirm goes on to payment.
        ui.waitForText("$20.00");
        ui.clickText("Confirm");

        WebPaymentFragment payment = ui.waitForScreen(WebPaymentFragment.class);
        JsonObject booking = AppHost.backend().booking.bookingsOf(3).get(0);
        assertEquals(at(day, time), booking.get("bookingDate").getAsLong());
        // One slot for each picked service, the main one and the extra.
        assertEquals(2, booking.getAsJsonArray("slots").size());
        assertEquals(90.0, booking.get("amountDue").getAsDouble(), 0.001);
        // The payment page is the backend's own page for this booking's reference number, loaded
        // in the screen's WebView.
        assertEquals(AppHost.backend().url() + "payment/booking/" + booking.get("referenceNumber").getAsString(),
                shadowOf((WebView) payment.getView().findViewById(R.id.webView)).getLastLoadedUrl());
        // After a second with no payment made, the booking read above is still unpaid and the
        // payment screen stays open.
        ui.host.settle(1000);
        assertFalse(booking.get("isPaid").getAsBoolean());
        assertTrue(ui.screen() instanceof WebPaymentFragment);
    }

    @Test
    public void violetBooksWithExtrasScreen() {
        ui.start(7550).signIn(7550, "anna@mail.example");
        ui.openSection("Booking");
        ui.clickText("Hair");
        ui.clickText("Colouring");
        ui.clickText("Styling");
        ui.clickText("Next");
        ui.waitForScreen(BaseBookingCalendarFragment.class);
        ui.clickRow(R.id.recycler_date, workday(1));
        ui.clickRow(R.id.recycler_time, 0);
        ui.clickText("Next");

        ui.waitForScreen(BaseBookingConfirmFragment.class);
        // The extra is priced on its own line; the 95.0 checked below is this $15 plus the
        // remaining $80.
        ui.waitForText("30min/$15.00");
        ui.clickText("Confirm");
        ui.host.waitFor(() -> "Your booking is confirmed".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject booking = AppHost.backend().booking.bookingsOf(5).get(0);
        assertEquals("Colouring", booking.getAsJsonArray("appointments").get(0).getAsJsonObject().get("name").getAsString());
        assertEquals("Styling", booking.getAsJsonArray("appointments").get(1).getAsJsonObject().get("name").getAsString());
        assertEquals(95.0, booking.get("price").getAsDouble(), 0.001);
    }

    @Test
    public void guestIsSentToSignIn() {
        // No signIn, so the app runs as a guest.
        ui.start(7548);
        ui.openSection("Booking");
        ui.clickText("Hair");
        ui.clickText("Haircut");
        ui.waitForScreen(BaseBookingCalendarFragment.class);
        // This uses a fixed offset of 3 instead of workday.
        clickFreeCell(3);
        ui.clickText("Next");
        ui.waitForScreen(BaseBookingConfirmFragment.class);
        ui.clickText("Confirm");
        // Confirming as a guest ends on the account screen instead of storing a booking.
        ui.waitForScreen(MyAccountFragment.class);
    }

    /**
     * The free times come from the staff's working days and hours less the bookings made: a time
     * booked meanwhile is refused and then no longer offered; a day the staff don't work offers none.
     */
    @Test
    public void freeTimesFollowWorkingDaysAndBookings() throws Exception {
        ui.start(7549).signIn(7549, "ben@mail.example");
        ui.openSection("Booking");
        ui.clickText("Nails");
        ui.clickText("Nail check");
        ui.waitForScreen(BaseBookingCalendarFragment.class);
        int day = workday(2);
        ui.clickRow(R.id.recycler_date, day);
        // The time is kept so that the other customer can book exactly this slot and the list can
        // later be checked for it.
        String time = firstTime();
        ui.clickRow(R.id.recycler_time, 0);
        ui.clickText("Next");
        ui.waitForScreen(BaseBookingConfirmFragment.class);

        // The slot is taken through the API while this app still shows it as free on its confirm
        // screen.
        bookElsewhere(7549, "anna@mail.example", 3, at(day, time));
        ui.clickText("Confirm");
        ui.host.waitFor(() -> "Time for booking is not free".equals(ShadowToast.getTextOfLatestToast()));
        // The refused confirm must leave nothing stored under this key.
        assertTrue(AppHost.backend().booking.bookingsOf(4).isEmpty());

        ui.pressBack();
        ui.waitForScreen(BaseBookingCalendarFragment.class);
        // Tapping the day again makes the list fetch the free times anew, so the taken time drops
        // out.
        ui.clickRow(R.id.recycler_date, day);
        ui.host.waitFor(() -> !time.equals(firstTime()));
        assertNotEquals(time, firstTime());
        // Steps forward from the booked day to the next Sunday, which workday treats as the
        // staff's day off.
        int sunday = day;
        while (LocalDate.now().plusDays(sunday).getDayOfWeek() != DayOfWeek.SUNDAY) {
            sunday++;
        }
        ui.clickRow(R.id.recycler_date, sunday);
        // A Sunday offers an empty time list, not an error.
        ui.host.waitFor(() -> ((RecyclerView) ui.findId(R.id.recycler_time)).getAdapter().getItemCount() == 0);
        assertEquals(0, ((RecyclerView) ui.findId(R.id.recycler_time)).getAdapter().getItemCount());
    }

    /**
     * Extras follow the service, so the whole visit must end within the working hours. The day is
     * one that no test books (the profile tests book three days ahead).
     */
    @Test
    public void extrasLengthenTheVisit() {
        // Offset 4 keeps this day clear of the profile tests' bookings three days ahead, which
        // would change the last free time.
        int day = workday(4);
        ui.start(7549);
        ui.openSection("Booking");
        ui.clickText("Hair");
        ui.clickText("Colouring");
        ui.clickText("Next");
        ui.waitForScreen(BaseBookingCalendarFragment.class);
        ui.clickRow(R.id.recycler_date, day);
        ui.host.waitFor(() -> "16.30".equals(lastTime()));
        // With Colouring alone the last start is 16.30; with Hair wash and Styling added it moves
        // back to 15.30, one hour earlier, so the longer visit still ends within the hours.
        assertEquals("16.30", lastTime());

        // Back on the services list the choices are tapped again before the calendar is reopened.
        ui.pressBack();
        ui.clickText("Colouring");
        ui.clickText("Hair wash");
        ui.clickText("Styling");
        ui.clickText("Next");
        ui.waitForScreen(BaseBookingCalendarFragment.class);
        ui.clickRow(R.id.recycler_date, day);
        ui.host.waitFor(() -> "15.30".equals(lastTime()));
        assertEquals("15.30", lastTime());
    }

    /** A card payment takes the full price or only the deposit, as the payment panel's choice says. */
    @Test
    public void cardPaymentTakesTheDepositOrTheFullPrice() {
        ui.start(7548).signIn(7548, "ben@mail.example");
        ui.openSection("Booking");
        ui.clickText("Hair");
        ui.clickText("Haircut");
        ui.waitForScreen(BaseBookingCalendarFragment.class);
        // Picking the staff member first limits the grid to that person's free cells.
        ui.clickText("Tom");
        clickFreeCell(2);
        ui.clickText("Next");
        ui.waitForScreen(BaseBookingConfirmFragment.class);
        assertEquals("Tom", ((TextView) ui.findId(R.id.staff_name)).getText().toString());
        ui.clickText("Credit card");
        ui.clickText("Confirm");
        ui.waitForText("Total: $40.00");
        // The payment panel offers the full total or the deposit; tapping the deposit line picks
        // it.
        ui.clickText("Deposit: $10.00");
        ui.clickText("Confirm");

        ui.waitForScreen(WebPaymentFragment.class);
        JsonObject booking = AppHost.backend().booking.bookingsOf(2).get(0);
        // With the deposit picked, isFull is false and the price stays the full $40 while only $10
        // is due.
        assertFalse(booking.get("isFull").getAsBoolean());
        assertEquals(40.0, booking.get("price").getAsDouble(), 0.001);
        assertEquals(10.0, booking.get("amountDue").getAsDouble(), 0.001);
        assertEquals("Tom", booking.getAsJsonArray("staffs").get(0).getAsJsonObject().get("name").getAsString());
    }

    /** Taps the first free cell of the day's column in the Blueberry calendar grid. */
    private void clickFreeCell(int day) {
        RecyclerView grid = (RecyclerView) ui.findId(R.id.recycler_calendar);
        // The grid is laid out day by day: the span count is the number of time cells in each
        // day's column.
        int rows = ((GridLayoutManager) grid.getLayoutManager()).getSpanCount();
        for (int row = 0; row < rows; row++) {
            // A cell's adapter position is day * rows + row; with 20 rows, day 2 holds positions
            // 40 to 59.
            View cell = grid.findViewHolderForAdapterPosition(day * rows + row).itemView;
            // A free cell has a colour-0 background; booked or closed cells are coloured.
            if (((ColorDrawable) cell.getBackground()).getColor() == 0) {
                ui.click(cell);
                return;
            }
        }
        throw new AssertionError("no free time on day " + day);
    }

    /** The first day from today plus the offset that is not a Sunday, as a days-from-today offset. */
    private static int workday(int from) {
        // Only a Sunday is skipped, so the loop moves on at most one day; if today plus 1 is a
        // Sunday, 2 is returned.
        int day = from;
        while (LocalDate.now().plusDays(day).getDayOfWeek() == DayOfWeek.SUNDAY) {
            day++;
        }
        return day;
    }

    /** The time of the list's row at the position, as the Substance time list shows it (HH.mm). */
    private String timeAt(int position) {
        RecyclerView times = (RecyclerView) ui.findId(R.id.recycler_time);
        // The holder is only bound once its row has been scrolled into view, hence the scroll and
        // the wait.
        times.scrollToPosition(position);
        ui.host.waitFor(() -> times.findViewHolderForAdapterPosition(position) != null);
        return ((TextView) times.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.time)).getText().toString();
    }

    private String firstTime() {
        return timeAt(0);
    }

    private String lastTime() {
        RecyclerView times = (RecyclerView) ui.findId(R.id.recycler_time);
        // The wait keeps an empty list from giving position -1.
        ui.host.waitFor(() -> times.getAdapter().getItemCount() > 0);
        return timeAt(times.getAdapter().getItemCount() - 1);
    }

    /** The day's time in the form the app sends it: epoch milliseconds of the wall-clock time in UTC. */
    private static long at(int day, String time) {
        // The list shows 16.30 and LocalTime wants 16:30; that time on the day, read as UTC, gives
        // the epoch milliseconds the backend stores.
        return LocalDate.now().plusDays(day).atTime(LocalTime.parse(time.replace('.', ':'))).toInstant(ZoneOffset.UTC).toEpochMilli();
    }

    /** Another customer books the time through the API, as their own app does. */
    private static void bookElsewhere(int appId, String email, int serviceId, long time) throws Exception {
        // Tokens come straight from the backend for the other customer; their app never signs in
        // through the screens.
        JsonObject tokens = AppHost.backend().accounts.issueTokens(AppHost.backend().accounts.find(appId, email));
        HttpURLConnection post = (HttpURLConnection) new URL(AppHost.backend().url() + "api/v2/bookings/CreateBookingsWithInfo").openConnection();
        post.setRequestMethod("POST");
        post.setDoOutput(true);
        post.setRequestProperty("appId", String.valueOf(appId));
        post.setRequestProperty("Authorization", "Bearer " + tokens.get("access_token").getAsString());
        // One item, the service at the given time, with full payment; the JSON is built by
        // concatenation, so the numbers go in as they are.
        post.getOutputStream().write(("{\"appointmentType\": 0, \"comment\": \"\", \"paymentInfo\": {\"paymentType\": 1,"
                + " \"currencyId\": 1, \"isFull\": true, \"paymentProvider\": -1}, \"items\": [{\"serviceId\": " + serviceId
                + ", \"dateTime\": " + time + "}]}").getBytes(StandardCharsets.UTF_8));
        // A 200 means the slot is taken before the waiting app sends its own confirm.
        assertEquals(200, post.getResponseCode());
    }

    private static List<ShadowContentResolver.InsertStatement> calendarEntries() {
        // Robolectric's shadow content resolver records every insert, and the app's calendar
        // events show up here.
        return shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).getInsertStatements();
    }
}
