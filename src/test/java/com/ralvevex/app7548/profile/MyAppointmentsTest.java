/*
 * Runs once per template app through BothTemplates: a ProfileUser books through the backend, opens
 * its appointments, checks the detail screen and declines the booking. It then checks both the
 * backend's booking object and the delete statements Robolectric records for the device calendar.
 */
package com.ralvevex.app7548.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.provider.CalendarContract;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralvevex.app7548.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.time.LocalDateTime;
import java.util.List;

/** My appointments tab: a booking's details, declining it, and its removal from the device calendar. */
public class MyAppointmentsTest extends BothTemplates {

    /**
     * The app id comes from the parameters of BothTemplates.
     */
    public MyAppointmentsTest(int appId) {
        super(appId);
    }

    @Test
    public void showsBookingAndDeclinesIt() throws Exception {
        ProfileUser user = new ProfileUser(appId);
        // booking starts its search one hour after the truncated hour, so 13:00 three days ahead
        // books 14:00, and the 60-minute haircut ends at 15:00, shown as 03:00 PM.
        JsonObject booking = user.booking(LocalDateTime.now().plusDays(3).withHour(13));
        String id = booking.get("id").getAsString();
        user.openMyAccount();
        user.host.clickText("Appointments");

        user.host.click(user.labelled(R.id.booking_id_tv, id));
        user.waitForText("Order ID: " + id);
        user.waitForText("Haircut, 60min");
        // an afternoon visit ends in 12-hour form, e.g. "14:00 - 03:00 PM"
        String time = ((TextView) ProfileUser.inRow(user.host.waitForText("Haircut, 60min"), R.id.service_time_hour)).getText().toString();
        assertTrue(time, time.matches("\\d\\d:\\d\\d - (0[1-9]|1[0-2]):\\d\\d [AP]M"));
        user.waitForText("$40.00");
        user.host.clickText("Decline");
        user.host.clickText("Decline");
        user.waitForText("Appointments");

        assertEquals("Canceled", ((TextView) ProfileUser.inRow(user.labelled(R.id.booking_id_tv, id), R.id.appointment_status)).getText().toString());
        // The returned booking is the backend's live object, so the decline shows up in it as
        // status 1.
        assertEquals(1, booking.get("status").getAsInt());
        // The calendar removal runs after the screen has already changed, so it is waited for.
        user.host.waitFor(() -> !shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).getDeleteStatements().isEmpty());
        List<ShadowContentResolver.DeleteStatement> deleted =
                shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).getDeleteStatements();
        assertEquals(CalendarContract.Events.CONTENT_URI, deleted.get(0).getUri());
        // The calendar event is matched by the String hashCode of the booking's reference number,
        // passed as the first selection argument.
        assertEquals(String.valueOf(booking.get("referenceNumber").getAsString().hashCode()), deleted.get(0).getSelectionArgs()[0]);
    }
}
