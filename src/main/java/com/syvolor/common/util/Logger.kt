package com.syvolor.common.util

import android.util.Log

/**
 * This class is a wrapper class for Internal Log for the entire project, if we set the flag [enableLogPrintingForEntireApp]
 * to true enable then all Log print for the entire project.
 */

object Logger {
	/**
	 * Off by default, so logError prints nothing until this is set to true.
	 */
	var enableLogPrintingForEntireApp: Boolean = false

	fun logError(tag: Any, message: Any) {
		if (enableLogPrintingForEntireApp)
			Log.e(tag.toString(), message.toString())
	}

}
