package lanvavik.bjkyzh.combo.kotlin.beans

/**
 * Guest account reply, not wrapped in Code; data is null when no account was made.
 */
data class GuestLogin(
    val data: Data? = null
) {
    data class Data(
        val user_name: String,
        val passwd: String
    )
}
