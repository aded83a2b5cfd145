package lanvavik.bjkyzh.combo.kotlin.beans

/**
 * An account offered for sale in a game's trade tab.
 */
data class Deal(
    val id: String,
    val title: String,
    val price: String,
    val gname: String,
    val icon: String,
    val time: String
)
