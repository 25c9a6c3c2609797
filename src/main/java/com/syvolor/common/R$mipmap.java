package com.syvolor.common;

/**
 * Mipmap resource id; its value must match the generated resource table.
 */
public final class R$mipmap {

    public static final int i_fix = 2131558403;
}
