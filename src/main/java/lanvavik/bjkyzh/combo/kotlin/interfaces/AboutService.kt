package lanvavik.bjkyzh.combo.kotlin.interfaces

import lanvavik.bjkyzh.combo.kotlin.callbacks.ListCallback
import lanvavik.bjkyzh.combo.kotlin.beans.AboutInfo

interface AboutService {
    /**
     * About data arrives as a list of AboutInfo.
     */
    fun aboutInfo(callback: ListCallback<AboutInfo>)
}
