package com.syvolor.unitconverter

import android.os.Environment
import android.os.UserHandle
import android.os.storage.StorageManager
import android.os.storage.StorageVolume
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowStorageManager
import org.robolectric.shadows.StorageVolumeBuilder

/**
 * Stand-in for the device's primary storage volume, which every phone has and Robolectric's
 * StorageManager lacks (App.onCreate's Downloader asks for it). Registered in robolectric.properties.
 */
@Implements(StorageManager::class)
class DeviceStorage : ShadowStorageManager() {

    /**
     * Built on each call: the external storage directory, marked primary and mounted, for uid 0's
     * user.
     */
    @Implementation
    fun getPrimaryStorageVolume(): StorageVolume =
        StorageVolumeBuilder("primary", Environment.getExternalStorageDirectory(), "Internal storage",
            UserHandle.getUserHandleForUid(0), Environment.MEDIA_MOUNTED).setIsPrimary(true).build()
}
