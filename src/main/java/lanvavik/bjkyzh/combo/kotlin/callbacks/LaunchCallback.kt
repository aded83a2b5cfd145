/*
 * Notified when loading starts and when a Launch result is ready, with no error method.
 */
package lanvavik.bjkyzh.combo.kotlin.callbacks

import lanvavik.bjkyzh.combo.kotlin.beans.Launch

interface LaunchCallback {

    fun onLoadStart()

    fun onLaunch(launch: Launch)

}
