/*
 * Stateless Android UI helpers for screen measurement, full-screen mode, view inflation, styling
 * of text, margins, colors and gravity, hiding the keyboard and RecyclerView setup, plus companion
 * helpers for delayed main-thread work and restoring an activity's title. Each method acts
 * directly on the activity or view passed in, and no state is kept between calls. Several methods
 * check AndroidAPI flags to choose between a current platform call and its deprecated predecessor.
 */
package com.syvolor.common.attrs

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.text.InputFilter
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.syvolor.common.listener.ActionPerformer
import com.syvolor.values.AndroidAPI

class Tools {

  /**
   * Returns height first, then width, e.g. a 1080x2340 portrait screen yields [2340, 1080]. If
   * activity.display is null on the newer branch, the metrics stay zero and the result is [0, 0].
   */
  fun getScreenSize(activity: Activity): IntArray {
    val dm = DisplayMetrics()
    if (AndroidAPI.IS_ABOVE_Q) {
      // getRealMetrics reports the full display size, including areas under system bars.
      activity.display?.getRealMetrics(dm)
    } else {
      @Suppress("deprecation") activity.windowManager.defaultDisplay.getMetrics(dm)
    }
    return intArrayOf(dm.heightPixels, dm.widthPixels)
  }

  /**
   * To remove status bar and set full screen programmatically
   */
  fun forceFullScreen(activity: Activity) {
    // Any exception is swallowed, so the window may be left only partly changed.
    try {
      if (AndroidAPI.IS_ABOVE_Q) {
        // Turning off decor fitting lets content draw behind the hidden bars; swiping brings them
        // back only temporarily.
        WindowCompat.setDecorFitsSystemWindows(activity.window, false)
        WindowInsetsControllerCompat(activity.window, activity.window.decorView.rootView).apply {
          hide(WindowInsetsCompat.Type.systemBars())
          systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        }
      } else {
        activity.window.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        val decorView = activity.window.decorView
        @Suppress("deprecation")
        val flags = decorView.systemUiVisibility or
            View.SYSTEM_UI_FLAG_LOW_PROFILE or
            View.SYSTEM_UI_FLAG_FULLSCREEN or
            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        @Suppress("deprecation") decorView.systemUiVisibility =
          if (AndroidAPI.IS_ABOVE_JELLYBEAN_3) flags or
              View.SYSTEM_UI_FLAG_IMMERSIVE or
              View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
          else flags
      }
    } catch (_: Exception) {
    }
  }

  fun getInflater(context: Context): LayoutInflater {
    return context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
  }
  /**
   * With attachToRoot false, root only supplies layout params, and the caller must add the
   * returned view itself.
   */
  fun inflateView(
    context: Context,
    @LayoutRes id: Int,
    root: ViewGroup?
  ): View {
    return getInflater(context).inflate(id, root, false)
  }

  fun inflateView(
    inflater: LayoutInflater,
    @LayoutRes id: Int,
    root: ViewGroup?
  ): View {
    return inflater.inflate(id, root, false)
  }

  /**
   * getDimension already returns scaled pixels, so the PX unit stops the size from being scaled a
   * second time.
   */
  fun setTextSize(text: TextView, @DimenRes id: Int) {
    text.setTextSize(
      TypedValue.COMPLEX_UNIT_PX, text.resources
        .getDimension(id)
    )
  }

  /**
   * toInt truncates, so 10.7px becomes 10.
   */
  fun getSizeFromDimen(context: Context, @DimenRes id: Int): Int {
    return context.resources.getDimension(id).toInt()
  }

  fun setMarginBottom(view: View, margin: Int) {
    // The cast throws ClassCastException unless the view's layout params are MarginLayoutParams.
    val marginParams = view.layoutParams as ViewGroup.MarginLayoutParams
    marginParams.bottomMargin = margin
    view.requestLayout()
  }

  fun setMarginRight(view: View, margin: Int) {
    val marginParams = view.layoutParams as ViewGroup.MarginLayoutParams
    marginParams.rightMargin = margin

    // Setting marginEnd as well as rightMargin makes the margin apply to end-relative layouts too.
    if (AndroidAPI.IS_ABOVE_JELLYBEAN_1) {
      marginParams.marginEnd = margin
    }
    view.requestLayout()
  }

  fun setPadding(view: View, left: Int, top: Int, right: Int, bottom: Int) {
    view.setPadding(left, top, right, bottom)
    view.requestLayout()
  }

  fun setTextColor(textView: TextView, @ColorRes color: Int) {
    textView.setTextColor(ContextCompat.getColor(textView.context, color))
  }

  fun setTextColor(text: TextView, color: String) {
    // parseColor accepts strings such as "#FF0000" and throws IllegalArgumentException on text it
    // cannot parse.
    text.setTextColor(Color.parseColor(color))
  }

  fun setHintColor(textView: TextView, @ColorRes color: Int) {
    textView.setHintTextColor(ContextCompat.getColor(textView.context, color))
  }

