package lanvavik.bjkyzh.combo.kotlin.beans

/**
 * Balance reply: codes 1 and 2 both carry the balance text in data.
 */
data class CodeString(
    val code: Int,
    val data: String?
)
