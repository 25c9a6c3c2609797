package com.syvolor.common;

/**
 * Resource ids for colors; values must match the app's generated resource table.
 */
public final class R$color {

    public static final int c_l_transparent_1 = 2131034194;

    public static final int c_p_text_2 = 2131034220;

    public static final int c_white_1 = 2131034243;
}
