package lanvavik.bjkyzh.combo.kotlin.beans

/**
 * Wrapper of a single result: code 1 means success, message is the server's text.
 */
data class Code<T>(
    val code: Int,
    val message: String,
    val data: T?
)
