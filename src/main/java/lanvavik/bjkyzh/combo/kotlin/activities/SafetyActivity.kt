/*
 * Shows an account safety screen with a score badge on top and a list of navigation items below,
 * all inside a pull-to-refresh container. UserImpl.safety is requested on every resume and on each
 * pull, and the result arrives in onItem. onItem writes the grade into the score view, refills
 * navs in place and notifies the adapter that was built with that list. Tapping an item opens its
 * url in BrowserActivity when the url is non-empty, and otherwise routes by the item's type and
 * status.
 */
package lanvavik.bjkyzh.combo.kotlin.activities

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import lanvavik.bjkyzh.combo.R
import lanvavik.bjkyzh.combo.kotlin.config.UserSession
import lanvavik.bjkyzh.combo.kotlin.config.FormKeys
import lanvavik.bjkyzh.combo.kotlin.adapters.SafetyAdapter
import lanvavik.bjkyzh.combo.kotlin.callbacks.ListCallback
import lanvavik.bjkyzh.combo.kotlin.beans.MeBean
import lanvavik.bjkyzh.combo.kotlin.beans.Safety
import lanvavik.bjkyzh.combo.kotlin.impls.UserImpl
import lanvavik.bjkyzh.combo.kotlin.uis.ActionBar

import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.rightOf
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.support.v4.swipeRefreshLayout
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.toast
import org.jetbrains.anko.verticalLayout

class SafetyActivity : BaseActivity() , ListCallback<Safety> {

  lateinit var context : Activity
  lateinit var root: SwipeRefreshLayout
  /**
   * onItem clears and refills this same list, then notifies safetyAdapter, which was constructed
   * with it.
   */
  val navs : ArrayList<MeBean.Nav> = ArrayList()
  lateinit var score : TextView
  lateinit var safetyAdapter :SafetyAdapter

  override fun onLoadStart() {
    super.onLoadStart()
  }

  override fun onEmpty() {
    super.onEmpty()
  }

  override fun error(error: String) {
    Toast.makeText(this, error, Toast.LENGTH_SHORT).show()
    // Stops the spinner so that a failed pull-to-refresh does not leave the indicator running.
    root.isRefreshing = false
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    context = this
    verticalLayout {
      ActionBar("安全中心").attach(this, this@SafetyActivity)
      root = swipeRefreshLayout {
        verticalLayout {
          relativeLayout {
            backgroundResource = R.drawable.safety_bg
            relativeLayout {
              backgroundResource = R.drawable.safety_score_bg
              score = textView {
                // The id lets the sibling labels below position themselves against this view,
                // through rightOf and the BELOW rule.
                id = R.id.fab
                // This is a placeholder until onItem writes the fetched grade.
                text = "100"
                textColor = Color.WHITE
                textSize = 37f
              }.lparams {
                addRule(RelativeLayout.CENTER_IN_PARENT)
              }
              textView {
                textSize = 11f
                textColor = Color.WHITE
                text = "分"
              }.lparams {
                rightOf(score)
                topMargin = dip(33)
                // The negative margin pulls the unit label 5dp back toward the number.
                leftMargin = -dip(5)
              }
              textView {
                textSize = 8f
                textColor = Color.WHITE
                text = "账户安全评分"
              }.lparams {
                addRule(RelativeLayout.BELOW, R.id.fab)
                addRule(RelativeLayout.CENTER_HORIZONTAL)
              }
            }.lparams(dip(116), dip(116)) {
              addRule(RelativeLayout.CENTER_IN_PARENT)
            }
          }.lparams(matchParent, dip(160))
          ankoView({ RecyclerView(it) }, 0) {
            // list does not scroll on its own
            layoutManager = object : LinearLayoutManager(context) {
              override fun canScrollHorizontally(): Boolean {
                return false
              }
            }
            safetyAdapter = SafetyAdapter(R.layout.simple_list_item_3, navs)
            adapter = safetyAdapter
          }.lparams(width = matchParent, height = matchParent)
        }
      }
    }
    // A pull sends the same request as onResume, and only onItem or error turns the spinner off.
    root.setOnRefreshListener {
      UserImpl.safety(this)
    }
  }

  override fun onResume() {
    super.onResume()
    // This runs on every return to the screen, including the first display after onCreate. Data
    // therefore reloads after coming back from the verification, password or binding screens.
    UserImpl.safety(this)
  }

  override fun onList(beans: ArrayList<Safety>) {
    super.onList(beans)
  }

  override fun onPage(beans: ArrayList<Safety>, page: Int, pageCount: Int) {
    super.onPage(beans, page, pageCount)
  }

  override fun onListMessage(beans: ArrayList<Safety>, message: String) {
    super.onListMessage(beans, message)
  }

  override fun onItem(bean: Safety) {
    root.isRefreshing = false
    score.text = bean.grade.toString()
    navs.clear()
    navs.addAll(bean.nav)
    safetyAdapter.notifyDataSetChanged()
    // The listener is set again on each onItem and reads navs by index at click time, so it always
    // uses the latest list.
    safetyAdapter.setOnItemClickListener { _, _, i ->
      if (navs[i].url != "") {
        startActivity<BrowserActivity>(FormKeys.linkKey to navs[i].url,
            FormKeys.titleKey to navs[i].name)
      } else {
        // Type 1 and any unknown type show the not-yet-open toast. Types 3 and 4 share one screen,
        // told apart by typeKey.
        when (navs[i].type) {
          0 -> {
            // This is an exact string match, so any other status opens VerifiedActivity.
            if (navs[i].status == "已认证")
              toast("您已实名")
            else
              startActivity<VerifiedActivity>()
          }
          2 -> {
            startActivity<ModifPasswordActivity>()
          }
          3 -> {
            if (navs[i].status == "已绑定")
              toast("暂不支持解绑手机号")
            else
              startActivity<BindPhoneActivity>(FormKeys.typeKey to FormKeys.INTENT_PHONE)
          }
          4 -> {
            if (navs[i].status == "已绑定")
              toast("暂不支持解绑邮箱")
            else
              startActivity<BindPhoneActivity>(FormKeys.typeKey to FormKeys.INTENT_EMAIL)
          }
          else -> {
            toast("功能暂未开放")
          }
        }
      }
    }
  }
}
