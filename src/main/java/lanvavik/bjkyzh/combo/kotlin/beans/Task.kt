package lanvavik.bjkyzh.combo.kotlin.beans

/**
 * type 0 is the sign-in task; a non-empty url opens in the browser.
 */
data class Task(
    val name: String,
    val summary: String,
    val icon: String,
    val url: String,
    val type: Int
)
