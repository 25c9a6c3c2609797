/*
 * Plays view animations loaded from resources and gives views a foreground, a ripple background or
 * a plain background. setForegroundOnView chooses among these by which argument is nonzero,
 * treating zero as absent.
 */
package com.syvolor.common.transition

import android.content.res.ColorStateList
import android.graphics.drawable.RippleDrawable
import android.view.View
import android.view.animation.AnimationUtils
import androidx.annotation.AnimRes
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.syvolor.values.AndroidAPI

class Transitions {

	fun startTransition(v: View, @AnimRes animRes: Int) {
		v.startAnimation(AnimationUtils.loadAnimation(v.context, animRes))
	}

	/**
	 * A nonzero foregroundRes wins and leaves the background as it is; otherwise a nonzero
	 * rippleColor sets the ripple. When the flag is false, only backgroundRes is used.
	 */
	fun setForegroundOnView(view: View, @DrawableRes foregroundRes: Int, @ColorInt rippleColor: Int, @DrawableRes backgroundRes: Int) {
		if (AndroidAPI.IS_ABOVE_LOLLIPOP_2) {
			if (foregroundRes != 0)
				view.foreground = ContextCompat.getDrawable(view.context, foregroundRes)
			else if (rippleColor != 0) {
				// The ripple replaces the whole background, drawing backgroundRes (if any) as its
				// content with no mask.
				view.background = RippleDrawable(getPressedState(rippleColor),
						if (backgroundRes != 0) ContextCompat.getDrawable(view.context, backgroundRes) else null, null)
			}
		} else {
			if (backgroundRes != 0)
				view.setBackgroundResource(backgroundRes)
		}
	}

	private fun getPressedState(color: Int): ColorStateList {
		// A single empty state set matches every state, so the ripple always uses this color.
		return ColorStateList(arrayOf(intArrayOf()), intArrayOf(color))
	}
}
