/*
 * Finds the primary shared storage path, stores it and its Download folder in companion fields,
 * and creates that folder. The path lookup tries a version-specific API, a reflective call or the
 * legacy Environment path, in that order. When the chosen lookup yields null, it uses the legacy
 * path. Companion fields are shared, so each new instance overwrites them.
 */
package com.syvolor.common.dir

import android.content.Context
import android.os.Build
import android.os.Environment
import android.os.storage.StorageManager
import androidx.annotation.RequiresApi
import com.syvolor.common.util.Logger
import com.syvolor.values.AndroidAPI
import java.io.File

class FileUtil(context: Context, packageName: String) {
    init {
        STORAGE_PATH = getExternalStorageDir(context)
        // A storage path of /storage/emulated/0 gives /storage/emulated/0/Download/ here.
        DOWNLOAD_DIR = "$STORAGE_PATH/${Environment.DIRECTORY_DOWNLOADS}/"
        // Resolves the cache directories; the results are not kept
        context.cacheDir.absolutePath
        context.externalCacheDir?.absolutePath
        checkDir(DOWNLOAD_DIR)
    }

    /**
     * mkdir creates only the last path segment and its result is not checked, so the call returns
     * normally even if the folder was not made.
     */
    fun checkDir(dirPath: String) {
        val file = File(dirPath)
        if (!file.exists()) file.mkdir()
    }

    private fun getExternalStorageDir(context: Context): String {
        var path: String? = if (AndroidAPI.IS_ABOVE_Q) {
            getPrimaryStorageVolumeForAPI30AndAbove(context)
        } else if (AndroidAPI.IS_ABOVE_MARSHMALLOW) {
            getPrimaryStorageVolumeForAPI24AndAbove(context)
        } else {
            getPrimaryStorageVolumeForAPIBelow24()
        }
        if (path == null) {
            path = getPrimaryStorageVolumeForAPIBelow24()
        }
        return path
    }

    @RequiresApi(api = Build.VERSION_CODES.R)
    private fun getPrimaryStorageVolumeForAPI30AndAbove(context: Context): String? {
        val storageManager = context.getSystemService(Context.STORAGE_SERVICE) as? StorageManager
        return storageManager?.primaryStorageVolume?.directory?.path
    }


    @RequiresApi(api = Build.VERSION_CODES.N)
    private fun getPrimaryStorageVolumeForAPI24AndAbove(context: Context): String? {
        var path: String? = null
        try {
            val storageManager = context.getSystemService(Context.STORAGE_SERVICE) as? StorageManager
            // StorageVolume.getPath is hidden, so it is called through reflection
            val getPath = Class.forName("android.os.storage.StorageVolume").getMethod("getPath")
            // If the service or volume is missing, invoke fails and the exception is logged, so
            // this returns null.
            path = getPath.invoke(storageManager?.primaryStorageVolume) as? String
        } catch (ex: Exception) {
            Logger.logError("File Path Error", ex.toString())
        }
        return path
    }

    private fun getPrimaryStorageVolumeForAPIBelow24(): String {
        return Environment.getExternalStorageDirectory().path
    }

    companion object {
        private var STORAGE_PATH = ""
        private var DOWNLOAD_DIR = ""
    }
}
