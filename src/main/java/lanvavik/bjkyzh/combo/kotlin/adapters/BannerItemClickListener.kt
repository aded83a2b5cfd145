/*
 * Opens the game detail for a tapped banner by passing the gid at that position to
 * LoginChecker.openGameDetail.
 */
package lanvavik.bjkyzh.combo.kotlin.adapters

import android.view.View

import com.stx.xhb.androidx.XBanner

import lanvavik.bjkyzh.combo.kotlin.beans.Banner
import lanvavik.bjkyzh.combo.kotlin.utils.LoginChecker

class BannerItemClickListener(
        private val banners: MutableList<Banner>,
        private val callback: AddDataCallback
) : XBanner.OnItemClickListener {
    override fun onItemClick(banner: XBanner?, model: Any?, view: View?, position: Int) {
        // Indexes the same list that was given to setBannerData, so the positions match.
        LoginChecker.openGameDetail(callback.adapter.context, banners[position].gid)
    }
}
