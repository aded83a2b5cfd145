// Stand-in for ATools' ASystem (not served by any registry): the installed app's version code and name from PackageManager.
package com.gushenge.atools.util

import android.content.Context
import android.os.Build

class ASystem {
    companion object {
        fun getAppVersionCode(context: Context): Long {
            val info = context.packageManager.getPackageInfo(context.packageName, 0)
            @Suppress("DEPRECATION")
            return if (Build.VERSION.SDK_INT >= 28) info.longVersionCode else info.versionCode.toLong()
        }

        fun getAppVersionName(context: Context): String =
                context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    }
}
