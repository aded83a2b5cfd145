/*
 * A game category from the sort call: a numeric id and a name.
 */
package lanvavik.bjkyzh.combo.kotlin.beans

data class Sort(
    val id: Int,
    val name: String
)
