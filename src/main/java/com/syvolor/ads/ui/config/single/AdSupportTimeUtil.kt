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
     * @param adWaitTime wait interval
     * @param testTime   given time to be tested
     * @return boolean: True if adWaitTime is not positive or is at least testTime; false otherwise
     */
    fun durationElapsedFromTimer(adWaitTime: Long, testTime: Long): Boolean {
        // A non-positive wait always counts as elapsed; otherwise the wait must be at least
        // testTime.
        return adWaitTime <= 0 || adWaitTime >= testTime
    }

    fun getRemainingDurationToElapseTimer(durationSpent: Long, durationWaitTime: Long): Long {
        // Adds a 500 ms margin, e.g. wait 3000 and spent 1000 give 2500.
        return durationWaitTime - durationSpent + 500
    }
}
