package lanvavik.bjkyzh.combo.kotlin.interfaces

import lanvavik.bjkyzh.combo.kotlin.callbacks.HomeCallback

interface HomeService {
    fun home(type: Int, page: Int, pageSize: Int, callback: HomeCallback)
    /**
     * This overload takes only the type, without page or page size.
     */
    fun home(type: Int, callback: HomeCallback)
}
