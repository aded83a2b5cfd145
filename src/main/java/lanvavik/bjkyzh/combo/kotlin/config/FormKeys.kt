package lanvavik.bjkyzh.combo.kotlin.config

/**
 * Intent extra keys. linkKey and titleKey are the pair BrowserActivity reads. selectKey both asks
 * AddressActivity to pick an address and carries the picked address back.
 */
object FormKeys {
    val selectKey = "address"
    val linkKey = "url"
    val titleKey = "title"
    val typeKey = "type"
    val gameActivityKey = "game"
    /** Salt of the signed user calls. */
    val secretKey = "YOUR_SECRET_KEY"

    val INTENT_PHONE = "phone"
    val INTENT_EMAIL = "email"

    object IntentExtraKeys {
        val addressKey = "address"
        val uidKey = "uid"
        val petNameKey = "pet_name"
    }
}
