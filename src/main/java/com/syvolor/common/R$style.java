package com.syvolor.common;

/**
 * Style resource ids, applied to themes, toolbars and popups.
 */
public final class R$style {

    public static final int AppTheme_Toolbar_Subtitle = 2131820566;

    public static final int AppTheme_Toolbar_TitleText = 2131820567;

    public static final int PopupAppearanceTransparent = 2131820885;

    public static final int PopupTheme_RectangleWhite = 2131820887;
}
