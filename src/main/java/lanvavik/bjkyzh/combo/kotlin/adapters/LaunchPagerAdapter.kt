/*
 * Supplies three fixed launch pages to a ViewPager, each built from the launch_item layout with
 * its own title, middle, light and background images. instantiateItem inflates a fresh view, adds
 * it to the container and returns that view as the page key. This is why isViewFromObject can
 * compare by equality and destroyItem can cast the key back to a View to remove it.
 */
package lanvavik.bjkyzh.combo.kotlin.adapters

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.viewpager.widget.PagerAdapter

import lanvavik.bjkyzh.combo.R

class LaunchPagerAdapter(val context: Context) : PagerAdapter() {

    override fun isViewFromObject(view: View, obj: Any): Boolean = view == obj

    override fun getCount(): Int = 3

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = View.inflate(context, R.layout.launch_item, null)
        // Each row holds the title, middle, light and background resources in that order. The
        // number of rows must stay equal to getCount, or a position past the last row throws
        // IndexOutOfBoundsException.
        val launchs = arrayListOf(
            arrayListOf(R.mipmap.launch_title1, R.mipmap.launch_mid1, R.mipmap.launch_light1, R.mipmap.launch_bg1),
            arrayListOf(R.mipmap.launch_title2, R.mipmap.launch_mid2, R.mipmap.launch_light2, R.mipmap.launch_bg2),
            arrayListOf(R.mipmap.launch_title3, R.mipmap.launch_mid3, R.mipmap.launch_light3, R.mipmap.launch_bg3)
        )

        val titleImage: ImageView = view.findViewById(R.id.imageview1)
        val middleImage: ImageView = view.findViewById(R.id.imageview2)
        val lightImage: ImageView = view.findViewById(R.id.imageview3)
        val bg = view.findViewById<RelativeLayout>(R.id.root)
        titleImage.setImageResource(launchs[position][0])
        middleImage.setImageResource(launchs[position][1])
        lightImage.setImageResource(launchs[position][2])
        bg.setBackgroundResource(launchs[position][3])
        container.addView(view)
        return view
    }
}
