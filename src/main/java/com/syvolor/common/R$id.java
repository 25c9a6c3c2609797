package com.syvolor.common;

/**
 * View ids used with findViewById; each must exist in the inflated layout or the lookup returns
 * null.
 */
public final class R$id {

    /**
     * Ids here are package-wide, so several layouts may reuse the same one.
     */
    public static final int x_ad = 2131231253;

    public static final int x_ad_body_1 = 2131231255;

    public static final int x_appbar = 2131231258;

    public static final int x_background_view = 2131231259;

    public static final int x_banner_1 = 2131231261;

    public static final int x_body = 2131231262;

    public static final int x_cancel = 2131231266;

    public static final int x_image = 2131231274;

    public static final int x_item_image = 2131231278;

    public static final int x_item_info = 2131231279;

    public static final int x_logo = 2131231282;

    public static final int x_ok = 2131231285;

    public static final int x_progress = 2131231289;

    public static final int x_retry = 2131231291;

    public static final int x_text = 2131231296;

    public static final int x_text_loading = 2131231297;

    public static final int x_toolbar = 2131231299;

    public static final int x_toolbar_container = 2131231300;
}
