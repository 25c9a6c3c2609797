// Stand-in for Start.io's Mrec: the medium-rectangle banner view (loads answer "no fill").
package com.startapp.sdk.ads.banner

import android.content.Context

class Mrec(context: Context) : BannerBase(context)
