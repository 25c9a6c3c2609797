package com.syvolor.common;

/**
 * Drawable resource id; its value must match the generated resource table.
 */
public final class R$drawable {

    public static final int v_net_disconnect = 2131165431;
}
