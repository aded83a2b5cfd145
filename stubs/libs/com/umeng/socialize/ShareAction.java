// Stand-in for the Umeng share SDK's ShareAction (not served by any registry). This is a plain stand-in with no share SDK behind it: open() shows an AlertDialog listing the platforms, and picking one reports onStart then onError("share SDK not available here"); dismissing the list reports nothing, as with the real board (onCancel needs a platform).
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;

public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withMedia(UMWeb web) {
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        displayList = list;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void open() {
        open(null);
    }

    public void open(ShareBoardConfig config) {
        String[] names = new String[displayList.length];
        for (int i = 0; i < displayList.length; i++) {
            names[i] = label(displayList[i]);
        }
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(config != null && config.mTitleText != null ? config.mTitleText : "选择要分享到的平台")
                .setItems(names, (d, which) -> {
                    SHARE_MEDIA platform = displayList[which];
                    if (listener != null) {
                        listener.onStart(platform);
                        listener.onError(platform, new Throwable("share SDK not available here"));
                    }
                })
                .create();
        if (config != null && config.mShareboardBgColor != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(config.mShareboardBgColor));
        }
        dialog.show();
    }

    private static String label(SHARE_MEDIA platform) {
        switch (platform) {
            case WEIXIN:
                return "微信";
            case WEIXIN_CIRCLE:
                return "微信朋友圈";
            case QQ:
                return "QQ";
            default:
                return "QQ空间";
        }
    }
}
