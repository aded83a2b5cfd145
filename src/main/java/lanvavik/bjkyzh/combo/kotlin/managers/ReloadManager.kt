/*
 * Keeps one Reloadable at a time; setListener replaces any earlier one, and reload does nothing
 * until one is set.
 */
package lanvavik.bjkyzh.combo.kotlin.managers

import lanvavik.bjkyzh.combo.kotlin.callbacks.Reloadable

object ReloadManager {
    // 事件接收者
    private var listener: Reloadable? = null

    // 设置事件接收者
    fun setListener(listener: Reloadable) {
        this.listener = listener
    }

    // 接收到后重新加载
    fun reload() {
        listener?.reload()
    }

    // 目前不做任何处理
    fun removeListener(listener: Reloadable) {
    }
}
