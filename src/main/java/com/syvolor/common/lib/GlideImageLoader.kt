/*
 * Loads images and GIFs from URL strings through one Glide RequestManager whose default options
 * use a single drawable resource as placeholder, error and fallback image. Images are decoded at
 * full size with no transform and cached on disk. Each load call may override those images, attach
 * a listener and send the result to an ImageView, a custom Target or both.
 */
package com.syvolor.common.lib

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target

class GlideImageLoader(
    private var context: Context,
    @DrawableRes id: Int,
) {
    /**
     * The resource id serves as placeholder, error and fallback image for every request made
     * through this manager.
     */
    private var glide: RequestManager = Glide
        .with(context)
        .setDefaultRequestOptions(
            RequestOptions()
                .placeholder(id)
                .error(id)
                .fallback(id)
                .format(DecodeFormat.PREFER_ARGB_8888)
                .override(Target.SIZE_ORIGINAL)
                .dontTransform()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
        )

    fun loadImages(
        imageView: ImageView?,
        url: String?,
        listener: RequestListener<Drawable>? = null,
        target: Target<Drawable?>? = null,
        placeholder: Drawable? = null
    ) {
        // A null or empty URL starts no request, so the target is left as it is.
        if (url == null || url == "") return
        val builder: RequestBuilder<Drawable> = glide
            .load(url)
        placeholder?.let {
            builder
                .placeholder(placeholder)
                .error(placeholder)
                .fallback(placeholder)
        }
        listener?.let { builder.listener(listener) }
        // When both an ImageView and a target are given, the request is started for each of them.
        imageView?.let { builder.into(imageView) }
        target?.let { builder.into(target) }
    }

    fun loadGifImages(
        imageView: ImageView?,
        url: String?,
        listener: RequestListener<GifDrawable>? = null,
        target: Target<GifDrawable?>? = null,
        placeholder: Drawable? = null
    ) {
        if (url == null || url == "") return
        // asGif makes the request decode GIF data only.
        val builder: RequestBuilder<GifDrawable> = glide.asGif()
            .load(url)
        placeholder?.let {
            builder
                .placeholder(placeholder)
                .error(placeholder)
                .fallback(placeholder)
        }
        listener?.let { builder.listener(listener) }
        imageView?.let { builder.into(imageView) }
        target?.let { builder.into(target) }
    }
}
