/*
 * Collects settings through setters and applies them to a new RatingRequest builder when register
 * is called. The constructor resolves the four string resources once. Every setter only stores a
 * field, so a change takes effect only on the next register. A value of 0 in any resource or color
 * field means unset, and that builder call is skipped. Each boolean flag adds its builder call
 * only when it is true.
 */
package com.syvolor.rating

import android.content.Context
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat

class RatingAndReview(private val context: Context, @StringRes messageRes: Int, @StringRes laterRes: Int, @StringRes doneRes: Int, @StringRes agreeRes: Int) {
    /**
     * This is null until the first register, and register replaces it on every call.
     */
    private var builder: RatingRequest.Builder? = null

    private val BLANK = ""
    private var agree: String = BLANK
    private var later: String = BLANK
    private var done: String = BLANK
    private var message: String = BLANK

    @DrawableRes
    private var backgroundResource = 0

    @ColorRes
    private var backgroundColor = 0
    /**
     * Passed to scheduleAfter. Nothing in this class reassigns it, so register always sends 2.
     */
    private var dayLimit = 2
    private var delayDuration = 5

    @DrawableRes
    private var laterButtonResource = 0

    @DrawableRes
    private var doneButtonResource = 0

    @DrawableRes
    private var agreeButtonResource = 0

    @ColorRes
    private var laterTextColor = 0

    @ColorRes
    private var doneTextColor = 0

    @ColorRes
    private var agreeTextColor = 0

    @ColorRes
    private var messageColor = 0

    @ColorRes
    private var laterButtonColor = 0

    @ColorRes
    private var doneButtonColor = 0

    @ColorRes
    private var agreeButtonColor = 0

    private var messageBold = false
    private var agreeBold = false
    private var laterBold = false
    private var doneBold = false

    private var ratingClickListener: RatingClickListener? = null
    private var cancelable = false
    private var avoidFirstDay = false

    /**
     * getString throws Resources.NotFoundException for an id that doesn't resolve, so a bad id
     * fails here at construction rather than later in register.
     */
    init {
        this.message = context.getString(messageRes)
        this.later = context.getString(laterRes)
        this.done = context.getString(doneRes)
        this.agree = context.getString(agreeRes)
    }

    fun register() {
        // A new builder is made on each call, so only this object's fields carry settings from one
        // register to the next.
        builder = RatingRequest.with(context)
        builder!!.scheduleAfter(dayLimit)
        builder!!.agreeButtonText(agree)
        builder!!.laterButtonText(later)
        builder!!.doneButtonText(done)
        // Zero is the unset marker for every resource and color field; Android never assigns 0 as
        // a real resource id.
        if (backgroundResource != 0) {
            builder!!.backgroundResource(backgroundResource)
        }
        if (backgroundColor != 0) {
            // Each color id is resolved to an ARGB int here. ContextCompat.getColor throws if the
            // id is not a color resource.
            builder!!.backgroundColor(ContextCompat.getColor(context, backgroundColor))
        }
        if (laterButtonResource != 0) {
            builder!!.laterButtonSelector(laterButtonResource)
        }
        if (doneButtonResource != 0) {
            builder!!.doneButtonSelector(doneButtonResource)
        }
        if (agreeButtonResource != 0) {
            builder!!.agreeButtonSelector(agreeButtonResource)
        }
        if (laterTextColor != 0) {
            builder!!.laterButtonTextColor(ContextCompat.getColor(context, laterTextColor))
        }
        if (doneTextColor != 0) {
            builder!!.doneButtonTextColor(ContextCompat.getColor(context, doneTextColor))
        }
        if (agreeTextColor != 0) {
            builder!!.agreeButtonTextColor(ContextCompat.getColor(context, agreeTextColor))
        }
        if (messageColor != 0) {
            builder!!.messageTextColor(ContextCompat.getColor(context, messageColor))
        }
        if (laterButtonColor != 0) {
            // The setters for laterButtonColor and doneButtonColor lack @ColorRes, but the value
            // is still resolved as a color resource id here. Callers must pass an id, not a raw
            // color int.
            builder!!.laterButtonColor(ContextCompat.getColor(context, laterButtonColor))
        }
        if (doneButtonColor != 0) {
            builder!!.doneButtonColor(ContextCompat.getColor(context, doneButtonColor))
        }
        if (agreeButtonColor != 0) {
            builder!!.agreeButtonColor(ContextCompat.getColor(context, agreeButtonColor))
        }
        if (messageBold) {
            builder!!.messageBold()
        }
        if (doneBold) {
            builder!!.doneBold()
        }
        if (laterBold) {
            builder!!.laterBold()
        }
        if (agreeBold) {
            builder!!.agreeBold()
        }
        if (avoidFirstDay) {
            builder!!.avoidFirstDay()
        }
        builder!!.message(message)
        if (ratingClickListener != null) {
            builder!!.listener(ratingClickListener!!)
        } else {
            // No listener supplied: register one that ignores all clicks
            builder!!.listener(object : RatingClickListener {
                override fun onAgreeButtonClick() {}
                override fun onLaterButtonClick() {}
                override fun onDoneButtonClick() {}
            })
        }
        builder!!.cancelable(cancelable)
        // The value is delayDuration times 1000, so the default of 5 is sent as 5000. The Int
        // product is not range-checked.
        builder!!.delay(delayDuration * 1000)
        // This is called only after every option above has been applied to the builder.
        builder!!.register()
    }

    /**
     * The value is stored without checks, so zero or a negative number reaches delay unchanged in
     * register.
     */
    fun setDelayDuration(delayDuration: Int) {
        this.delayDuration = delayDuration
    }

    fun setAgreeButtonResource(@DrawableRes agreeButtonResource: Int) {
        this.agreeButtonResource = agreeButtonResource
    }

    fun setLaterTextColor(@ColorRes laterTextColor: Int) {
        this.laterTextColor = laterTextColor
    }

    fun setDoneTextColor(@ColorRes doneTextColor: Int) {
        this.doneTextColor = doneTextColor
    }

    fun setAgreeTextColor(@ColorRes agreeTextColor: Int) {
        this.agreeTextColor = agreeTextColor
    }

    fun setBackgroundColor(@ColorRes backgroundColor: Int) {
        this.backgroundColor = backgroundColor
    }

    fun setMessageColor(@ColorRes messageColor: Int) {
        this.messageColor = messageColor
    }

    /**
     * Bold flags can only be switched on; nothing in this class clears them.
     */
    fun setDoneBold() {
        doneBold = true
    }

    fun setLaterBold() {
        laterBold = true
    }

    fun setLaterButtonColor(laterButtonColor: Int) {
        this.laterButtonColor = laterButtonColor
    }

    fun setDoneButtonColor(doneButtonColor: Int) {
        this.doneButtonColor = doneButtonColor
    }

    /**
     * Makes the next register call avoidFirstDay on the builder. Once set, the flag stays set for
     * every later register.
     */
    fun avoidFirstDay() {
        avoidFirstDay = true
    }
}
