// Stand-in for AndroidAutoSize's CustomAdapt (not served by any registry): lets an Activity/Fragment name its design size; nothing rewrites density here.
package me.jessyan.autosize.internal;

public interface CustomAdapt {
    boolean isBaseOnWidth();

    float getSizeInDp();
}
