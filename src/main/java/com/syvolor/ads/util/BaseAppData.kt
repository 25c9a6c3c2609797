/*
 * Holds per-app ad, promotion and policy settings. Constructor flags set shared static switches
 * and the app-wide log toggle. Start.io values are read from and written to a private
 * SharedPreferences file named after the app id. Each getter wraps its preference read in
 * try/catch and falls back to a fixed default, and some values also depend on the subclass's
 * isReleaseModeEnabled. Plain fields hold promotion, update, policy and vendor data, and
 * getAdStyle returns one style holder per AdSize.
 */
package com.syvolor.ads.util

import android.content.Context
import android.content.SharedPreferences
import com.syvolor.ads.ui.config.multiple.AdMultipleStyleHolder
import com.syvolor.ads.util.AdEnum.AdSize
import com.syvolor.common.preference.PrefParser
import com.syvolor.common.util.Logger
import com.syvolor.values.model.AppModel

abstract class BaseAppData(
    context: Context,
    appId: String,
    enableLog: Boolean,
    facebook: Boolean = true,
    showStartIo: Boolean = true,
    appLovin: Boolean = true
) : PrefParser() {

    /**
     * FACEBOOK and APP_LOVIN are static, so each new instance's init block overwrites them for
     * every caller of these getters.
     */
    companion object {
        private var FACEBOOK = true
        private var APP_LOVIN = true

        fun getFACEBOOK() = FACEBOOK

        fun getAPP_LOVIN() = APP_LOVIN
    }

    var isLicenseCheck = false
    var isMandatoryUpdate = false
    var isStoreCheck = false
    var promoteIsVisible = false

    var showStartIoInterstitialAdOnBackPress: Boolean = false
        get() {
            // This reads true only when release mode is on and the stored field is true. A value
            // set outside release mode has no visible effect until release mode is enabled.
            return isReleaseModeEnabled() && field
        }

    /**
     * For appId "demo" the file name becomes "demo-Pref", so each app id gets its own preference
     * file.
     */
    private val prefName = "$appId-Pref"
    protected val prefs: SharedPreferences = context.getSharedPreferences(prefName, Context.MODE_PRIVATE)
    /**
     * One editor is created here and shared by every setter below.
     */
    protected val prefsEditor: SharedPreferences.Editor = prefs.edit()

    private val START_IO_SPLASH_DISABLED = "start_io_splash_disabled"
    private val START_IO_RETURN_ENABLED = "start_io_return_enabled"
    private val START_IO_AUTOSTITIAL_SEC_GAP = "start_io_autostitial_sec_gap"
    private val START_IO_AUTOSTITIAL_ACT_GAP = "start_io_autostitial_act_gap"
    private val MARKER_IMAGE = "markerImage"

    val startIOSplashDisabled: Boolean get() {
        return try {
            // Outside release mode, or when the read throws, this reports disabled (true). In
            // release mode a missing key also defaults to true.
            if (isReleaseModeEnabled()) {
                prefs.getBoolean(START_IO_SPLASH_DISABLED, true)
            } else {
                true
            }
        } catch (e: Exception) {
            true
        }
    }

    fun setStartIOSplashDisabled(disabled: Boolean) {
        saveBool(prefsEditor, START_IO_SPLASH_DISABLED, disabled)
    }

    val startIOReturnAdEnabled: Boolean get() {
        return try {
            // A missing key or a failed read yields false.
            prefs.getBoolean(START_IO_RETURN_ENABLED, false)
        } catch (e: Exception) {
            false
        }
    }

    fun setStartIOReturnAdEnabled(enabled: Boolean) {
        saveBool(prefsEditor, START_IO_RETURN_ENABLED, enabled)
    }

    val startIOAutostitialSecondGap: Int get() {
        return try {
            // Both gap values fall back to 0 when the key is unset or the read throws.
            prefs.getInt(START_IO_AUTOSTITIAL_SEC_GAP, 0)
        } catch (e: Exception) {
            0
        }
    }

    fun setStartIOAutostitialSecondGap(gap: Int) {
        saveInt(prefsEditor, START_IO_AUTOSTITIAL_SEC_GAP, gap)
    }

    val startIOAutostitialActivityGap: Int get() {
        return try {
            prefs.getInt(START_IO_AUTOSTITIAL_ACT_GAP, 0)
        } catch (e: Exception) {
            0
        }
    }

    fun setStartIOAutostitialActivityGap(gap: Int) {
        saveInt(prefsEditor, START_IO_AUTOSTITIAL_ACT_GAP, gap)
    }

    var promoteAppIcon = ""
    var promoteAppPackage = ""
    var latestVersion = ""
    var changes = ""
    val appList = ArrayList<AppModel>()

    var privacy = ""
    var terms = ""
    val vendors = ArrayList<String>()

    val ad_all_style_holder = AdMultipleStyleHolder()
    val ad_banner_style_holder = AdMultipleStyleHolder()
    private val ad_medium_banner_style_holder = AdMultipleStyleHolder()
    val ad_rectangle_banner_style_holder = AdMultipleStyleHolder()
    private val ad_rectangle_extended_banner_style_holder = AdMultipleStyleHolder()
    val ad_banner_extended_style_holder = AdMultipleStyleHolder()

    /**
     * The when covers every AdSize value. The MEDIUM_BANNER and RECTANGLE_BANNER_EXTENDED holders
     * are private, so this method is the only way to reach them.
     */
    fun getAdStyle(adSize: AdSize) = when (adSize) {
        AdSize.ALL -> ad_all_style_holder
        AdSize.BANNER -> ad_banner_style_holder
        AdSize.MEDIUM_BANNER -> ad_medium_banner_style_holder
        AdSize.RECTANGLE_BANNER -> ad_rectangle_banner_style_holder
        AdSize.RECTANGLE_BANNER_EXTENDED -> ad_rectangle_extended_banner_style_holder
        AdSize.SMALL_BANNER_EXTENDED -> ad_banner_extended_style_holder
    }

    abstract fun isReleaseModeEnabled(): Boolean

    /**
     * This block runs after the property initializers above, so prefs is already open. It sets the
     * static flags and the app-wide Logger switch.
     */
    init {
        FACEBOOK = facebook
        APP_LOVIN = appLovin
        Logger.enableLogPrintingForEntireApp = enableLog
    }

    var markerImageUrl: String get() = try {
        // A null stored string or a failed read becomes an empty string.
        prefs.getString(MARKER_IMAGE, "") ?: ""
    } catch (e: Exception) {
        ""
    }

    set(value) {
        // The setter writes through the shared editor and calls both apply and commit. Any
        // exception is caught and ignored, so a failed write gives no sign.
        try {
            prefsEditor.putString(MARKER_IMAGE, value)
            prefsEditor.apply()
            prefsEditor.commit()
        } catch (e: Exception) {
        }
    }

}
