package com.ralvevex.app7548.about;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.ralvevex.app7548.model.about.ShopSchedule;
import com.ralvevex.app7548.model.tool.ShopScheduleHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Whether the business is open now: the shop's hours are its local time (GMT plus its offset),
 * and a period that ends before it starts closes on the next day.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkingHoursTest {

    private static final long HOUR = 3600_000L;

    @Test
    public void openWithinTheLocalPeriodAcrossMidnightClosedOutsideIt() {
        // 22:00 - 02:00 every day
        ShopSchedule lateNight = everyDay(22, 2);
        assertTrue(ShopScheduleHelper.INSTANCE.isShopOpenNow(lateNight, offsetToLocalHour(23)));
        assertFalse(ShopScheduleHelper.INSTANCE.isShopOpenNow(lateNight, offsetToLocalHour(12)));
        assertFalse(ShopScheduleHelper.INSTANCE.isShopOpenNow(everyDay(8, 20), offsetToLocalHour(21)));
        assertTrue(ShopScheduleHelper.INSTANCE.isShopOpenNow(everyDay(8, 20), offsetToLocalHour(9)));
        // No hours on the day: closed.
        assertFalse(ShopScheduleHelper.INSTANCE.isShopOpenNow(
                new Gson().fromJson("{\"dailySchedules\":[]}", ShopSchedule.class), 0));
    }

    /** The offset from GMT that makes the shop's local time now fall in the given hour. */
    private static int offsetToLocalHour(int hour) {
        int gmtHour = Calendar.getInstance(TimeZone.getTimeZone("GMT")).get(Calendar.HOUR_OF_DAY);
        int offset = hour - gmtHour;
        return offset > 12 ? offset - 24 : offset < -12 ? offset + 24 : offset;
    }

    private static ShopSchedule everyDay(int startHour, int endHour) {
        StringBuilder days = new StringBuilder();
        for (int day = 0; day < 7; day++) {
            days.append(day == 0 ? "" : ",").append("{\"dayOfWeek\":").append(day)
                    .append(",\"sessions\":[{\"startTime\":").append(startHour * HOUR)
                    .append(",\"endTime\":").append(endHour * HOUR).append("}]}");
        }
        return new Gson().fromJson("{\"dailySchedules\":[" + days + "]}", ShopSchedule.class);
    }
}