  fun changeProgressColor(progress: ProgressBar, @ColorRes id: Int) {
    if (AndroidAPI.IS_ABOVE_PIE) {
      // SRC_IN keeps the drawable's alpha shape but replaces its color with the resource color.
      progress.indeterminateDrawable.colorFilter = BlendModeColorFilter(
        ContextCompat.getColor(progress.context, id),
        BlendMode.SRC_IN
      )
    } else {
      progress.indeterminateDrawable.setColorFilter(
        ContextCompat.getColor(progress.context, id),
        PorterDuff.Mode.SRC_IN
      )
    }
    // The tint list colors the determinate progress bar, while the filter above covers only the
    // indeterminate drawable.
    if (AndroidAPI.IS_ABOVE_KITKAT_2) {
      progress.progressTintList = ColorStateList.valueOf(
        ContextCompat.getColor(
          progress.context, id
        )
      )
    }
  }

  fun setTintOnImageView(imageView: ImageView, @ColorRes id: Int) {
    imageView.setColorFilter(ContextCompat.getColor(imageView.context, id))
  }

  fun setBoldText(textView: TextView) {
    textView.setTypeface(textView.typeface, Typeface.BOLD)
  }

  fun setItalicText(textView: TextView) {
    textView.setTypeface(textView.typeface, Typeface.ITALIC)
  }

  fun setMaxLength(textview: TextView, length: Int) {
    // Replaces every existing input filter on the view with this single length filter.
    val fArray = arrayOfNulls<InputFilter>(1)
    fArray[0] = InputFilter.LengthFilter(length)
    textview.filters = fArray
  }

  fun setMaxNumberOfLines(textView: TextView, num: Int) {
    textView.maxLines = num
  }

  fun setTextViewGravity(textView: TextView, gravity: Int) {
    textView.gravity = gravity
  }

  /**
   * One flag drives keyboard focus, touch-mode focus and clickability together.
   */
  fun setViewFocusable(v: View, focusable: Boolean) {
    v.isFocusable = focusable
    v.isFocusableInTouchMode = focusable
    v.isClickable = focusable
  }

  fun setTextViewBackgroundResource(textView: TextView, @DrawableRes id: Int) {
    textView.setBackgroundResource(id)
  }

  fun setTextViewMinimumHeight(textView: TextView, @DimenRes dimen: Int) {
    textView.minHeight = getSizeFromDimen(textView.context, dimen)
  }

  fun showHtmlOnTextView(tv: TextView, htmlText: String?) {
    if (AndroidAPI.IS_ABOVE_MARSHMALLOW)
      tv.text = Html.fromHtml(htmlText, Html.FROM_HTML_MODE_COMPACT)
    else @Suppress("deprecation") tv.text = Html.fromHtml(htmlText)
  }

  fun setLayoutGravity(v: View, gravity: Int) {
    // The cast throws unless the view sits in a LinearLayout, or otherwise carries LinearLayout
    // params.
    val layoutParams = v.layoutParams as LinearLayout.LayoutParams
    layoutParams.gravity = gravity
    v.invalidate()
  }

  fun hideKeyboard(activity: Activity) {
    // A safe cast is used, so if the service cannot be cast, the method does nothing.
    val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager

    //Find the currently focused view, so we can grab the correct window token from it.
    var view = activity.currentFocus
    //If no view currently has focus, create a new one, just so we can grab a window token from it
    if (view == null) {
      view = View(activity)
    }
    imm?.hideSoftInputFromWindow(view.windowToken, 0)
  }

  /**
   * Height comes before width in the parameters, unlike most Android APIs.
   */
  fun setHeightWidth(height: Int, width: Int, v: View) {
    v.layoutParams.apply {
      this.width = width
      this.height = height
    }
    v.invalidate()
  }

  fun setViewGravity(view: View, gravity: Int) {
    (view.layoutParams as LinearLayout.LayoutParams).apply {
      this.gravity = gravity
    }
    view.invalidate()
  }

  fun linearRecyclerLayoutManager(
    recycler: RecyclerView, isHorizontal: Boolean
  ): LinearLayoutManager {
    // reverseLayout is false, so items start from the top or left edge.
    val layoutManager =
      LinearLayoutManager(
        recycler.context,
        if (isHorizontal) RecyclerView.HORIZONTAL else RecyclerView.VERTICAL,
        false
      )
    // The manager is attached here before it is returned, so callers need not set it again.
    recycler.layoutManager = layoutManager
    layoutManager.setSmoothScrollbarEnabled(true)
    return layoutManager
  }

  companion object{
    /**
     * The callback is always posted to the main looper, whatever thread calls this. delay is in
     * milliseconds, and a null performer makes the post a no-op.
     */
    fun executeHandler(performer: ActionPerformer?, delay: Int){
      Handler(Looper.getMainLooper()).postDelayed({
        performer?.perform()
      }, delay.toLong())
    }

    fun resetActivityTitle(activity: Activity) {
      try {
        val activityInfo = activity.packageManager
          .getActivityInfo(activity.componentName, PackageManager.GET_META_DATA)
        // A labelRes of 0 means no string resource label is declared for the activity, so the
        // current title is kept.
        if (activityInfo.labelRes != 0) activity.setTitle(activityInfo.labelRes)
      } catch (fail: PackageManager.NameNotFoundException) {
        fail.printStackTrace()
      }
    }
  }
}
