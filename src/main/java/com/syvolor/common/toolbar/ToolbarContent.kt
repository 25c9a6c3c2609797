/*
 * Binds an AppCompatActivity's toolbar. The constructor finds the toolbar and its inner container,
 * installs the toolbar as the support action bar, shows the up arrow if asked, and applies default
 * title and subtitle styles. Later calls restyle the toolbar, set its title, send the home item to
 * back handling and append views to the container, which ToolbarSubContent fills. Build it after
 * the layout is set, because the lookups run in init.
 */
package com.syvolor.common.toolbar

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.annotation.StyleRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.syvolor.common.R

/**
 * The activity layout must contain x_toolbar and x_toolbar_container, or findViewById fails here.
 */
class ToolbarContent(private val activity: AppCompatActivity, displayHomeAsUp: Boolean) {

    val toolbar: Toolbar

    val container: LinearLayout

    init {
        toolbar = activity.findViewById(R.id.x_toolbar)
        // The container is looked up inside the toolbar, not across the whole activity.
        container = toolbar.findViewById(R.id.x_toolbar_container)
        activity.setSupportActionBar(toolbar)
        if (displayHomeAsUp && activity.supportActionBar != null) {
            activity.supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        }
        // Default text styles; setAttributes can replace them later.
        toolbar.setTitleTextAppearance(activity, R.style.AppTheme_Toolbar_TitleText)
        toolbar.setSubtitleTextAppearance(activity, R.style.AppTheme_Toolbar_Subtitle)
    }

    fun setAttributes(@ColorRes backgroundColorRes: Int,
                      @StyleRes titleStyleRes: Int,
                      @StyleRes subTitleStyleRes: Int,
                      @ColorRes iconColorRes: Int) {
        toolbar.setBackgroundColor(ContextCompat.getColor(activity, backgroundColorRes))
        toolbar.setTitleTextAppearance(activity, titleStyleRes)
        toolbar.setSubtitleTextAppearance(activity, subTitleStyleRes)
        // The tint is skipped when the toolbar has no navigation icon or when iconColorRes is 0.
        // Otherwise the filter is set on the navigation drawable itself.
        if (toolbar.navigationIcon != null && iconColorRes != 0) {
            toolbar.navigationIcon!!.colorFilter = PorterDuffColorFilter(
                ContextCompat.getColor(toolbar.context, iconColorRes),
                PorterDuff.Mode.SRC_ATOP)
        }
    }

    fun performBackButton(item: MenuItem): Boolean {
        // The home (up) item is consumed after activity.onBackPressed; any other item is handed to
        // activity.onOptionsItemSelected and its result is returned.
        return if (item.itemId == android.R.id.home) {
            activity.onBackPressed()
            true
        } else {
            activity.onOptionsItemSelected(item)
        }
    }

    fun setTitle(@StringRes titleRes: Int) {
        // The title is set on both the action bar and the toolbar.
        if (activity.supportActionBar != null) activity.supportActionBar!!.setTitle(titleRes)
        toolbar.setTitle(titleRes)
    }

    fun addViewsInContainer(view: View?) {
        // Each view is appended after those already there, so call order sets the order of items.
        container.addView(view)
    }
}
