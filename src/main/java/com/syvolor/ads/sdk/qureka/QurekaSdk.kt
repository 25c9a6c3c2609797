/*
 * Holds process-wide ad settings in a singleton: init stores the downloader, image loader and
 * tools, and parseConfig reads a JSON config into the content base URL, the click link, and the
 * range and refresh delay of each size enum constant. Those constants are shared, so one parse
 * changes the values every banner reads. getUrl yields URLs only after a parse has set a non-empty
 * base, and openAdLink acts only after init and outside testing mode.
 */
package com.syvolor.ads.sdk.qureka

import android.content.Context
import com.syvolor.ads.sdk.qureka.view.Qureka3DCircleAdSize
import com.syvolor.ads.sdk.qureka.view.QurekaAllAdSize
import com.syvolor.ads.sdk.qureka.view.QurekaBannerAdSize
import com.syvolor.ads.sdk.qureka.view.QurekaCircleAdSize
import com.syvolor.ads.sdk.qureka.view.QurekaLandscapeAdSize
import com.syvolor.ads.sdk.qureka.view.QurekaPortraitAdSize
import com.syvolor.common.attrs.Tools
import com.syvolor.common.lib.GlideImageLoader
import com.syvolor.common.net.download.Downloader
import com.syvolor.common.util.Logger
import org.json.JSONObject

object QurekaSdk {
    private var isTestingMode = false
    private var downloader: Downloader? = null
    var tools: Tools? = null
        private set
    var glide: GlideImageLoader? = null
        private set
    private val TAG = "QurekaSdk: Config"

    private lateinit var baseUrl: String
    private lateinit var clickEventUrl: String

    /**
     * Starting both URLs as empty strings keeps the lateinit fields always initialized, so getUrl
     * and openAdLink never fail on access. getUrl treats the empty string as not yet configured.
     */
    init {
        baseUrl = ""
        clickEventUrl = ""
    }

    fun init(
        isTestingMode: Boolean,
        downloader: Downloader,
        glide: GlideImageLoader,
        tools: Tools,
    ) {
        this.isTestingMode = isTestingMode
        this.downloader = downloader
        this.glide = glide
        this.tools = tools
    }

    /**
     * Joins the base, the fixed "en/" segment, the size folder, the frame number and the
     * extension. For example, path "banner/320x50/", count 3 and isGif false give baseUrl followed
     * by "en/banner/320x50/3.png". The base is used as is, so any separator must already be part
     * of it.
     */
    fun getUrl(path: String?, count: Int, isGif: Boolean): String? {
        // Returns null before parseConfig, after destroy, or for a null or empty path.
        if (baseUrl != "" && path != null && path != "") {
            return baseUrl + "en/" + path + count + "." + if (isGif) "gif" else "png"
        }
        return null
    }

    /**
     * Clears only the references and URLs; range and refresh values already written into the size
     * enums stay, and getUrl returns null until parseConfig runs again.
     */
    fun destroy() {
        glide = null
        tools = null
        downloader = null
        baseUrl = ""
        clickEventUrl = ""
    }

    fun openAdLink(context: Context) {
        // The safe call makes this a no-op before init or after destroy, and testing mode opens no
        // link.
        if (!isTestingMode) downloader?.openInBrowser(context, clickEventUrl)
    }

    /**
     * A missing key or wrong type makes the JSONObject getters throw. The error is logged and
     * rethrown, and values assigned before the failing key stay in place, so baseUrl may be
     * updated while some sizes keep older values.
     */
    @Throws(Exception::class)
    fun parseConfig(jsonString: String) {
        try {
            val ads: JSONObject
            val root = JSONObject(jsonString)
            baseUrl = root.getString("ContentPath")
            clickEventUrl = root.getString("ClickEventLink")
            ads = root.getJSONObject("Ads").getJSONObject("EN")
            ads.getJSONObject("Banner").apply {
                setBannerConfig(QurekaBannerAdSize.SMALL_BANNER, getJSONObject("320x50"))
                setBannerConfig(QurekaBannerAdSize.BIG_BANNER, getJSONObject("400x200"))
                setBannerConfig(QurekaBannerAdSize.MEDIUM_RECTANGLE_BANNER, getJSONObject("300x250"))
            }
            ads.getJSONObject("Circle").apply {
                getJSONObject("Static").apply {
                    setCircleConfig(QurekaCircleAdSize.SIZE_200, getJSONObject("200x200"))
                }
                getJSONObject("Gif").apply {
                    set3DCircleConfig(
                        Qureka3DCircleAdSize.SIZE_200,
                        getJSONObject("200x200")
                    )
                }
            }
            // Keys are pixel sizes, not constant names: "500x300" feeds SIZE_300 and "708x474"
            // feeds SIZE_474, so renaming either side means updating this mapping.
            ads.getJSONObject("All").apply {
                setAllConfig(QurekaAllAdSize.SIZE_300, getJSONObject("500x300"))
                setAllConfig(QurekaAllAdSize.SIZE_512, getJSONObject("512x512"))
                setAllConfig(QurekaAllAdSize.SIZE_474, getJSONObject("708x474"))
                setAllConfig(QurekaAllAdSize.SIZE_480, getJSONObject("800x480"))
                setAllConfig(
                    QurekaAllAdSize.SIZE_1080,
                    getJSONObject("1080x1080")
                )
            }
            val screen = ads.getJSONObject("Screen")
            screen.getJSONObject("Landscape").apply {
                setLandscapeConfig(
                    QurekaLandscapeAdSize.SIZE_506,
                    getJSONObject("900x506")
                )
                setLandscapeConfig(
                    QurekaLandscapeAdSize.SIZE_470,
                    getJSONObject("1200x470")
                )
                setLandscapeConfig(
                    QurekaLandscapeAdSize.SIZE_720,
                    getJSONObject("1280x720")
                )
            }
            screen.getJSONObject("Portrait").apply {
                setPortraitConfig(
                    QurekaPortraitAdSize.SIZE_640,
                    getJSONObject("360x640")
                )
            }
        } catch (ex: Exception) {
            Logger.logError(TAG, ex.toString())
            throw ex
        }
    }

    /**
     * Each setter copies the integer RefreshDelay and Range fields into the given constant,
     * mutating shared enum state.
     */
    private fun setBannerConfig(size: QurekaBannerAdSize, config: JSONObject) {
        size.refreshDelay = config.getInt("RefreshDelay")
        size.range = config.getInt("Range")
    }

    private fun setCircleConfig(size: QurekaCircleAdSize, config: JSONObject) {
        size.refreshDelay = config.getInt("RefreshDelay")
        size.range = config.getInt("Range")
    }

    private fun set3DCircleConfig(size: Qureka3DCircleAdSize, config: JSONObject) {
        size.refreshDelay = config.getInt("RefreshDelay")
        size.range = config.getInt("Range")
    }

    private fun setAllConfig(size: QurekaAllAdSize, config: JSONObject) {
        size.refreshDelay = config.getInt("RefreshDelay")
        size.range = config.getInt("Range")
    }

    private fun setLandscapeConfig(size: QurekaLandscapeAdSize, config: JSONObject) {
        size.refreshDelay = config.getInt("RefreshDelay")
        size.range = config.getInt("Range")
    }

    private fun setPortraitConfig(size: QurekaPortraitAdSize, config: JSONObject) {
        size.refreshDelay = config.getInt("RefreshDelay")
        size.range = config.getInt("Range")
    }
}
