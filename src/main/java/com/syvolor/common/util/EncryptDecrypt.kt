/*
 * Declares an empty class with no members.
 */
package com.syvolor.common.util

class EncryptDecrypt
