// Stand-in for Start.io's Banner3D: the 3D banner view (loads answer "no fill").
package com.startapp.sdk.ads.banner.banner3d

import android.content.Context
import com.startapp.sdk.ads.banner.BannerBase

class Banner3D(context: Context) : BannerBase(context)
