// Stand-in for Start.io's SplashConfig: holds the splash's theme, name, logo and orientation.
package com.startapp.sdk.ads.splash

import androidx.annotation.DrawableRes

/**
 * Holds settings that nothing here reads; Start.io uses them to draw its splash screen.
 */
class SplashConfig {

    enum class Theme { ASHEN_SKY }

    enum class Orientation { AUTO }

    private var theme: Theme? = null
    private var appName: String? = null
    private var logo: Int = 0
    private var orientation: Orientation? = null

    fun setTheme(theme: Theme): SplashConfig {
        this.theme = theme
        return this
    }

    fun setAppName(appName: String): SplashConfig {
        this.appName = appName
        return this
    }

    fun setLogo(@DrawableRes logo: Int): SplashConfig {
        this.logo = logo
        return this
    }

    fun setOrientation(orientation: Orientation): SplashConfig {
        this.orientation = orientation
        return this
    }
}
