/*
 * Declares the point and welfare requests: paged point history and server lists keyed by type, the
 * task list, welfare functions, and signing in. Results come only through callbacks; reSign takes
 * a date string, while sign and selectSign take nothing.
 */
package lanvavik.bjkyzh.combo.kotlin.interfaces

import lanvavik.bjkyzh.combo.kotlin.callbacks.ListCallback
import lanvavik.bjkyzh.combo.kotlin.callbacks.MessageCallback
import lanvavik.bjkyzh.combo.kotlin.callbacks.ServerListCallback
import lanvavik.bjkyzh.combo.kotlin.callbacks.SignCallback
import lanvavik.bjkyzh.combo.kotlin.callbacks.WealCallback
import lanvavik.bjkyzh.combo.kotlin.beans.PointDetail
import lanvavik.bjkyzh.combo.kotlin.beans.Task

interface PointService {
    fun pointDetail(type: Int, page: Int, callback: ListCallback<PointDetail>)
    fun getServer(type: Int, page: Int, callback: ServerListCallback)
    fun getTasks(callback: ListCallback<Task>)
    fun getWealFunction(callback: WealCallback)
    fun selectSign(callback: SignCallback)
    fun reSign(date: String, callback: MessageCallback)
    fun sign(callback: MessageCallback)
}
