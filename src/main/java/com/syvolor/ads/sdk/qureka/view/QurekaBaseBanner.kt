/*
 * A banner image view sizes itself from an ad unit id, loads a randomly numbered image through the
 * SDK's Glide wrapper, and can reload on a timer. Setup (a subclass or setViewSize via
 * getSizeFromAdId) must fill one of the size fields before loadAd, because path, refresh delay,
 * image count and background all come from whichever size field is non-null. loadAd either loads
 * once or starts a loop on the main looper. Each load reports to qurekaBannerListener, and a
 * successful load makes a tap open the ad link. destroy stops the loop and clears the listener,
 * the id and all the sizes.
 */
package com.syvolor.ads.sdk.qureka.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup.LayoutParams
import android.widget.ImageView
import androidx.annotation.DimenRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.syvolor.ads.sdk.qureka.QurekaSdk
import com.syvolor.ads.sdk.qureka.listener.QurekaBannerListener
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import kotlin.random.Random

@Suppress("SENSELESS_COMPARISON")
abstract class QurekaBaseBanner(context: Context) : AppCompatImageView(context) {

    /**
     * Both are non-null only while a refresh loop exists; removeHandlerForBannerAd sets them to
     * null, which also stops repeatHandler from posting again.
     */
    private var handlerForBannerAd: Handler? = null
    private var runnableForBannerAd: Runnable? = null

    /**
     * destroy sets this to null, so the safe calls drop any load result that arrives afterwards.
     */
    protected var qurekaBannerListener: QurekaBannerListener? = null

    /**
     * The empty string matches no branch in getSizeFromAdId, so it yields null there.
     */
    protected var adUnitId: String = ""

    /**
     * getPath, getRefreshDelay, getFullRange and setBackground each take the first non-null of
     * these fields in their own fixed order, so if two are set the earlier one in that order wins.
     */
    protected var adSize: QurekaBannerAdSize? = null
    protected var adSizeExtended: QurekaAllAdSize? = null
    protected var adSizeCircle: QurekaCircleAdSize? = null
    protected var adSize3DCircle: Qureka3DCircleAdSize? = null
    protected var adSizeAllAdSize: QurekaAllAdSize? = null
    protected var adSizeLandscape: QurekaLandscapeAdSize? = null
    protected var adSizePortrait: QurekaPortraitAdSize? = null

    public fun loadAd() {
        val refreshDelay = getRefreshDelay()
        val fullRange = getFullRange()

        // With a refresh delay and several images, reload a random image periodically
        if (refreshDelay > 0 && fullRange > 1) {
            // The value is already in milliseconds, because getRefreshDelay multiplies by 1000.
            val refreshDelayInMilli: Long = refreshDelay.toLong()

            // An earlier cycle is stopped first, so a second loadAd call without destroy leaves
            // only the new cycle posting.
            removeHandlerForBannerAd()
            // Reloads after the first one are posted to the main looper, so they touch the view on
            // the UI thread.
            handlerForBannerAd = Handler(Looper.getMainLooper())
            runnableForBannerAd = Runnable {
                loadImage(fullRange)
                // Each tick schedules the next one, so the loop keeps going until removeCallbacks
                // runs.
                repeatHandler(refreshDelayInMilli)
            }

            // The first load runs right away on the calling thread. Only the later loads go
            // through postDelayed.
            runnableForBannerAd?.run()
        } else {
            // With no delay, or only one image, there is a single load. With fullRange 1 it always
            // asks for image 1.
            loadImage(fullRange)
        }
    }

    private fun repeatHandler(refreshDelayInMilli: Long) {
        // This check stops reposting once destroy or a new loadAd has nulled the fields, even if a
        // tick is already running.
        if (runnableForBannerAd != null && handlerForBannerAd != null)
            handlerForBannerAd?.postDelayed(runnableForBannerAd!!, refreshDelayInMilli)
    }

    private fun removeHandlerForBannerAd() {
        if (runnableForBannerAd != null && handlerForBannerAd != null)
            // This drops only a pending post of this runnable; a tick that is already running is
            // not affected.
            handlerForBannerAd?.removeCallbacks(runnableForBannerAd!!)

        runnableForBannerAd = null
        handlerForBannerAd = null
    }

    public fun destroy() {
        removeHandlerForBannerAd()
        qurekaBannerListener = null
        adUnitId = ""
        adSize = null
        adSizeExtended = null
        adSizeCircle = null
        adSize3DCircle = null
        adSizeAllAdSize = null
        adSizeLandscape = null
        adSizePortrait = null
    }

