package lanvavik.bjkyzh.combo.kotlin.beans

/**
 * Home page reply, not wrapped in Code; code is the text "1" on success. data holds the lists of
 * the three bottom tabs (人气热门, 最新上架, 新游预告) in that order.
 */
data class Home(
    val code: String = "",
    val message: String = "",
    val banner: MutableList<Banner>? = null,
    val news: MutableList<News>? = null,
    val jingpin: List<Game>? = null,
    val data: List<List<Game>>? = null
)
