/*
 * Mutable holder whose two fields start null until assigned after construction.
 */
package lanvavik.bjkyzh.combo.kotlin.beans

class News{
    var title: String? = null
    var id: String? = null
}