    /**
     * The image number is picked at random for each call, so each refresh can show a different
     * image of the same path.
     */
    private fun loadImage(fullRange: Int) {
        val isAnimated = isAnimated()
        val imageUrl = QurekaSdk.getUrl(
            path = getPath(),
            count = getRandomPosition(fullRange),
            isGif = isAnimated
        )

        if (isAnimated) {
            // If glide is null, nothing loads and neither listener callback fires.
            QurekaSdk.glide?.loadGifImages(
                imageView = this,
                url = imageUrl,
                listener = object : RequestListener<GifDrawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<GifDrawable>,
                        isFirstResource: Boolean
                    ): Boolean {
                        onFail(e)
                        // Returning false lets Glide go on to hand the result to the target as
                        // well.
                        return false
                    }

                    override fun onResourceReady(
                        resource: GifDrawable,
                        model: Any,
                        target: Target<GifDrawable>?,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        onSuccess(resource)
                        return false
                    }
                }
            )
        } else {
            QurekaSdk.glide?.loadImages(
                imageView = this,
                url = imageUrl,
                listener = object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>,
                        isFirstResource: Boolean
                    ): Boolean {
                        onFail(e)
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable,
                        model: Any,
                        target: Target<Drawable>?,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        onSuccess(resource)
                        return false
                    }
                }
            )
        }
    }

    /**
     * The Glide callbacks always pass a non-null resource, so the null branch only matters for
     * other callers.
     */
    private fun onSuccess(resource: Drawable?) {
        resource?.let {
            setImageDrawable(resource)

            // A click handler is installed only after a successful load, and each success replaces
            // the one before.
            setOnClickListener {
                qurekaBannerListener?.onClicked()
                QurekaSdk.openAdLink(context)
            }

            qurekaBannerListener?.onLoaded()
        } ?: run {
            qurekaBannerListener?.onLoadFailed("null")
        }
    }

    private fun onFail(e: Exception?) {
        // An empty listener replaces any earlier handler, so after a failed refresh a tap no
        // longer opens the ad link.
        setOnClickListener { }
        // A failure without an exception message is reported as an empty string.
        qurekaBannerListener?.onLoadFailed(e?.message ?: "")
    }

    /**
     * Both dimen ids must be given for them to be used. Otherwise the size comes from adUnitId,
     * and that branch also sets the matching size field.
     */
    protected fun setViewSize(@DimenRes width: Int? = null, @DimenRes height: Int? = null) {
        scaleType = ImageView.ScaleType.FIT_CENTER
        if (width != null && height != null) {
            QurekaSdk.tools?.run {
                // The arguments are positional with height first, the reverse of this method's
                // parameter order.
                setHeightWidth(
                    getSizeFromDimen(context, height),
                    getSizeFromDimen(context, width),
                    this@QurekaBaseBanner
                )
            }
        } else {
            // Index 1 is the height, because getSizeFromAdId builds the array as width then
            // height. The width always fills the parent.
            getSizeFromAdId()?.let {
                QurekaSdk.tools?.run {
                    setHeightWidth(
                        height = getSizeFromDimen(context, it[1]),
                        width = LayoutParams.MATCH_PARENT,
                        v = this@QurekaBaseBanner
                    )
                }
            } ?: run {
                // For an unknown id the view wraps its content in height and fills the parent in
                // width.
                QurekaSdk.tools?.run {
                    setHeightWidth(
                        LayoutParams.WRAP_CONTENT,
                        LayoutParams.MATCH_PARENT,
                        this@QurekaBaseBanner
                    )
                }
            }
        }
        // After getSizeFromAdId, so the size it picked gives the background.
        setBackground()
    }

    // Picks the ad size matching the ad unit id and returns its width and height
    private fun getSizeFromAdId(): Array<Int>? {
        // Each known id sets exactly one size field and never clears the others, so fields set
        // earlier stay in place.
        return when (adUnitId) {
            "A-1" -> {
                val temp = QurekaAllAdSize.SIZE_300
                adSizeAllAdSize = temp
                arrayOf(temp.width, temp.height)
            }
            "A-2" -> {
                val temp = QurekaAllAdSize.SIZE_474
                adSizeAllAdSize = temp
                arrayOf(temp.width, temp.height)
            }
            "A-3" -> {
                val temp = QurekaAllAdSize.SIZE_480
                adSizeAllAdSize = temp
                arrayOf(temp.width, temp.height)
            }
            "A-4" -> {
                val temp = QurekaAllAdSize.SIZE_512
                adSizeAllAdSize = temp
                arrayOf(temp.width, temp.height)
            }
            "A-5" -> {
                val temp = QurekaAllAdSize.SIZE_1080
                adSizeAllAdSize = temp
                arrayOf(temp.width, temp.height)
            }
            "B-1" -> {
                val temp = QurekaBannerAdSize.SMALL_BANNER
                adSize = temp
                arrayOf(temp.width, temp.height)
            }
            "B-2" -> {
                val temp = QurekaBannerAdSize.BIG_BANNER
                adSize = temp
                arrayOf(temp.width, temp.height)
            }
            "B-3" -> {
                val temp = QurekaBannerAdSize.MEDIUM_RECTANGLE_BANNER
                adSize = temp
                arrayOf(temp.width, temp.height)
            }
            "L-1" -> {
                val temp = QurekaLandscapeAdSize.SIZE_470
                adSizeLandscape = temp
                arrayOf(temp.width, temp.height)
            }
            "L-2" -> {
                val temp = QurekaLandscapeAdSize.SIZE_506
                adSizeLandscape = temp
                arrayOf(temp.width, temp.height)
            }
            "L-3" -> {
                val temp = QurekaLandscapeAdSize.SIZE_720
                adSizeLandscape = temp
                arrayOf(temp.width, temp.height)
            }
            "C3D-1" -> {
                val temp = Qureka3DCircleAdSize.SIZE_200
                adSize3DCircle = temp
                arrayOf(temp.width, temp.height)
            }
            "P-1" -> {
                val temp = QurekaPortraitAdSize.SIZE_640
                adSizePortrait = temp
                arrayOf(temp.width, temp.height)
            }
            "C-1" -> {
                val temp = QurekaCircleAdSize.SIZE_200
                adSizeCircle = temp
                arrayOf(temp.width, temp.height)
            }
            else -> {
                null
            }
        }
    }

    /**
     * If no size field is set, this is null, and that null is passed to getUrl.
     */
    private fun getPath() =
        adSize?.path
            ?: adSizeExtended?.path
            ?: adSizeCircle?.path
            ?: adSize3DCircle?.path
            ?: adSizeAllAdSize?.path
            ?: adSizeLandscape?.path
            ?: adSizePortrait?.path

    /**
     * Only the 3D circle size can make the banner load a GIF; every other size loads a static
     * image.
     */
    private fun isAnimated() = adSize3DCircle?.isAnimated ?: false

    /**
     * The delay is in seconds and is turned into milliseconds: 30 gives 30000. A missing delay
     * gives 0, which means no refresh loop.
     */
    private fun getRefreshDelay() =
        (adSize?.refreshDelay
            ?: adSizeExtended?.refreshDelay
            ?: adSizeCircle?.refreshDelay
            ?: adSize3DCircle?.refreshDelay
            ?: adSizeAllAdSize?.refreshDelay
            ?: adSizeLandscape?.refreshDelay
            ?: adSizePortrait?.refreshDelay
            ?: 0) * 1000

    /**
     * A missing range defaults to 1, which gives one load of image 1.
     */
    private fun getFullRange() =
        adSize?.range
            ?: adSizeExtended?.range
            ?: adSizeCircle?.range
            ?: adSize3DCircle?.range
            ?: adSizeAllAdSize?.range
            ?: adSizeLandscape?.range
            ?: adSizePortrait?.range
            ?: 1

    /**
     * The range must be at least 1. For range 5, nextInt(1, 6) returns 1 to 5, since the upper
     * bound is exclusive.
     */
    private fun getRandomPosition(range: Int) =
        if (range == 1) range else Random.nextInt(1, range + 1)

    /**
     * This order differs from the other getters: the all-size field comes last and adSizeExtended
     * is not checked. If no field is set, the background is left unchanged.
     */
    private fun setBackground() {
        (adSize?.background
            ?: adSizeCircle?.background
            ?: adSize3DCircle?.background
            ?: adSizeLandscape?.background
            ?: adSizePortrait?.background
            ?: adSizeAllAdSize?.background)?.let {
            // The value is a color resource id, which is resolved against the view's context.
            setBackgroundColor(
                ContextCompat.getColor(
                    context,
                    it
                )
            )
        }
    }
}
