package com.syvolor.values

import android.os.Build

/**
 * A easy way for android version checking
 *
 * @property IS_BELOW_KITKAT_1 will return true for Jelly Bean and below
 * @property IS_ABOVE_JELLYBEAN_1 will return true for Jelly Bean 4.2 and above
 * @property IS_ABOVE_JELLYBEAN_3 will return true for KitKat and above
 * @property IS_ABOVE_KITKAT_2 will return true for Lollipop and above
 * @property IS_ABOVE_LOLLIPOP_2 will return true for Marshmallow and above
 * @property IS_ABOVE_MARSHMALLOW  will return true for Nougat and above
 * @property IS_ABOVE_PIE will return true for Ten and above
 */
object AndroidAPI {
    /**
     * Read once when the object is first used, so every flag below stays fixed for the life of the
     * process.
     */
    private val ACTIVE_OS = Build.VERSION.SDK_INT

    //below 4.4
    val IS_BELOW_KITKAT_1 = ACTIVE_OS < Build.VERSION_CODES.KITKAT

    //4.2 and above
    val IS_ABOVE_JELLYBEAN_1 = ACTIVE_OS > Build.VERSION_CODES.JELLY_BEAN

    //4.4 and above
    val IS_ABOVE_JELLYBEAN_3 = ACTIVE_OS > Build.VERSION_CODES.JELLY_BEAN_MR2

    //5.0 and above
    val IS_ABOVE_KITKAT_2 = ACTIVE_OS > Build.VERSION_CODES.KITKAT_WATCH

    //6.0 and above
    val IS_ABOVE_LOLLIPOP_2 = ACTIVE_OS > Build.VERSION_CODES.LOLLIPOP_MR1

    //7.0 and above
    val IS_ABOVE_MARSHMALLOW = ACTIVE_OS > Build.VERSION_CODES.M

    //10.0 and above
    val IS_ABOVE_PIE = ACTIVE_OS > Build.VERSION_CODES.P

    //11.0 and above
    val IS_ABOVE_Q = ACTIVE_OS > Build.VERSION_CODES.Q

    //12.0 and above
    val IS_ABOVE_R = ACTIVE_OS > Build.VERSION_CODES.R
}
