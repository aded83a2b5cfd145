package lanvavik.bjkyzh.combo.kotlin.config

import android.content.Context
import android.content.SharedPreferences
import lanvavik.bjkyzh.combo.kotlin.MyApplication
import java.util.UUID

/**
 * Session and local settings, kept in the same preferences file as the Java screens ("lanvavik"),
 * so the user id under "5" and the remembered account under "3"/"4" are shared with them.
 */
object UserSession {
    private val prefs: SharedPreferences
        get() = MyApplication.instance.getSharedPreferences("lanvavik", Context.MODE_PRIVATE)

    private fun getString(key: String, default: String): String = prefs.getString(key, default) ?: default

    private fun putString(key: String, value: String) = prefs.edit().putString(key, value).apply()

    /** The logged-in user id; empty when logged out. */
    var uid: String
        get() = getString("5", "")
        set(value) = putString("5", value)

    /** The user id as a number text: "0" when logged out. */
    val safeUid: String
        get() = uid.ifEmpty { "0" }

    /** Made once per installation. */
    val deviceId: String
        get() {
            var id = getString("device_id", "")
            if (id.isEmpty()) {
                id = UUID.randomUUID().toString()
                putString("device_id", id)
            }
            return id
        }

    /** The game shown by GameDetailActivity. */
    fun gameId(): String = getString("game_id", "")

    /** 0 until the guide has been seen. */
    var guideState: Int
        get() = prefs.getInt("coid", 0)
        set(value) = prefs.edit().putInt("coid", value).apply()

    /** The launcher alias's app type, read by ChannelFlags. */
    var appType: Int
        get() = prefs.getInt("app_type", 0)
        set(value) = prefs.edit().putInt("app_type", value).apply()

    /** JSON list of AppConfig.Data: the home top tabs. */
    var indexTop: String
        get() = getString("index_top", "[]")
        set(value) = putString("index_top", value)

    /** JSON text of the server switches, read by LoginChecker. */
    var config: String
        get() = getString("config", "")
        set(value) = putString("config", value)

    val downloadSettings = DownloadSettings

    val localSettings = LocalSettings

    /** Settings screen values for downloads. */
    object DownloadSettings {
        fun getDownloadDir(): String =
            (MyApplication.instance.getExternalFilesDir(null) ?: MyApplication.instance.filesDir).path + "/download"

        fun getNetSwitch(): Boolean = prefs.getBoolean("net_switch", true)

        fun setNetSwitch(value: Boolean) = prefs.edit().putBoolean("net_switch", value).apply()

        fun getDeleteSwitch(): Boolean = prefs.getBoolean("delete_switch", true)

        fun setDeleteSwitch(value: Boolean) = prefs.edit().putBoolean("delete_switch", value).apply()

        fun getDownloadCount(): Int = prefs.getInt("download_count", 3)

        fun setDownloadCount(value: Int) = prefs.edit().putInt("download_count", value).apply()
    }

    /** Current game and the remembered account. */
    object LocalSettings {
        fun save(gameId: String) = putString("game_id", gameId)

        fun savedUserName(): String = getString("3", "")

        fun savedPassword(): String = getString("4", "")

        fun saveUserName(name: String) = putString("3", name)

        fun savePassword(password: String) = putString("4", password)
    }
}
