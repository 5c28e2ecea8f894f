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

import java.util.List;

/** My appointments tab: a booking's details, declining it, and its removal from the device calendar. */
public class MyAppointmentsTest extends BothTemplates {

    public MyAppointmentsTest(int appId) {
        super(appId);
    }

    @Test
    public void showsBookingAndDeclinesIt() {
        ProfileUser user = new ProfileUser(appId);
        JsonObject booking = user.booking(5, "Haircut", 30, 25.0);
        user.openMyAccount();
        user.tap("Appointments");

        user.tap("7005");
        user.waitForText("Order ID: 7005");
        user.waitForText("Haircut, 30min");
        user.waitForText("$25.00");
        user.tap("Decline");
        user.tap("Decline");
        user.waitForText("Appointments");

        assertEquals("Canceled", ((TextView) user.inRow("7005", R.id.appointment_status)).getText().toString());
        assertTrue(booking.get("cancelled").getAsBoolean());
        List<ShadowContentResolver.DeleteStatement> deleted =
                shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).getDeleteStatements();
        assertEquals(CalendarContract.Events.CONTENT_URI, deleted.get(0).getUri());
        assertEquals(String.valueOf(booking.get("referenceNumber").getAsString().hashCode()), deleted.get(0).getSelectionArgs()[0]);
    }
}
