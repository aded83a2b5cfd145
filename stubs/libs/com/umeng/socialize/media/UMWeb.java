// Stand-in for the Umeng share SDK's UMWeb (not served by any registry): a link to share; with no share SDK here nothing reads its fields, so the setters keep nothing.
package com.umeng.socialize.media;

public class UMWeb {
    public UMWeb(String url) {
    }

    public void setTitle(String title) {
    }

    public void setThumb(UMImage thumb) {
    }

    public void setDescription(String description) {
    }
}
