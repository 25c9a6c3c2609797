/*
 * Decides whether a new day has come since a saved day-month-year string. getDateInFormat writes
 * today with Calendar's zero-based month, and getCalendar adds one to that month before parsing
 * with dd-MM-yyyy, so both strings compare as midnight instants.
 */
package com.syvolor.common.util

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class DateUtil {

	private val DIVIDER = "-"
	private val DATE_FORMAT = "dd$DIVIDER" + "MM$DIVIDER" + "yyyy"

	/**
	 * For example, month part 0 becomes 1, which is January. Input without exactly three parts
	 * gives an empty string, which the parse rejects.
	 */
	private fun getPortableFormat(date: String): String {
		val parts = date.split(DIVIDER).toTypedArray()
		return if (parts.size == 3) {
			parts[0] + DIVIDER + (parts[1].toInt() + 1) + DIVIDER + parts[2]
		} else ""
	}

	private fun getCalendar(date: String): Calendar? {
		try {
			val dateString: String = getPortableFormat(date)
			val sdf = SimpleDateFormat(DATE_FORMAT, Locale.ENGLISH)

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
		return check(getCalendar(savedDate), getCalendar(today), allowTheNextDayOnly)
	}

	/**
	 * If either date failed to parse, the spin is allowed. Otherwise, the first mode allows any
	 * different day and the second allows only a later one.
	 */
	private fun check(saved: Calendar?, today: Calendar?, allowTheNextDayOnly: Boolean): Boolean {
		if (today == null || saved == null) {
			return true
		}

		return if (allowTheNextDayOnly) {
			today.timeInMillis != saved.timeInMillis

		} else {
			today.timeInMillis > saved.timeInMillis
		}
	}

	fun getDateInFormat(): String {
		val cal = Calendar.getInstance()
		return cal.get(Calendar.DATE).toString() + DIVIDER +
				cal.get(Calendar.MONTH) + DIVIDER +
				cal.get(Calendar.YEAR)
	}
}
