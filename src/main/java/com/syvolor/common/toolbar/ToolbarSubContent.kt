/*
 * Adds small widgets to a ToolbarContent's container using the shared Tools: a progress bar, an
 * icon item with a label, and a fixed-size banner view. Each method passes the container to
 * tools.inflateView, appends the result with addViewsInContainer and returns it, so the caller
 * keeps control of it. addProgress and addIcon need a non-null context; null throws at the !!.
 */
package com.syvolor.common.toolbar

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.syvolor.common.R
import com.syvolor.common.attrs.Tools

class ToolbarSubContent(
    private val tools : Tools
) {

    fun addProgress(context: Context?, content: ToolbarContent): ProgressBar {
        val progress = tools.inflateView(
            context!!, R.layout.l_control_progress, content.container
        ) as ProgressBar
        content.addViewsInContainer(progress)
        // The progress bar starts hidden and takes no space until the caller shows it.
        progress.visibility = View.GONE
        return progress
    }

    fun addIcon(
        context: Context?,
        content: ToolbarContent,
        iconRes: Int,
        textRes: Int,
        listener: View.OnClickListener?
    ): Array<View> {

        val itemView = tools.inflateView(
            context!!,
            R.layout.l_toolbar_item_1,
            content.container
        )

        content.addViewsInContainer(itemView)
        // The listener is set on the whole item, not just the image.
        if (listener != null) itemView.setOnClickListener(listener)

        val imgView = itemView.findViewById<ImageView>(R.id.x_item_image)
        val txtView = itemView.findViewById<TextView>(R.id.x_item_info)
        // An iconRes or textRes of 0 keeps the layout's own image or text.
        if (iconRes != 0) imgView.setImageResource(iconRes)
        if (textRes != 0) txtView.setText(textRes)
        tools.setTextSize(
            txtView,
            R.dimen.dimen_12_sp
        )
        // Fixed order: index 0 is the item, 1 its ImageView, 2 its TextView.
        return arrayOf(itemView, imgView, txtView)
    }

    fun addBanner(context: Context, content: ToolbarContent): View {
        val adView = tools.inflateView(context, R.layout.l_item_ad,
            content.container
        )

        // Both sizes come from the same dimen, so the banner view is square.
        tools.setHeightWidth(
            tools.getSizeFromDimen(context, R.dimen.dimen_55_dp),
            tools.getSizeFromDimen(context, R.dimen.dimen_55_dp),
            adView
        )

        content.addViewsInContainer(adView)
        return adView
    }
}
