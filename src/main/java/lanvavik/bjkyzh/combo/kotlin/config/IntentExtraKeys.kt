package lanvavik.bjkyzh.combo.kotlin.config

/**
 * Keys of MainActivity's "open a game" extra.
 */
object IntentExtraKeys {
    val typeKey = "type"
    val gameActivityKey = "game"
}
