/*
 * Declares the search requests: hot terms arrive as a Text list, and keyword results through
 * GameListCallback.
 */
package lanvavik.bjkyzh.combo.kotlin.interfaces

import lanvavik.bjkyzh.combo.kotlin.callbacks.GameListCallback
import lanvavik.bjkyzh.combo.kotlin.callbacks.ListCallback
import lanvavik.bjkyzh.combo.kotlin.beans.Text

interface SearchService {
    fun hot(callback: ListCallback<Text>)
    fun search(keywords: String, callback: GameListCallback)
}
