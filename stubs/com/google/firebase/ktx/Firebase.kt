// Stand-in for Firebase's KTX entry point Firebase, which the crashlytics extension hangs on.
package com.google.firebase.ktx

object Firebase
