/*
 * Holds one advertiser's parsed style settings and reports whether they apply to an advertiser.
 */
package com.syvolor.ads.ui.config.single

import com.syvolor.ads.util.AdEnum

class AdStyleHolder {
    var advertiserId: Int = 0
    var enabled: Boolean = false
    var backgroundColor: String = ""
    var labelColor: String = ""
    var loadingLabelColor: String = ""
    var labelEnabled: Boolean = false
    var loadingLabelEnabled: Boolean = false
    var increasedHeight: Boolean = false

    /**
     * Default values never match, since advertiserId starts at 0 and no Advertiser uses id 0.
     */
    fun canLoadStyle(advertiser: AdEnum.Advertiser) : Boolean{
        return advertiser.id == this.advertiserId && this.enabled
    }
}
