/*
 * Shows a swipeable guide in a ViewPager backed by LaunchPagerAdapter and makes the now_in button
 * visible only on the page at position 2. Tapping that button sets UserSession.guideState to 1,
 * opens MainActivity and finishes the guide. onCreate must call setContentView before
 * initViewPager and the click listener, because both use the synthetic view references.
 */
package lanvavik.bjkyzh.combo.kotlin.activities

import android.os.Bundle
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.gushenge.atools.util.AView
import lanvavik.bjkyzh.combo.R
import lanvavik.bjkyzh.combo.kotlin.adapters.LaunchPagerAdapter
import lanvavik.bjkyzh.combo.kotlin.config.UserSession
import kotlinx.android.synthetic.main.act_guide.*
import org.jetbrains.anko.startActivity

class GuideActivity : BaseActivity() {

    private fun initViewPager() {
        main_viewpager.adapter = LaunchPagerAdapter(this)

        main_viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
                // Positions start at 0, so 2 is the third page; swiping back to pages 0 or 1 hides
                // the button again with GONE.
                if (position == 2) {
                    now_in.visibility = View.VISIBLE
                } else {
                    now_in.visibility = View.GONE
                }
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_guide)
        AView.fullScreen(this)
        initViewPager()
        now_in.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                UserSession.guideState = 1
                startActivity<MainActivity>()
                finish()
            }
        })
    }
}
