// Stand-in for XBanner's BaseBannerInfo (JitPack only, not served here): what a banner item provides.
package com.stx.xhb.androidx.entity;

public interface BaseBannerInfo {
    Object getXBannerUrl();

    String getXBannerTitle();
}
