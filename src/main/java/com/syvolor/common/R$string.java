package com.syvolor.common;

/**
 * String resource ids; the text itself is looked up per locale at runtime.
 */
public final class R$string {

    public static final int s_admob_banner_qa = 2131755319;

    public static final int s_admob_interstitial_qa = 2131755320;

    public static final int s_checking_license = 2131755334;

    public static final int s_choose_one = 2131755335;

    public static final int s_device = 2131755341;

    public static final int s_dont_delete = 2131755342;

    public static final int s_exit = 2131755345;

    public static final int s_install_google_play_store = 2131755354;

    public static final int s_no_internet_connection = 2131755375;

    public static final int s_oops_something_wrong_with_the_url = 2131755378;

    public static final int s_os = 2131755379;

    public static final int s_please_check_your_net_connection_and_try_again = 2131755381;

    /**
     * Names ending in _x suggest format arguments, but what they take is set in the string
     * resource.
     */
    public static final int s_please_enable_x = 2131755382;

    public static final int s_please_install_x = 2131755384;

    public static final int s_resolution = 2131755391;

    public static final int s_retry = 2131755392;

    public static final int s_update = 2131755419;

    /**
     * This is an id of a string, so read it through the resources before building a link.
     */
    public static final int s_url_market_details = 2131755420;

    public static final int s_url_playstore_app = 2131755422;
}
