package com.ralvevex.app7548.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.provider.CalendarContract;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.ralvevex.app7548.AppHost;
import com.ralvevex.app7548.R;
import com.ralvevex.app7548.fragment.booking.calendar.fragment.BaseBookingCalendarFragment;
import com.ralvevex.app7548.fragment.booking.confirm.BaseBookingConfirmFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * Booking an appointment from the app's start: category, service with extras, date, staff and time,
 * then confirm with a coupon and cash or card; and the rules the backend's calendar and prices follow.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h1600dp")
public class BookingTest {

    private final Ui ui = new Ui();

    @Test
    public void blueberryBooksWithStaffCouponAndCash() {
        ui.start(7548).signIn(7548, "anna@mail.example");
        ui.openSection("Booking");
        ui.waitForText("Nails");
        assertNull(ui.findText("Spa (closed)"));
        ui.clickText("Hair");
        ui.waitForText("1h/$40.00");
        ui.clickText("Haircut");
        ui.waitForScreen(BaseBookingCalendarFragment.class);
        ui.clickText("Maria");
        clickFreeCell(1);
        ui.clickText("Next");

        ui.waitForScreen(BaseBookingConfirmFragment.class);
        assertEquals("Maria", ((android.widget.TextView) ui.findId(R.id.staff_name)).getText().toString());
        ui.clickText("Have a coupon?");
        ui.type(R.id.promocode, "HAIR10");
        ui.click(ui.findId(R.id.confirm_button));
        ui.waitForText("1h / $36.00");
        ui.clickText("Confirm");

        ui.host.waitFor(() -> "Your booking is confirmed".equals(ShadowToast.getTextOfLatestToast()), 10000);
        JsonObject booking = AppHost.backend().booking.bookingsOf(1).get(0);
        assertEquals(36.0, booking.get("price").getAsDouble(), 0.001);
        assertEquals("Maria", booking.getAsJsonArray("staffs").get(0).getAsJsonObject().get("name").getAsString());
        ui.host.waitFor(() -> !calendarEntries().isEmpty(), 5000);
        assertEquals("Haircut", calendarEntries().get(0).getContentValues().getAsString(CalendarContract.Events.TITLE));
        assertEquals(booking.get("bookingDate").getAsLong(),
                (long) calendarEntries().get(0).getContentValues().getAsLong(CalendarContract.Events.DTSTART));
    }

    /** Taps the first free cell of the day's column in the Blueberry calendar grid. */
    private void clickFreeCell(int day) {
        RecyclerView grid = (RecyclerView) ui.findId(R.id.recycler_calendar);
        int rows = ((GridLayoutManager) grid.getLayoutManager()).getSpanCount();
        for (int row = 0; row < rows; row++) {
            View cell = grid.findViewHolderForAdapterPosition(day * rows + row).itemView;
            if (((ColorDrawable) cell.getBackground()).getColor() == 0) {
                ui.click(cell);
                return;
            }
        }
        throw new AssertionError("no free time on day " + day);
    }

    private static List<ShadowContentResolver.InsertStatement> calendarEntries() {
        return shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).getInsertStatements();
    }
}
