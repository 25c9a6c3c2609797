/*
 * Decides whether to show a three-button rating dialog, then builds it. The Builder only gathers
 * texts, colours, selectors, bold flags, a delay and an optional listener. register() reads the
 * saved state and stops early when any rule says no; otherwise it posts show() to the main thread
 * after the delay. show() builds and shows the AlertDialog, wires each button to write its flag or
 * timestamp and notify the listener, and styles the message and buttons once they exist.
 */
package com.syvolor.rating

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.SharedPreferences
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.os.Looper
import android.widget.Button
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AlertDialog
import com.syvolor.common.util.DateUtil
import com.syvolor.common.util.PlayStoreLink

/**
 * Schedules the rating prompt. Its state is kept in SharedPreferences: the day the prompt was
 * first registered, the time Later was last pressed, and whether it must never show again.
 */
class RatingRequest private constructor() {

    companion object {
        private const val PREFS = "rating_request"
        private const val KEY_FIRST_DAY = "first_day"
        private const val KEY_LATER_AT = "later_at"
        private const val KEY_NEVER = "never"
        /**
         * A Long, so the product in register() is computed in Long: 30 days gives 2,592,000,000
         * ms, more than an Int can hold.
         */
        private const val DAY_IN_MILLIS = 24L * 60 * 60 * 1000

        /**
         * The constructor is private, so this is how callers reach the Builder; nothing shown
         * creates a RatingRequest.
         */
        fun with(context: Context): Builder = Builder(context)
    }

    /**
     * Colours are resolved ARGB values; a colour or drawable left unset keeps the dialog's default.
     */
    class Builder(private val context: Context) {
        /**
         * Defaults to 0, so after Later the prompt may show again on the very next register().
         */
        private var scheduleAfter = 0
        private var message = ""
        private var agreeText = ""
        private var laterText = ""
        private var doneText = ""

        @DrawableRes private var backgroundResource = 0
        /**
         * Colours use null for unset because 0 is a real ARGB value (fully transparent); drawable
         * resources use 0 for unset instead.
         */
        @ColorInt private var backgroundColor: Int? = null
        @DrawableRes private var agreeSelector = 0
        @DrawableRes private var laterSelector = 0
        @DrawableRes private var doneSelector = 0
        @ColorInt private var agreeTextColor: Int? = null
        @ColorInt private var laterTextColor: Int? = null
        @ColorInt private var doneTextColor: Int? = null
        @ColorInt private var messageTextColor: Int? = null
        @ColorInt private var agreeButtonColor: Int? = null
        @ColorInt private var laterButtonColor: Int? = null
        @ColorInt private var doneButtonColor: Int? = null

        /**
         * The bold flags can only be turned on.
         */
        private var messageBold = false
        private var agreeBold = false
        private var laterBold = false
        private var doneBold = false
        private var avoidFirstDay = false
        private var cancelable = false
        private var delay = 0
        private var listener: RatingClickListener? = null

        /** Days to wait after Later before the prompt may show again. */
        fun scheduleAfter(days: Int) = apply { scheduleAfter = days }
        fun message(message: String) = apply { this.message = message }
        fun agreeButtonText(text: String) = apply { agreeText = text }
        fun laterButtonText(text: String) = apply { laterText = text }
        fun doneButtonText(text: String) = apply { doneText = text }
        fun backgroundResource(@DrawableRes resource: Int) = apply { backgroundResource = resource }
        fun backgroundColor(@ColorInt color: Int) = apply { backgroundColor = color }
        fun agreeButtonSelector(@DrawableRes resource: Int) = apply { agreeSelector = resource }
        fun laterButtonSelector(@DrawableRes resource: Int) = apply { laterSelector = resource }
        fun doneButtonSelector(@DrawableRes resource: Int) = apply { doneSelector = resource }
        fun agreeButtonTextColor(@ColorInt color: Int) = apply { agreeTextColor = color }
        fun laterButtonTextColor(@ColorInt color: Int) = apply { laterTextColor = color }
        fun doneButtonTextColor(@ColorInt color: Int) = apply { doneTextColor = color }
        fun messageTextColor(@ColorInt color: Int) = apply { messageTextColor = color }
        fun agreeButtonColor(@ColorInt color: Int) = apply { agreeButtonColor = color }
        fun laterButtonColor(@ColorInt color: Int) = apply { laterButtonColor = color }
        fun doneButtonColor(@ColorInt color: Int) = apply { doneButtonColor = color }
        fun messageBold() = apply { messageBold = true }
        fun agreeBold() = apply { agreeBold = true }
        fun laterBold() = apply { laterBold = true }
        fun doneBold() = apply { doneBold = true }
        /** Keeps the prompt away on the calendar day it was first registered. */
        fun avoidFirstDay() = apply { avoidFirstDay = true }
        fun cancelable(cancelable: Boolean) = apply { this.cancelable = cancelable }
        /** Milliseconds between register and showing the dialog. */
        fun delay(delay: Int) = apply { this.delay = delay }
        fun listener(listener: RatingClickListener) = apply { this.listener = listener }

