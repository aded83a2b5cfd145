package lanvavik.bjkyzh.combo.kotlin.beans

/**
 * Splash advert: image is shown, gid is the game opened on tap.
 */
data class Launch(
    val image: String,
    val gid: String
)
