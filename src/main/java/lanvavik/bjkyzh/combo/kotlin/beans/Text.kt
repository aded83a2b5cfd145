package lanvavik.bjkyzh.combo.kotlin.beans

/**
 * A hot search word.
 */
data class Text(
    val name: String
)
