// Stand-in for ironSource's IronSourceBannerLayout: the real view a banner is loaded into; it holds
// the banner's listener.
package com.ironsource.mediationsdk

import android.app.Activity
import android.widget.FrameLayout
import com.ironsource.mediationsdk.sdk.BannerListener

class IronSourceBannerLayout(activity: Activity, val size: ISBannerSize) : FrameLayout(activity) {
    var bannerListener: BannerListener? = null
}
