// Stand-in for ATools' ALog (not served by any registry): error logging through android.util.Log.
package com.gushenge.atools.util

import android.util.Log

class ALog {
    companion object {
        fun e(tag: String, msg: Any) {
            Log.e(tag, msg.toString())
        }
    }
}
