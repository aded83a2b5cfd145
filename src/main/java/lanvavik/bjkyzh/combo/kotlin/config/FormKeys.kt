package lanvavik.bjkyzh.combo.kotlin.config

/**
 * Intent extra keys. Every link key is "url" and every title key "title", the pair BrowserActivity
 * reads. FormKeys.selectKey and IntentExtraKeys.selectKey are one key, so a picked address comes
 * back under the key the caller asked with.
 */
object FormKeys {
    val selectKey = "address"
    val urlKey = "url"
    val linkKey = "url"
    val titleKey = "title"
    val typeKey = "type"
    val gameActivityKey = "game"
    /** Salt of the signed user calls. */
    val secretKey = "YOUR_SECRET_KEY"

    val INTENT_LINK = "url"
    val INTENT_TITLE = "title"
    val INTENT_TYPE = "type"
    val INTENT_PHONE = "phone"
    val INTENT_EMAIL = "email"

    object IntentExtraKeys {
        val selectKey = "address"
        val addressKey = "address"
        val uidKey = "uid"
        val titleKey = "title"
        val linkKey = "url"
        val petNameKey = "pet_name"
    }
}
