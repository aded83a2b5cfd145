package lanvavik.bjkyzh.combo.kotlin.interfaces

import lanvavik.bjkyzh.combo.kotlin.callbacks.ListCallback
import lanvavik.bjkyzh.combo.kotlin.beans.AboutInfo

interface AboutService {
    /**
     * About data arrives as one AboutInfo, through onItem.
     */
    fun aboutInfo(callback: ListCallback<AboutInfo>)
}
