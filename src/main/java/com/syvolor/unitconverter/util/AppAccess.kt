/*
 * Casts the activity's application to App; any other Application class throws ClassCastException.
 */
package com.syvolor.unitconverter.util

import android.app.Activity
import com.syvolor.unitconverter.App

fun getApp(activity: Activity): App = activity.application as App
