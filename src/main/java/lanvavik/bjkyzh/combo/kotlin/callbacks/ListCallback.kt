/*
 * Generic listener whose methods all default to empty bodies, so implementers override only the
 * events they need, such as lists, pages, single items or errors.
 */
package lanvavik.bjkyzh.combo.kotlin.callbacks

interface ListCallback<T> {

    fun onLoadStart() {}

    fun onEmpty() {}

    fun onItem(item: T) {}

    fun error(error: String) {}

    fun onList(beans: ArrayList<T>) {}

    fun onPage(beans: ArrayList<T>, page: Int, pageCount: Int) {}

    fun onListMessage(beans: ArrayList<T>, message: String) {}

}
