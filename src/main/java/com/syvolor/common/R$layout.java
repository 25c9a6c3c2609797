package com.syvolor.common;

/**
 * Layout resource ids, passed to inflate or setContentView.
 */
public final class R$layout {

    public static final int l_a_network = 2131427379;

    public static final int l_control_progress = 2131427387;

    public static final int l_item_ad = 2131427396;

    /**
     * Id values are assigned at build time and may differ between builds.
     */
    public static final int l_license_popup = 2131427398;

    public static final int l_qureka_dialog = 2131427402;

    public static final int l_toolbar_item_1 = 2131427406;

    public static final int l_zoomable_image_view = 2131427408;
}
