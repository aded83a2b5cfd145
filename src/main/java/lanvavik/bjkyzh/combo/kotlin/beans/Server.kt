package lanvavik.bjkyzh.combo.kotlin.beans

/**
 * A game server opening: name is the server, gname the game, time the opening time text.
 */
data class Server(
    val id: String,
    val gid: String,
    val gname: String,
    val name: String,
    val icon: String,
    val time: String
)
