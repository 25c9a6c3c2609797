/*
 * Shows a modal license-check dialog whose buttons report the user's choice to an optional
 * LicenseDialogListener. The layout is set in onCreate, but views are bound and labelled in
 * initControls, which show runs after the base class has displayed the dialog. onStart is sent
 * once per show, and clicks reach the listener only while the progress bar is not visible. Whether
 * the back key closes the dialog depends on the enableBackPress flag.
 */
package com.syvolor.common.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.syvolor.common.R
import com.syvolor.common.attrs.Tools
import com.syvolor.common.listener.LicenseDialogListener

/**
 * The views are exposed read-only, so callers such as the listener can change them, for example to
 * hide the progress bar or change the title.
 */
class LicenseCheckerPopup(
    mContext: Context,
    private val tools: Tools
) : Dialog(mContext, R.style.PopupTheme_RectangleWhite), View.OnClickListener {
    lateinit var cancel: TextView
        private set
    /**
     * Defaults to true, so back closes the dialog until setEnableBackPress(false) is called.
     */
    private var enableBackPress = true
    private var licenseDialogListener: LicenseDialogListener? = null
    lateinit var logo: ImageView
        private set
    lateinit var ok: TextView
        private set
    lateinit var progressBar: ProgressBar
        private set
    lateinit var retry: TextView
        private set
    lateinit var titleTv: TextView
        private set

    /**
     * Touches outside the dialog never close it, so only the buttons or the back key do.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.l_license_popup)
        setCanceledOnTouchOutside(false)
    }

    /**
     * It runs on every show, so texts, gravity and click handlers are reset and onStart fires
     * again each time.
     */
    private fun initControls() {
        val backgroundView = findViewById<View>(R.id.x_background_view) as LinearLayout
        val body = findViewById<View>(R.id.x_body) as LinearLayout
        cancel = findViewById<View>(R.id.x_cancel) as TextView
        ok = findViewById<View>(R.id.x_ok) as TextView
        retry = findViewById(R.id.x_retry)
        titleTv = findViewById<View>(R.id.x_text) as TextView
        progressBar = findViewById<View>(R.id.x_progress) as ProgressBar
        logo = findViewById(R.id.x_logo)
        tools.setTextViewGravity(titleTv, Gravity.CENTER)
        tools.setTextViewGravity(cancel, Gravity.CENTER)
        tools.setTextViewGravity(ok, Gravity.CENTER)
        tools.setTextViewGravity(retry, Gravity.CENTER)
        tools.setBoldText(cancel)
        tools.setBoldText(ok)
        tools.setBoldText(retry)
        logo.setImageResource(R.mipmap.i_fix)
        titleTv.setText(R.string.s_checking_license)
        cancel.setText(R.string.s_exit)
        ok.setText(R.string.s_update)
        retry.setText(R.string.s_retry)
        cancel.setOnClickListener(this)
        ok.setOnClickListener(this)
        retry.setOnClickListener(this)
        // onStart comes last, so the listener sees fully set-up views.
        if (licenseDialogListener != null) {
            licenseDialogListener!!.onStart(this)
        }
    }

    override fun onClick(view: View) {
        // Clicks are ignored while the check is in progress
        if (progressBar.visibility == View.VISIBLE) {
            return
        }
        // With no listener set, a click does nothing and the dialog stays open.
        if (view.id == R.id.x_cancel) {
            if (licenseDialogListener != null) {
                licenseDialogListener!!.onCancel(this)
            }
        } else if (view.id == R.id.x_ok) {
            if (licenseDialogListener != null) {
                licenseDialogListener!!.onOkay(this)
            }
        } else if (view.id == R.id.x_retry) {
            if (licenseDialogListener != null) {
                licenseDialogListener!!.onRetry(this)
            }
        }
    }

    /**
     * The views are looked up only after super.show(), which builds the content the first time;
     * before that, the lateinit fields throw if read.
     */
    override fun show() {
        super.show()
        initControls()
    }

    /**
     * Setting it after show misses onStart until the next show.
     */
    fun setLicenseDialogListener(licenseDialogListener: LicenseDialogListener?) {
        this.licenseDialogListener = licenseDialogListener
    }

    fun setEnableBackPress(enableBackPress: Boolean) {
        this.enableBackPress = enableBackPress
    }

    override fun onBackPressed() {
        if (enableBackPress) {
            super.onBackPressed()
        }
    }
}
