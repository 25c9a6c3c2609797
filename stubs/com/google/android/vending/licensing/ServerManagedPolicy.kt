// Stand-in for Play licensing's ServerManagedPolicy: holds the context and obfuscator it is given;
// it never lets a check pass, since the stand-in checker always refuses.
package com.google.android.vending.licensing

import android.content.Context

class ServerManagedPolicy(val context: Context, val obfuscator: AESObfuscator) : Policy
