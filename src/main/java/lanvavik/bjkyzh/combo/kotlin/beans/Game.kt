package lanvavik.bjkyzh.combo.kotlin.beans

/**
 * system_type 1 is a downloadable APK (aurl), 2 an H5 game. shoucang is "1" when collected.
 */
data class Game(
    val id: String,
    val name: String,
    val icon: String,
    val summary: String,
    val point: String,
    val system_type: Int,
    val size: String,
    val type: String,
    val number: String,
    val biaoqian: List<String>,
    val paihang: String,
    val shoucang: String,
    val shoucang_id: String,
    val aurl: String
)
