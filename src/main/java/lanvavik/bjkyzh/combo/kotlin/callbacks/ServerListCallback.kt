/*
 * Delivers a list of Server entries with the page number and page count.
 */
package lanvavik.bjkyzh.combo.kotlin.callbacks

import lanvavik.bjkyzh.combo.kotlin.beans.Server

interface ServerListCallback {

    fun onServers(servers: List<Server>, page: Int, pageCount: Int)

}
