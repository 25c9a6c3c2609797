// Stand-in for Start.io's Banner: the banner type that tells why its load failed.
package com.startapp.sdk.ads.banner

import android.content.Context

open class Banner(context: Context) : BannerBase(context)
