package lanvavik.bjkyzh.combo.kotlin.beans

/**
 * The "详情" tab: content is the introduction, images the screenshots, gifts the gift packs.
 */
data class GameDetail(
    val content: String,
    val images: List<String>,
    val gifts: List<Gift>
) {
    /**
     * id is passed to GameImpl.getGift to receive a code.
     */
    data class Gift(
        val id: String,
        val name: String,
        val content: String
    )
}
