package com.syvolor.ads.ui.config.single

import java.util.Calendar

object AdSupportTimeUtil {
    /**
     * @param timer Time in mills
     * @return Long as duration
     */
    fun getDurationSpentFromCurrentTime(timer: Long): Long {
        val currentTime = Calendar.getInstance()
        return currentTime.timeInMillis - timer
    }

    fun getCurrentMilli(): Long {
        val calendar = Calendar.getInstance()
        return calendar.timeInMillis
    }

    /**
     * @param durationSpent    time spent since the timer
     * @param durationWaitTime wait interval to be tested
     * @return boolean: True if durationSpent is not positive or is at least durationWaitTime; false
     * otherwise
     */
    fun durationElapsedFromTimer(durationSpent: Long, durationWaitTime: Long): Boolean {
        // A non-positive time spent always counts as elapsed; otherwise it must be at least
        // durationWaitTime.
        return durationSpent <= 0 || durationSpent >= durationWaitTime
    }

    fun getRemainingDurationToElapseTimer(durationSpent: Long, durationWaitTime: Long): Long {
        // Adds a 500 ms margin, e.g. wait 3000 and spent 1000 give 2500.
        return durationWaitTime - durationSpent + 500
    }
}
