package lanvavik.bjkyzh.combo.kotlin.beans

import com.stx.xhb.androidx.entity.BaseBannerInfo

/**
 * A banner slide: image is shown, gid is the game opened on tap.
 */
data class Banner(
    val image: String,
    val gid: String
) : BaseBannerInfo {
    override fun getXBannerUrl(): String = image

    override fun getXBannerTitle(): String = ""
}