        /**
         * Shows the dialog after the delay unless Sure or Already done was pressed before, it is
         * still the first day (with avoidFirstDay), or Later was pressed less than scheduleAfter
         * days ago.
         */
        fun register() {
            // Every call uses the same file, so the state survives restarts and is shared by every
            // Builder in the app.
            val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            // Set by both Sure and Already done; once it is true, nothing below runs.
            if (prefs.getBoolean(KEY_NEVER, false)) return
            val today = DateUtil().getDateInFormat()
            val firstDay = prefs.getString(KEY_FIRST_DAY, null)
            // Only the first call ever stores the day. On that call firstDay stays null here, and
            // the next check treats null as the first day.
            if (firstDay == null) prefs.edit().putString(KEY_FIRST_DAY, today).apply()
            // Days are compared as the values DateUtil returns. With avoidFirstDay, the prompt
            // waits for a call whose value differs from the stored one.
            if (avoidFirstDay && (firstDay == null || firstDay == today)) return
            val laterAt = prefs.getLong(KEY_LATER_AT, 0)
            // A stored 0 means Later was never pressed. Example: with scheduleAfter 3 and Later
            // pressed at T, the prompt is blocked until T + 259,200,000 ms.
            if (laterAt != 0L && System.currentTimeMillis() < laterAt + scheduleAfter * DAY_IN_MILLIS) return
            // A Handler on the main looper runs show() on the UI thread even when register() was
            // called elsewhere. The post keeps this Builder and its context alive until it runs.
            Handler(Looper.getMainLooper()).postDelayed({ show(prefs) }, delay.toLong())
        }

        private fun show(prefs: SharedPreferences) {
            // The page may have been left during the delay.
            if ((context as? Activity)?.isFinishing == true) return
            // The dialog must be shown before styling, because its message view and buttons are
            // only built then.
            val dialog = AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(agreeText) { _, _ ->
                    prefs.edit().putBoolean(KEY_NEVER, true).apply()
                    // The never flag is already saved by this point, so the prompt stays gone even
                    // when no store page opens. The link is for this app's own package.
                    PlayStoreLink().rateApp(context, context.packageName)
                    listener?.onAgreeButtonClick()
                }
                .setNegativeButton(laterText) { _, _ ->
                    prefs.edit().putLong(KEY_LATER_AT, System.currentTimeMillis()).apply()
                    // Later only stamps the time; the length of the wait comes from scheduleAfter
                    // of whichever Builder calls register() next.
                    listener?.onLaterButtonClick()
                }
                .setNeutralButton(doneText) { _, _ ->
                    prefs.edit().putBoolean(KEY_NEVER, true).apply()
                    // Already done writes the same never flag as Sure but opens no store.
                    listener?.onDoneButtonClick()
                }
                .show()

            // When both are set, a background resource wins over a background colour.
            if (backgroundResource != 0) dialog.window?.setBackgroundDrawableResource(backgroundResource)
            else backgroundColor?.let { dialog.window?.setBackgroundDrawable(ColorDrawable(it)) }
            // android.R.id.message is the framework id of the dialog's message view; if that view
            // is not found, message styling is skipped.
            dialog.findViewById<TextView>(android.R.id.message)?.let { text ->
                messageTextColor?.let { text.setTextColor(it) }
                // Passing the current typeface keeps its family and only adds bold.
                if (messageBold) text.setTypeface(text.typeface, Typeface.BOLD)
            }
            // Positive is Sure, negative is Later and neutral is Already done, matching the
            // buttons set above.
            style(dialog.getButton(DialogInterface.BUTTON_POSITIVE), agreeSelector, agreeButtonColor, agreeTextColor, agreeBold)
            style(dialog.getButton(DialogInterface.BUTTON_NEGATIVE), laterSelector, laterButtonColor, laterTextColor, laterBold)
            style(dialog.getButton(DialogInterface.BUTTON_NEUTRAL), doneSelector, doneButtonColor, doneTextColor, doneBold)
        }

        /**
         * A selector drawable takes the place of the plain button colour.
         */
        private fun style(button: Button?, @DrawableRes selector: Int, @ColorInt color: Int?, @ColorInt textColor: Int?, bold: Boolean) {
            if (button == null) return
            if (selector != 0) button.setBackgroundResource(selector)
            else color?.let { button.setBackgroundColor(it) }
            // Text colour and bold are applied whichever background was chosen.
            textColor?.let { button.setTextColor(it) }
            if (bold) button.setTypeface(button.typeface, Typeface.BOLD)
        }
    }
}
