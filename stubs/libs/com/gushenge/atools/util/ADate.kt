// Stand-in for ATools' ADate (not served by any registry): the current Unix time in seconds.
package com.gushenge.atools.util

class ADate {
    companion object {
        fun getStamp(): Long = System.currentTimeMillis() / 1000
    }
}
