/*
 * Declares an open, memberless class that other classes can extend.
 */
package com.syvolor.values.validate

open class AvoidNulls
