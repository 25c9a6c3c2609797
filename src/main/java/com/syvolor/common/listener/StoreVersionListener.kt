/*
 * Two no-argument callbacks that report whether a store version operation succeeded or failed.
 */
package com.syvolor.common.listener

interface StoreVersionListener {
    fun onSuccess()
    fun onFailure()
}
