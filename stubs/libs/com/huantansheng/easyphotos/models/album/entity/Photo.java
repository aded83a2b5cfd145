// Stand-in for EasyPhotos' Photo (JitPack only, not served here): a chosen photo, by content Uri.
package com.huantansheng.easyphotos.models.album.entity;

import android.net.Uri;

public class Photo {
    public Uri uri;

    public Photo(Uri uri) {
        this.uri = uri;
    }
}
