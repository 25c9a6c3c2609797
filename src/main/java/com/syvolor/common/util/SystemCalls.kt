/*
 * Answers device and package questions: whether another package is installed and enabled, whether
 * this app came from an accepted installer, and what OS level, device name and screen size to
 * report. checkAccess runs the install check before the enabled check. onPostStoreVersionCheck
 * reports through a listener rather than a return value. getDeviceInfoForMail combines deviceOS
 * and deviceName with a screen size from Tools.
 */
package com.syvolor.common.util

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.widget.Toast
import com.syvolor.common.R
import com.syvolor.common.attrs.Tools
import com.syvolor.common.listener.StoreVersionListener
import com.syvolor.values.AndroidAPI
import java.util.Locale

class SystemCalls {

    /**
     * A null name returns false without querying the package manager. Otherwise only a
     * NameNotFoundException turns the result false.
     */
    fun appInstalledOrNot(packageName: String?, context: Context): Boolean {
        val pm = context.packageManager
        var appInstalled = false
        if (packageName != null) {
            try {
                pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES)
                appInstalled = true
            } catch (e: PackageManager.NameNotFoundException) {
                appInstalled = false
            }
        }
        return appInstalled
    }


    /**
     * A package that is not found counts as disabled, so callers that need to tell missing from
     * disabled call appInstalledOrNot first.
     */
    fun appEnabledOrNot(packageName: String, context: Context): Boolean {
        val pm = context.packageManager
        return try {
            pm.getApplicationInfo(packageName, 0).enabled
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }


    /**
     * Returns true only for an installed and enabled package. The toast text replaces the literal
     * X in the resource string with appName. Any exception yields false.
     */
    fun checkAccess(context: Context, packageName: String, appName: String, showToast: Boolean): Boolean {
        try {
            if (appInstalledOrNot(packageName, context)) {
                if (appEnabledOrNot(packageName, context.applicationContext))
                    return true
                else {
                    if (showToast)
                        Toast.makeText(context, context.getString(R.string.s_please_enable_x)
                            .replace("X", appName), Toast.LENGTH_SHORT).show()
                }
            } else {
                if (showToast)
                    Toast.makeText(context, context.getString(R.string.s_please_install_x)
                        .replace("X", appName), Toast.LENGTH_SHORT).show()
            }
            return false
        } catch (e: Exception) {
            return false
        }
    }

    val CHROME = "com.android.chrome"


    companion object {
        /**
         * Calls exactly one listener method: success returns early, and every other path,
         * including a thrown exception, ends in onFailure.
         */
        fun onPostStoreVersionCheck(context: Context, vendorList: ArrayList<String>, storeVersionListener: StoreVersionListener) {
            try{
                val packageManager = context.packageManager
                var vendorName: String? = null
                var storeVersion = 0
                if (packageManager != null) {
                    // From Q on, the installer name may be null. Before Q, a null name becomes the
                    // empty string.
                    if (AndroidAPI.IS_ABOVE_Q) {
                        vendorName = packageManager.getInstallSourceInfo(context.packageName)
                            .installingPackageName
                    } else {
                        vendorName = packageManager.getInstallerPackageName(context.packageName)?.trim()?.toString() ?: ""
                    }
                }
                // An empty vendor list accepts any name except the empty string. A non-empty list
                // needs a non-null name it contains: list [a.store] with name a.store succeeds.
                if (vendorList.isEmpty()) {
                    if (vendorName != "")
                        storeVersion = 1
                } else {
                    if (vendorName != "" && vendorName!= null && vendorList.contains(vendorName))
                        storeVersion = 1
                }
                if (storeVersion == 1) {
                    storeVersionListener.onSuccess()
                    return
                }
            }catch (e: Exception) {
                // reported as failure below
            }
            storeVersionListener.onFailure()
        }
    }

    val deviceOS : String
        get()  = Build.VERSION.SDK_INT.toString()

    val deviceName : String
        get()  {
            val manufacturer = Build.MANUFACTURER
            val model = Build.MODEL
            // Avoids repeating the maker: manufacturer acme with model acme X1 gives Acme X1, and
            // model Z5 gives Acme Z5.
            return if (model.lowercase(Locale.getDefault()).startsWith(manufacturer.lowercase(Locale.getDefault()))) {
                capitalize(model)
            } else {
                capitalize(manufacturer) + " " + model
            }
        }

    /**
     * Upper-cases only the first character. Null or empty input gives an empty string.
     */
    private fun capitalize(s: String?): String {
        if (s == null || s.isEmpty()) return ""
        val first = s[0]
        return if (Character.isUpperCase(first)) s else Character.toUpperCase(first).toString() + s.substring(1)
    }

    /**
     * Builds a text block with the OS, device and resolution lines, e.g. resolution "2340x1080"
     * (height first). It assumes getScreenSize returns at least two values.
     */
    fun getDeviceInfoForMail(tools: Tools, activity: Activity) : String
    {
        val devicePixels = tools.getScreenSize(activity)

        //@formatter:off
        return activity.getString(R.string.s_dont_delete) +
                "\n"+activity.getString(R.string.s_os)+" " + deviceOS +
                "\n"+activity.getString(R.string.s_device)+" " + deviceName +
                "\n"+activity.getString(R.string.s_resolution)+" " + devicePixels[0] + "x" + devicePixels[1]+ "\n"
        //@formatter:on
    }
}
