/*
 * Callback contract receiving an activity result's request code, result code and optional data.
 */
package com.syvolor.common.listener

import android.content.Intent

interface ActivityResultListener {
    fun onActivityResultCallback(requestCode : Int, resultCode : Int, data : Intent?)
}
