/*
 * Hooks for IronSource setup: build the config, then receive whether initialization succeeded.
 */
package com.syvolor.ads.listener

interface IronSourceInitializer {
    fun buildIronSourceConfig()
    fun onIronSourceInitialise(success: Boolean, appKey: String)
}
