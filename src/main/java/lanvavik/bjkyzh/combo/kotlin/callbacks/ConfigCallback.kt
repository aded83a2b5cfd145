/*
 * Receives a loaded AppConfig or, on failure, an error message string.
 */
package lanvavik.bjkyzh.combo.kotlin.callbacks

import lanvavik.bjkyzh.combo.kotlin.beans.AppConfig

interface ConfigCallback {
    fun onConfig(config: AppConfig)
    fun error(error: String)
}
