/*
 * These are callbacks for the agree, later and done buttons.
 */
package com.syvolor.rating

interface RatingClickListener {
    fun onAgreeButtonClick()
    fun onLaterButtonClick()
    fun onDoneButtonClick()
}
