package lanvavik.bjkyzh.combo.kotlin.config

/**
 * BrowserActivity's extras, the same values as FormKeys' link and title keys.
 */
object IntentKeys {
    val URL = "url"
    val TITLE = "title"
}
