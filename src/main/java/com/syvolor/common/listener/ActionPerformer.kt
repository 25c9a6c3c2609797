/*
 * Declares a single no-argument callback that callers invoke to run some action.
 */
package com.syvolor.common.listener

interface ActionPerformer {
    fun perform()
}
