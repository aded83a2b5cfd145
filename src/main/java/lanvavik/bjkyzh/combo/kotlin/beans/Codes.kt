package lanvavik.bjkyzh.combo.kotlin.beans

import java.util.ArrayList

/**
 * Wrapper of a list result: p is the page returned, max_p the last page.
 */
data class Codes<T>(
    val code: Int,
    val message: String,
    val data: ArrayList<T>,
    val p: Int,
    val max_p: Int
)
