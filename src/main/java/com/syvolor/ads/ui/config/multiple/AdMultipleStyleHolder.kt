/*
 * Keeps an array of AdStyleHolder objects built by initArray. getValidAdStyleObject returns the
 * first one whose canLoadStyle accepts the given advertiser, or null when none does or initArray
 * was never called.
 */
package com.syvolor.ads.ui.config.multiple

import com.syvolor.ads.ui.config.single.AdStyleHolder
import com.syvolor.ads.util.AdEnum

class AdMultipleStyleHolder {

    private var array: Array<AdStyleHolder> = arrayOf()

    fun initArray(size: Int): Array<AdStyleHolder> {
        array = Array(size) {
            AdStyleHolder()
        }
        return array
    }

    fun getValidAdStyleObject(advertiser: AdEnum.Advertiser): AdStyleHolder? {
        array.forEach {
            if (it.canLoadStyle(advertiser))
                return it
        }
        return null
    }

}
