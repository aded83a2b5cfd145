package lanvavik.bjkyzh.combo.kotlin.config

/**
 * The stored app configuration, as saved by LaunchActivity in UserSession.indexTop.
 */
object MobileDataSettings {
    fun getAppConfig(): String = UserSession.indexTop
}
