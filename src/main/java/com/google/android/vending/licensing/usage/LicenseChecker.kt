package com.google.android.vending.licensing.usage

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.Log
import com.google.android.vending.licensing.AESObfuscator
import com.google.android.vending.licensing.LicenseCheckerCallback
import com.google.android.vending.licensing.ServerManagedPolicy
import java.security.SecureRandom

/**
 * This class is responsible for checking whether user has legal access to application thrugh Google Play.
 * This is done with the help of Google Licensing in Play Store.
 */
class LicenseChecker
/**
 * Class responsible for checking app access
 */
/**
 * Creates a new instance
 *
 * @param activity
 * @param allow callback when license allows to user and its app with access
 * @param dontAllow callback when access is not allowed, with the response code and whether it is 291
 * @param applicationError callback for application errors
 * @param base64PublicApiKey api key for validation of license
 */
    (
    activity: Activity,
    base64PublicApiKey: String,
    allow: (userComes: Int) -> Unit,
    dontAllow: (codeNoAccess: Int, isInList: Boolean) -> Unit,
    applicationError: (codeError: Int) -> Unit
) {

    //google licensing callback
    private var mLicenseCheckerCallback: LicenseCheckerCallback

    //class for checking policy for licensing
    private var mChecker: com.google.android.vending.licensing.LicenseChecker? = null

    //public key for licenseing
    private val BLANK = ""
    // Starts blank and is replaced in init before the checker is built, so the checker never
    // receives the blank value.
    private var BASE64_PUBLIC_KEY = BLANK

    //20 byte long random salt for the obfuscator
    private val SALT = getSalt()

    init {
        BASE64_PUBLIC_KEY = base64PublicApiKey
        Handler(Looper.getMainLooper())
        //Android ID is used as device identifier for the obfuscator
        val deviceId =
            Settings.Secure.getString(activity.contentResolver, Settings.Secure.ANDROID_ID)
        // The callback must exist before any checkAccess call, because doCheck passes this same
        // instance each time.
        mLicenseCheckerCallback = MyLicenseCheckerCallback(activity, allow, dontAllow, applicationError)
        mChecker = com.google.android.vending.licensing.LicenseChecker(
            activity,
            ServerManagedPolicy(activity, AESObfuscator(SALT, activity.packageName, deviceId)),
            BASE64_PUBLIC_KEY
        )

    }


    /**
     * Starting check for license
     */
    fun startCheck() {
        doCheck()
    }


    /**
     * Free resources used here
     */
    fun destroy() {
        // After this call, the checker is still referenced, so startCheck is not meant to follow
        // destroy.
        if (mChecker != null) {
            mChecker!!.onDestroy()
        }
    }


    /**
     * Method that MyLicenseCheckerCallback used for deciding
     */
    private fun doCheck() {
        if (mChecker != null) {
            // Results arrive later on the callback, not as a return value, so callers act only
            // inside allow, dontAllow or applicationError.
            mChecker!!.checkAccess(mLicenseCheckerCallback)
        }
    }

    /**
     * Get some random bytes to use for salt.
     *
     * @param length length of the salt
     * @return salt
     */
    private fun getSalt(length: Int = 20): ByteArray {
        // With the default length of 20, this fills 20 random bytes. It runs once per
        // LicenseChecker instance.
        val generator = SecureRandom()
        val salt = ByteArray(length)
        generator.nextBytes(salt)
        return salt
    }

    /**
     * Nested private callback class for checking licence feedbacks
     *
     * @param activity context
     * @param onAllow do the task for app user allowed
     * @param onNotAllow do the task for app user not allowed
     * @param onError do the task for error
     */
    private class MyLicenseCheckerCallback constructor(
        private val activity: Activity,
        private val onAllow: (license: Int) -> Unit,
        private val onNotAllow: (licenseNoAccess: Int, isInList: Boolean) -> Unit,
        private val onError: (Int) -> Unit
    ) : LicenseCheckerCallback {


        /**
         * If allow user
         *
         * @param code response code from the licensing service
         */
        override fun allow(code: Int) {

            // Every outcome is logged at error level before the finishing check, so it is still
            // logged when the activity is closing.
            logError("License Allow", code.toString())

            if (activity.isFinishing) {
                // If the activity is finishing, then do nothing.
                return
            }

            // Called only while the activity is not finishing, so the caller may touch its UI
            // here.
            onAllow(code)
        }


        /**
         * If dont allow user
         *
         * @param code response code from the licensing service
         */
        override fun dontAllow(code: Int) {

            logError("License Reason", code.toString())

            // The same guard as in allow. A finishing activity gets no callback at all, so the
            // caller cannot tell a denial from silence.
            if (activity.isFinishing) {
                // If the activity is finishing, then do nothing.
                return
            }

            // 291 corresponds to Policy.RETRY
            onNotAllow(code, code == 291)
        }


        /**
         * If have application error
         *
         * @param code error code from the licensing service
         */
        override fun applicationError(code: Int) {

            logError("License Error", code.toString())

            if (activity.isFinishing) {
                // If the activity is finishing, then do nothing.
                return
            }

            // The raw error code is passed on without interpretation; mapping it to a message is
            // left to the caller.
            onError(code)

        }

        /**
         * The tag is the outcome name and the message is the numeric code, for example "License
         * Reason" with "291".
         */
        private fun logError(tag: String, message: String) {
            Log.e(tag, message)
        }
    }
}
