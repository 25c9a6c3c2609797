package com.syvolor.common.util

/**
 * Adds no members of its own; everything comes from IntentCalls.
 */
class PermissionChecks: IntentCalls() {

    companion object

}
