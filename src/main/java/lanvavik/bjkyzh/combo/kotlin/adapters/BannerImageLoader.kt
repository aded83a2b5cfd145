/*
 * Loads each banner image into the item view of the XBanner with Glide at high priority. The image
 * URL comes from the list at the given position, and the context comes from the adapter of the
 * callback.
 */
package lanvavik.bjkyzh.combo.kotlin.adapters

import android.view.View
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.stx.xhb.androidx.XBanner

import lanvavik.bjkyzh.combo.kotlin.beans.Banner

class BannerImageLoader(
        private val banners: MutableList<Banner>,
        private val callback: AddDataCallback
) : XBanner.XBannerAdapter {

    override fun loadBanner(banner: XBanner?, model: Any?, view: View?, position: Int) {
        // model is ignored; position indexes the same list passed to setBannerData, and view must
        // be an ImageView or the cast throws.
        Glide.with(callback.adapter.context)
                .load(banners[position].image)
                .priority(Priority.HIGH)
                .into(view as ImageView)
    }
}
