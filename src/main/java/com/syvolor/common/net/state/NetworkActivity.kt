/*
 * Shows a full-screen offline page with a disconnect icon and a centered message. It closes only
 * once connectivity returns: back presses pass only when CheckNetState sees a network.
 */
package com.syvolor.common.net.state

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.syvolor.common.R
import com.syvolor.common.page.BaseActivity

class NetworkActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        avoidInitialNetworkCheckAtPageLaunch()
        super.onCreate(savedInstanceState)
        tools.forceFullScreen(this)
        setContentView(R.layout.l_a_network)
        val icon = findViewById<AppCompatImageView>(R.id.x_banner_1)
        val text = findViewById<AppCompatTextView>(R.id.x_text)
        icon.setImageResource(R.drawable.v_net_disconnect)
        tools.setTextSize(text, R.dimen.dimen_16_sp)
        tools.setTextViewGravity(text, Gravity.CENTER_HORIZONTAL)
        tools.setTextColor(text, R.color.c_p_text_2)
        text.setText(R.string.s_no_internet_connection)
    }

    /**
     * Left empty; only onNetworkStatusChange reacts to connectivity here.
     */
    override fun onNetworkStatusChanged(context: Context, isConnected: Boolean) {}

    override fun onBackPressed() {
        if (CheckNetState.isNetActive(this))
            super.onBackPressed()
    }

    override fun onException(e: Throwable) {}

    /**
     * A status may arrive on a background thread, so finishing goes through runOnUiThread.
     * super.onBackPressed bypasses this class's override and its connectivity toast.
     */
    override fun onNetworkStatusChange(context: Context?, isConnected: Boolean) {
        if (!isFinishing) {
            runOnUiThread {
                if (isConnected)
                    super.onBackPressed()
            }
        }
    }
}
