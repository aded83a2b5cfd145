package lanvavik.bjkyzh.combo.kotlin.beans

/**
 * index_top lists the home top tabs; config is a JSON text of switches ("share", "register").
 */
data class AppConfig(
    val index_top: List<Data>,
    val config: String
) {
    /**
     * Also parsed back with fastjson, so it needs the no-arg constructor and setters.
     */
    class Data {
        var status: Boolean = false
        var name: String = ""
    }
}
