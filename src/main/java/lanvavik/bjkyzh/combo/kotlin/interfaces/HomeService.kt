package lanvavik.bjkyzh.combo.kotlin.interfaces

import lanvavik.bjkyzh.combo.kotlin.callbacks.HomeCallback

interface HomeService {
    fun home(page: Int, levelId: Int, online: Int, callback: HomeCallback)
    /**
     * This overload takes only the page, without levelId or online.
     */
    fun home(page: Int, callback: HomeCallback)
}
