// Stand-in for Start.io's BannerStandard: the standard banner view (loads answer "no fill").
package com.startapp.sdk.ads.banner.bannerstandard

import android.content.Context
import com.startapp.sdk.ads.banner.BannerBase

class BannerStandard(context: Context) : BannerBase(context)
