/*
 * Decides whether a shop is open now, using a GMT clock shifted by the given hour offset. It picks
 * the schedule whose dayOfWeek equals Calendar's day minus one, so Sunday is 0 and Saturday is 6.
 * Only that day's first work time is used, with its start and end moved onto today's date before
 * the comparison.
 */
package com.ralvevex.app7548.model.tool

import com.ralvevex.app7548.Configuration
import com.ralvevex.app7548.model.about.ShopSchedule
import java.util.Calendar

object ShopScheduleHelper {

    fun isShopOpenNow(shopSchedule: ShopSchedule, offsetInHours: Int): Boolean {
        val now = Calendar.getInstance(Configuration.GMT_TIME_ZONE)
        now.add(Calendar.HOUR_OF_DAY, offsetInHours)
        val dayOfWeek = now.get(Calendar.DAY_OF_WEEK)
        val dayOfWeekZeroIndex = dayOfWeek - 1
        val dailySchedule = shopSchedule.dailySchedules().find{ dayOfWeekZeroIndex == it.dayOfWeek() }
        if (dailySchedule == null || dailySchedule.workTimes().isNullOrEmpty()) {
            return false
        }

        val workTime = dailySchedule.workTimes().first()
        val startCalendar = getStartCalendar(workTime.start(), now)
        val endCalendar = getEndCalendar(workTime.end(), now, startCalendar)
        // Both bounds are exclusive, so the exact opening instant counts as closed.
        return now.before(endCalendar) && now.after(startCalendar)
    }

    private fun getStartCalendar(startTime: Long, now: Calendar): Calendar {
        val start = Calendar.getInstance(Configuration.GMT_TIME_ZONE)
        start.timeInMillis = startTime
        setDateNow(start, now)
        return start
    }

    private fun getEndCalendar(endTime: Long, now: Calendar, startCalendar: Calendar): Calendar {
        val end = Calendar.getInstance(Configuration.GMT_TIME_ZONE)
        end.timeInMillis = endTime
        setDateNow(end, now)
        val start = startCalendar.get(Calendar.HOUR_OF_DAY)
        // A period ending before it starts closes on the next day
        if (end.get(Calendar.HOUR_OF_DAY) < start) {
            // For example, a period from 22:00 to 02:00 has an end hour of 2, which is below 22,
            // so the end moves to 02:00 tomorrow.
            end.add(Calendar.DAY_OF_MONTH, 1)
        }

        return end
    }

    /**
     * Keeps the time of day from the stored millis but moves it onto now's year, month and day.
     */
    private fun setDateNow(destination: Calendar, now: Calendar) {
        destination.set(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH))
    }

}
