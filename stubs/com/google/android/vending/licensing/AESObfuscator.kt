// Stand-in for Play licensing's AESObfuscator: holds the salt, package name and device id it is
// given; nothing is obfuscated, since the stand-in checker stores no responses.
package com.google.android.vending.licensing

class AESObfuscator(val salt: ByteArray, val applicationId: String, val deviceId: String?)
