package lanvavik.bjkyzh.combo.kotlin.activities

import android.os.Bundle

import com.gushenge.atools.e.f_2

import lanvavik.bjkyzh.combo.R

import kotlinx.android.synthetic.main.activity_scoremarket.*

class ScoreMarketActivity : BaseActivity() {
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_scoremarket)
    f_2.a(this.close, 0, f_2.b(this), 0, 0)
    // Closing only finishes this screen, with no result passed back.
    this.close.setOnClickListener {
      finish()
    }
  }
}
