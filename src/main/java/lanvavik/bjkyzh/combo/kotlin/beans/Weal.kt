package lanvavik.bjkyzh.combo.kotlin.beans

/**
 * A non-empty url opens in the browser; otherwise type picks the screen.
 */
data class Weal(
    val icon: String,
    val name: String,
    val url: String,
    val type: Int
)
