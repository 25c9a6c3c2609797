/*
 * Callbacks for the start, okay, retry and cancel stages of a license checker popup, each one
 * given that popup.
 */
package com.syvolor.common.listener

import com.syvolor.common.dialog.LicenseCheckerPopup

interface LicenseDialogListener {
    fun onStart(popup: LicenseCheckerPopup)
    fun onOkay(popup: LicenseCheckerPopup)
    fun onRetry(popup: LicenseCheckerPopup)
    fun onCancel(popup: LicenseCheckerPopup)
}
