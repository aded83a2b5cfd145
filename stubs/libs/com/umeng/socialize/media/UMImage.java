// Stand-in for the Umeng share SDK's UMImage (not served by any registry): a thumbnail by url; with no share SDK here nothing reads it.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    public UMImage(Context context, String url) {
    }
}
