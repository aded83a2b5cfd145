/*
 * Delivers a list of Weal entries or an error message to the caller.
 */
package lanvavik.bjkyzh.combo.kotlin.callbacks

import lanvavik.bjkyzh.combo.kotlin.beans.Weal

interface WealCallback {
    fun onWeal(weal:List<Weal>)

    fun error(error:String)
}
