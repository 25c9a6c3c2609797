package com.syvolor.common.util

/**
 * Adds no members of its own; everything comes from SystemIntentCalls, which is currently empty.
 */
class PermissionChecks: SystemIntentCalls() {

    companion object

}
