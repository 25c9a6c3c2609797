package com.syvolor.common.util

/**
 * Open so that PermissionChecks can extend it. It currently has no members.
 */
open class SystemIntentCalls {
}
