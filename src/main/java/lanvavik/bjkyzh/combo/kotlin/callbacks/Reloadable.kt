/*
 * Single method for anything that can be asked to load its content again.
 */
package lanvavik.bjkyzh.combo.kotlin.callbacks

interface Reloadable {
    fun reload()
}
