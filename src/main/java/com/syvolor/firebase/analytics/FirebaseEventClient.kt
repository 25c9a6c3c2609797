/*
 * Turns ad, license and store check outcomes into named analytics events with fixed parameter
 * keys. Every event goes through the inherited log method. The companion object holds one shared
 * instance.
 */
package com.syvolor.firebase.analytics

import android.content.Context
import android.os.Bundle
import androidx.annotation.Keep

@Keep
class FirebaseEventClient(context: Context): FirebaseAnalyticsApp(context) {
    companion object {
        private var firebaseEventClient: FirebaseEventClient? = null
        /**
         * Builds the instance only on the first call, from that call's context. Contexts passed
         * later are ignored.
         */
        fun getInstance(context: Context): FirebaseEventClient {
            if (firebaseEventClient == null) {
                firebaseEventClient = FirebaseEventClient(context)
            }
            return firebaseEventClient!!
        }
    }

    /**
     * Adds nothing to the base destroy, which is empty.
     */
    override fun destroy() {
        super.destroy()
    }

    /**
     * Each argument is stored as a string under a fixed key, so eventType alone decides the event
     * name.
     */
    fun logAdEvent(eventType: String, pageName: String, adClient: String, adName: String, adPosition: String, eventAction: String) {
        val bundle = Bundle()
        bundle.putString("page_name", pageName)
        bundle.putString("ad_client", adClient)
        bundle.putString("ad_name", adName)
        bundle.putString("ad_position", adPosition)
        bundle.putString("event_action", eventAction)
        log(eventType, bundle)
    }

    /**
     * Uses the same five keys as logAdEvent, plus error_code and error_message.
     */
    fun logAdErrorEvent(eventType: String, pageName: String, adClient: String, adName: String, adPosition: String, eventAction: String, errorCode: String, errorMessage: String) {
        val bundle = Bundle()
        bundle.putString("page_name", pageName)
        bundle.putString("ad_client", adClient)
        bundle.putString("ad_name", adName)
        bundle.putString("ad_position", adPosition)
        bundle.putString("event_action", eventAction)
        bundle.putString("error_code", errorCode)
        bundle.putString("error_message", errorMessage)
        log(eventType, bundle)
    }

    /**
     * The three app_license methods differ only in event_action. The allow and dont_allow events
     * carry policy_code, while the error event carries its code under error_code.
     */
    fun logAppLicenseAllowEvent(policyCode: String) {
        val bundle = Bundle()
        bundle.putString("event_action", "allow")
        bundle.putString("policy_code", policyCode)
        log("app_license", bundle)
    }

    fun logAppLicenseDontAllowEvent(policyCode: String) {
        val bundle = Bundle()
        bundle.putString("event_action", "dont_allow")
        bundle.putString("policy_code", policyCode)
        log("app_license", bundle)
    }

    fun logAppLicenseErrorEvent(errorCode: String) {
        val bundle = Bundle()
        bundle.putString("event_action", "error_code")
        bundle.putString("error_code", errorCode)
        log("app_license", bundle)
    }

    /**
     * store_check events carry only event_action: allow here and dont_allow below.
     */
    fun logStoreAllowEvent() {
        val bundle = Bundle()
        bundle.putString("event_action", "allow")
        log("store_check", bundle)
    }

    fun logStoreDontAllowEvent() {
        val bundle = Bundle()
        bundle.putString("event_action", "dont_allow")
        log("store_check", bundle)
    }

}
