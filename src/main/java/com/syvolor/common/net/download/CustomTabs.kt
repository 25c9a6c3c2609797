/*
 * Opens URLs for the user. At construction it builds a Chrome Custom Tabs intent with optional
 * toolbar colors, but only when SystemCalls reports access to its CHROME target. openTab launches
 * that intent from an Activity, or falls back to a system chooser for an ACTION_VIEW intent. Any
 * failure, including a null URL, ends in the same wrong-URL toast rather than an exception
 * reaching the caller.
 */
package com.syvolor.common.net.download

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.annotation.ColorRes
import androidx.browser.customtabs.CustomTabColorSchemeParams
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import com.syvolor.common.R
import com.syvolor.common.util.SystemCalls
import com.syvolor.common.util.showToast

open class CustomTabs(
    context: Context,
    private val systemCalls: SystemCalls,
    @ColorRes private val toolbarColor: Int,
    @ColorRes private val toolbarSecondaryColor: Int
) {

    /**
     * Stays null when the Chrome check fails, which sends every openTab call to the chooser
     * fallback.
     */
    private var customTabsIntent: CustomTabsIntent? = null

    init {
        initBrowser(context)
    }

    private fun initBrowser(context: Context) {
        if (systemCalls.checkAccess(context, systemCalls.CHROME, "", false)) {
            val builder = CustomTabsIntent.Builder()
            val paramsBuilder = CustomTabColorSchemeParams.Builder()
            // A color resource of 0 means no color was given, so the toolbar keeps its default;
            // resolving resource 0 would throw.
            if (toolbarColor != 0) paramsBuilder.setToolbarColor(ContextCompat.getColor(context, toolbarColor))
            if (toolbarSecondaryColor != 0) paramsBuilder.setSecondaryToolbarColor(ContextCompat.getColor(context, toolbarSecondaryColor))
            builder.setDefaultColorSchemeParams(paramsBuilder.build())
            builder.setShowTitle(true)
            builder.setShareState(CustomTabsIntent.SHARE_STATE_ON)
            customTabsIntent = builder.build()
        }
    }

    /**
     * Custom Tabs launch only when the context is an Activity; any other context, such as an
     * application context, goes to the chooser. A null url is turned into a NullPointerException
     * so that it reaches the toast path.
     */
    fun openTab(context: Context, url: String?) {
        try {
            url?.let {
                (context as? Activity)?.let { activity ->
                    customTabsIntent?.let { tabsIntent ->
                        tabsIntent.launchUrl(activity, Uri.parse(url))
                    } ?: openInDefaultBrowser(activity, url)
                } ?: openInDefaultBrowser(context, url)
            } ?: run { throw NullPointerException() }
        } catch (e: NullPointerException) {
            context.showToast(R.string.s_oops_something_wrong_with_the_url)
        } catch (e: ActivityNotFoundException) {
            context.showToast(R.string.s_oops_something_wrong_with_the_url)
        } catch (e: Exception) {
            context.showToast(R.string.s_oops_something_wrong_with_the_url)
        }
    }

    /**
     * Both the view intent and the chooser carry FLAG_ACTIVITY_NEW_TASK, so starting them from a
     * non-Activity context works.
     */
    private fun openInDefaultBrowser(context: Context, url: String) {
        val defaultBrowser = Intent(Intent.ACTION_VIEW)
        defaultBrowser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        defaultBrowser.setData(Uri.parse(url))
        val chooser = Intent.createChooser(defaultBrowser, context.getString(R.string.s_choose_one))
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(chooser)
    }
}
