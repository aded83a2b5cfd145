// Stand-in for the Umeng share SDK's ShareBoardConfig (not served by any registry): the plain share list uses the title and background colour; shape, cancel button and indicator settings have nothing to style here.
package com.umeng.socialize.shareboard;

public class ShareBoardConfig {
    public static final int BG_SHAPE_NONE = 0;

    public String mTitleText;
    public Integer mShareboardBgColor;

    public ShareBoardConfig setTitleText(String title) {
        mTitleText = title;
        return this;
    }

    public ShareBoardConfig setShareboardBackgroundColor(int color) {
        mShareboardBgColor = color;
        return this;
    }

    public ShareBoardConfig setMenuItemBackgroundShape(int shape) {
        return this;
    }

    public ShareBoardConfig setCancelButtonBackground(int color) {
        return this;
    }

    public ShareBoardConfig setIndicatorVisibility(boolean isVisibility) {
        return this;
    }
}
