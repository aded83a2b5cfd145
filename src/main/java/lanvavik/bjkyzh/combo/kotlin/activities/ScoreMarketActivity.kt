/*
 * Shows the activity_scoremarket layout and finishes when its close view is tapped.
 */
package lanvavik.bjkyzh.combo.kotlin.activities

import android.os.Bundle

import com.gushenge.atools.util.AView

import lanvavik.bjkyzh.combo.R

import kotlinx.android.synthetic.main.activity_scoremarket.*

class ScoreMarketActivity : BaseActivity() {
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_scoremarket)
    // Offsetting the top by the status bar height keeps the close button clear of it.
    AView.setMargins(this.close, 0, AView.getStatusBarHeight(this), 0, 0)
    this.close.setOnClickListener {
      finish()
    }
  }
}
