/*
 * Open base that holds a private EncryptDecrypt, created lazily on first use.
 */
package com.syvolor.common.preference

import com.syvolor.common.util.EncryptDecrypt

open class PrefEncryptParser {

    private val encryptDecrypt by lazy { EncryptDecrypt() }
}
