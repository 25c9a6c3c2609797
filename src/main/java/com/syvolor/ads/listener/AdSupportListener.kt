package com.syvolor.ads.listener

import com.syvolor.ads.ui.config.single.AdDialogConfigHolder

/**
 * Implemented by the host that can show a dialog ad from the given config holder; the optional
 * callback runs when the dialog closes or cannot be shown.
 */
interface AdSupportListener {
    fun showDialogAd1(adDialogConfigHolder: AdDialogConfigHolder, onClose: (() -> Unit)? = null)
}
