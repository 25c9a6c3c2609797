package com.syvolor.common.util

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class DateUtil {

	private val DIVIDER_ONE = "-"
	private val FORMAT_1_ONE = "dd$DIVIDER_ONE" + "MM$DIVIDER_ONE" + "yyyy"

	private fun getPortableFormat(date: String): String {
		val newDate = date.split(DIVIDER_ONE).toTypedArray()
		return if (newDate.size == 3) {
			newDate[0] + DIVIDER_ONE + (newDate[1].toInt() + 1) + DIVIDER_ONE + newDate[2]
		} else ""
	}

	/**
	 * Returns null when the string cannot be parsed, including the empty string from
	 * getPortableFormat.
	 */
	private fun getInMillis(date: String): Calendar? {
		try {
			val dateString: String = getPortableFormat(date)
			val sdf = SimpleDateFormat(FORMAT_1_ONE, Locale.ENGLISH)

			val cal = Calendar.getInstance()
			val parsed = sdf.parse(dateString)
			if (parsed != null) {
				cal.time = parsed
			}
			return cal
		} catch (pe: ParseException) {

		}
		return null
	}

	fun allowNextDayOrMoreSpin(savedDate: String, today: String, allowTheNextDayOnly: Boolean): Boolean {
		return check(getInMillis(savedDate), getInMillis(today), allowTheNextDayOnly)
	}

	private fun check(saved: Calendar?, today: Calendar?, allowTheNextDayOnly: Boolean): Boolean {
		// An unparseable date on either side allows the spin.
		if (today == null || saved == null) {
			return true
		}

		// Without the next-day-only flag, only a strictly later day is allowed; the same day is
		// refused.
		return if (allowTheNextDayOnly) {
			today.timeInMillis != saved.timeInMillis

		} else {
			today.timeInMillis > saved.timeInMillis
		}
	}

	fun getDateInFormat(): String {
		val cal = Calendar.getInstance()
		return cal.get(Calendar.DATE).toString() + DIVIDER_ONE +
				cal.get(Calendar.MONTH) + DIVIDER_ONE +
				cal.get(Calendar.YEAR)
	}
}
