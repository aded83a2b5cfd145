/*
 * Delivers the Sort list that RankTopAdapter uses, or an error message.
 */
package lanvavik.bjkyzh.combo.kotlin.callbacks

import lanvavik.bjkyzh.combo.kotlin.beans.Sort

interface SortListCallback {
    fun onSorts(sorts:List<Sort>)

    fun error(message:String)
}
