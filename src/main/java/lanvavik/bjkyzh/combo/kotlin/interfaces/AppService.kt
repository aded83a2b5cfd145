package lanvavik.bjkyzh.combo.kotlin.interfaces

import lanvavik.bjkyzh.combo.kotlin.callbacks.ConfigCallback
import lanvavik.bjkyzh.combo.kotlin.callbacks.LaunchCallback
import lanvavik.bjkyzh.combo.kotlin.callbacks.UpdateAppCallback

interface AppService {
    fun launch(callback: LaunchCallback)
    fun config(callback: ConfigCallback)
    /**
     * versionCode is the installed app's version; AppUpdater passes ASystem.getAppVersionCode here.
     */
    fun updateApp(versionCode: Long, callback: UpdateAppCallback)
}
