/*
 * Shows Qureka ads either as an inline banner or inside a dialog. Load, click and failure events
 * are logged to Firebase analytics under "qureka" and passed on to the caller's listener.
 * getBannerAd puts a new QurekaBanner into the caller's container and loads it at once. loadDialog
 * hands its configuration to a QurekaDialog, then sets up and loads the ad view only inside the
 * callback that receives it.
 */
package com.syvolor.ads.provider

import android.app.Activity
import com.syvolor.ads.listener.BannerAdsListener
import com.syvolor.ads.sdk.qureka.listener.QurekaBannerListener
import com.syvolor.ads.sdk.qureka.view.QurekaBanner
import com.syvolor.ads.sdk.qureka.view.QurekaDialog
import com.syvolor.ads.ui.config.multiple.AdMultipleStyleHolder
import com.syvolor.ads.ui.config.single.AdBannerConfigHolder
import com.syvolor.ads.ui.config.single.AdDialogConfigHolder
import com.syvolor.ads.util.item.AdObject
import com.syvolor.ads.util.item.BannerAdObjectProvider
import com.syvolor.common.attrs.Tools
import com.syvolor.common.util.Logger
import com.syvolor.firebase.analytics.FirebaseEventClient

object QurekaAdProvider {
	// region Banner Ad
	fun getBannerAd(
			activity: Activity,
			listener: BannerAdsListener?,
			adObject: BannerAdObjectProvider,
			config: AdBannerConfigHolder
	): AdObject {
		val adSize = config.adSize
		val adName = config.adName
		val adPosition = config.adPosition
		val pageName = config.pageName

		val adView = QurekaBanner(activity)
		// The container is emptied before the new view goes in, so a repeated call replaces the
		// earlier banner. The view is attached before its unit and size are set.
		adObject.body.removeAllViews()
		adObject.body.addView(adView)
		// The unit comes from config.placementId; this method takes no separate id argument.
		adView.setAdUnit(config.placementId)
		adView.setAdSize()

		if (listener !== null) {
			// The listener is registered before loadAd, so this load's outcome reaches it. With a
			// null listener, nothing is logged to analytics.
			adView.setListener(object : QurekaBannerListener {
				override fun onLoaded() {

					FirebaseEventClient.getInstance(activity).logAdEvent(
							adSize.eventTag, pageName, "qureka", adName,
							adPosition, "loaded"
					)

					listener.onLoaded()
				}

				override fun onClicked() {

					FirebaseEventClient.getInstance(activity).logAdEvent(
							adSize.eventTag, pageName, "qureka", adName,
							adPosition, "clicked"
					)

					listener.onClicked()
					// Only the inline banner hides on click; the dialog path below reports clicks
					// without calling hideLayout.
					adObject.hideLayout(config.hideOnClick)
				}

				override fun onLoadFailed(error: String) {

					FirebaseEventClient.getInstance(activity).logAdErrorEvent(
							adSize.eventTag, pageName, "qureka", adName, adPosition,
							"error", "", error
					)

					Logger.logError("Banner Error", "Message: ${error}, Code: ")
					listener.onError("", error)
				}
			})
		}
		adView.loadAd()
		return AdObject(adView)
	}
	// endregion

	// region Dialog
	fun loadDialog(
			activity: Activity,
			tools: Tools,
			listener: BannerAdsListener?,
			config: AdDialogConfigHolder,
			style: AdMultipleStyleHolder,
			onClosed: (() -> Unit)?
	) {
		// onClosed is passed to QurekaDialog unchanged. The lambda receives the ad view from
		// QurekaDialog, and all listener setup and loading below happens inside it.
		QurekaDialog(activity, tools, onClosed).loadAd(config, style, { adView ->
			val adSize = config.adSize
			val adName = config.adName
			val pageName = config.pageName
			// Shared by the load and failure callbacks, so only the first of loaded or failed
			// reaches analytics and the listener; every click is reported.
			var callListener = true
			if (listener != null) {
				adView.setListener(object : QurekaBannerListener {
					override fun onLoaded() {
						if (callListener) {
							callListener = false
							// Dialog events send an empty position, since no position is read from
							// the dialog config.
							FirebaseEventClient.getInstance(activity).logAdEvent(
									adSize.eventTag, pageName, "qureka", adName,
									"", "loaded"
							)
							listener.onLoaded()
						}
					}

					override fun onClicked() {
						FirebaseEventClient.getInstance(activity).logAdEvent(
								adSize.eventTag, pageName, "qureka", adName,
								"", "clicked"
						)
						listener.onClicked()
					}

					override fun onLoadFailed(error: String) {
						if (callListener) {
							callListener = false
							FirebaseEventClient.getInstance(activity).logAdErrorEvent(
									adSize.eventTag, pageName, "qureka", adName, "",
									"error", "", error
							)
							Logger.logError("Banner Error", "Message: ${error}, Code: ")
							listener.onError("", error)
						}
					}
				})
			}
			// The ad loads whether or not a listener was set, so with a null listener it still
			// loads but reports nothing.
			adView.loadAd()
		})
	}
	// endregion
}
