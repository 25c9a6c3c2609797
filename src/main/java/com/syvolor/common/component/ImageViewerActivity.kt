/*
 * Shows one image full screen. onCreate forces full screen, sets the layout and loads the "URL"
 * intent extra into the image view, then passes the ad frame to setAdFrame for subclasses.
 */
package com.syvolor.common.component

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.syvolor.common.R
import com.syvolor.common.attrs.Tools
import com.syvolor.common.lib.GlideImageLoader

open class ImageViewerActivity: AppCompatActivity() {
    private val tools: Tools = Tools()

    /**
     * Must be assigned before onCreate, or reading it throws.
     */
    lateinit var glideImageLoader: GlideImageLoader

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        tools.forceFullScreen(this)
        setContentView(R.layout.l_zoomable_image_view)
        // Missing extras or a missing key give an empty URL.
        glideImageLoader.loadImages(
            findViewById<ImageView>(R.id.x_image),
            intent.extras?.getString("URL", "") ?: ""
        )
        val frame = findViewById<View>(R.id.x_ad_body_1) as FrameLayout
        setAdFrame(frame)

    }

    /**
     * Empty here; subclasses override it to fill the frame.
     */
    open fun setAdFrame(layout: FrameLayout) {

    }
}
