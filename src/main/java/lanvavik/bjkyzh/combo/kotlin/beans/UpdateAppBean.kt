package lanvavik.bjkyzh.combo.kotlin.beans

/**
 * update_log is HTML.
 */
data class UpdateAppBean(
    val apk_file_url: String,
    val new_version: String,
    val update_log: String,
    val versionCode: String
)
