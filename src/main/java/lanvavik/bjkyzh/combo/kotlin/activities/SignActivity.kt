/*
 * Shows a daily check-in screen: initView shows the progress dialog and asks WealImpl.selectSign
 * for data, and the result comes back through SignCallback as either onSign or error, both of
 * which dismiss the dialog. onSign fills a horizontal strip of days through the inner adapter,
 * scrolls close to today's entry and shows the user's totals. Tapping the sign button or today's
 * day calls WealImpl.sign, and tapping an earlier day calls WealImpl.reSign. A successful call to
 * either one runs selectSign again, so onSign rebuilds the whole strip.
 */
package lanvavik.bjkyzh.combo.kotlin.activities

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cy.dialog.progress.ProgressDialog
import com.gushenge.atools.util.AView
import com.gushenge.atools.ui.ArcButton

import java.text.SimpleDateFormat
import java.util.Date

import lanvavik.bjkyzh.combo.R
import lanvavik.bjkyzh.combo.kotlin.callbacks.MessageCallback
import lanvavik.bjkyzh.combo.kotlin.callbacks.SignCallback
import lanvavik.bjkyzh.combo.kotlin.beans.Sign
import lanvavik.bjkyzh.combo.kotlin.utils.DialogHelper
import lanvavik.bjkyzh.combo.kotlin.impls.WealImpl

import org.jetbrains.anko.dip
import org.jetbrains.anko.startActivity

class SignActivity : BaseActivity(), SignCallback {

    var progressDialog: ProgressDialog? = null
    var layoutManager: LinearLayoutManager? = null
    /**
     * today is formatted only once, when the activity is constructed, in the same "MM-dd" form
     * that onSign compares with each entry's t. An activity left open past midnight keeps the
     * earlier date.
     */
    val dateFormat = SimpleDateFormat("MM-dd")
    val today = dateFormat.format(Date(System.currentTimeMillis()))

    /**
     * Binds one day per row: the signed drawable when sign is 1, otherwise the unsigned one, with
     * t as the label.
     */
    inner class SignAdapter(layout: Int, val beans: List<Sign.Top>) :
            BaseQuickAdapter<Sign.Top, BaseViewHolder>(layout, beans) {
        override fun convert(helper: BaseViewHolder, item: Sign.Top?) {
            item?.let {
                helper.setImageResource(
                        R.id.image,
                        if (item.sign == 1) {
                            R.drawable.sign_item_signed
                        } else {
                            R.drawable.sign_item_no
                        }

                ).setText(R.id.text, item.t)

            }
            // Sets the connector lines by position. The first day hides its leading line, and the
            // last hides its trailing line and is 30dp wide. Any other day shows both lines and is
            // 40dp wide. With a single entry, only the position-0 branch runs, because when takes
            // the first match.
            when (helper.layoutPosition) {
                0 -> {
                    helper.getView<View>(R.id.line).visibility = View.GONE
                }
                beans.size - 1 -> {
                    helper.getView<View>(R.id.line2).visibility = View.GONE
                    DialogHelper.setWidth(helper.getView<View>(R.id.root), this@SignActivity.dip(30))
                }
                else -> {
                    helper.getView<View>(R.id.line).visibility = View.VISIBLE
                    helper.getView<View>(R.id.line2).visibility = View.VISIBLE
                    DialogHelper.setWidth(helper.getView<View>(R.id.root), this@SignActivity.dip(40))
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sign)
        AView.setStatusBar(this, false)
        progressDialog = DialogHelper.createProgressDialog(this)
        initView()
    }

    private fun initView() {
        progressDialog?.show()
        findViewById<LinearLayout>(R.id.close).setOnClickListener { finish() }
        // The top area is 200dp plus the status bar height
        DialogHelper.setHeight(
                findViewById(R.id.top),
                dip(200) + DialogHelper.getStatusBarHeight(this)
        )
        // A horizontal manager that refuses vertical scrolling. It is kept in a field so that
        // onSign can call scrollToPositionWithOffset on it.
        layoutManager = object : LinearLayoutManager(this, RecyclerView.HORIZONTAL, false) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = layoutManager
        // The result arrives later in onSign, or in error on failure.
        WealImpl.selectSign(this)
        findViewById<ArcButton>(R.id.scoreMarket).setOnClickListener {
            startActivity<ScoreMarketActivity>()
        }
        findViewById<ArcButton>(R.id.vip).setOnClickListener {
            Toast.makeText(this, "暂未开放", Toast.LENGTH_SHORT).show()
        }
        // The cast requires the sign view's background to be a GradientDrawable. Any other
        // drawable throws ClassCastException here.
        val drawable = findViewById<TextView>(R.id.sign).background as GradientDrawable
        drawable.cornerRadius = 100f
        findViewById<TextView>(R.id.sign).setOnClickListener {
            WealImpl.sign(object : MessageCallback {
                override fun error(error: String) {
                    Toast.makeText(this@SignActivity, error, Toast.LENGTH_SHORT).show()
                }

                override fun success(message: String) {
                    Toast.makeText(this@SignActivity, message, Toast.LENGTH_SHORT).show()
                    WealImpl.selectSign(this@SignActivity)
                }
            })
        }
    }

    /**
     * Failure path of selectSign. It also dismisses the dialog so the screen does not stay
     * blocked.
     */
    override fun error(error: String) {
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show()
        progressDialog?.let {
            pd -> pd.dismiss()
        }
    }

    override fun onSign(sign: Sign) {
        progressDialog?.let {
            pd -> pd.dismiss()
        }
        // Position to scroll to so that today's entry is in view
        var to = 0
        // The loop keeps the last matching index. Today at index 7 gives to = 5, so two earlier
        // days stay visible before it. Today at index 3 stays 3. With no match, to remains 0.
        for (i in 0 until sign.top.size) {
            val item = sign.top[i]
            if (today == item.t) {
                to = if (i > 4) {
                    i - 2
                } else {
                    i
                }
            }
        }
        // A new adapter is built on every onSign, so each reload after signing replaces the list
        // and its click listener.
        val adapter = SignAdapter(R.layout.act_sign_item, sign.top)

        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        layoutManager?.scrollToPositionWithOffset(to,0)

        findViewById<TextView>(R.id.sign_info).text = sign.my.count
        findViewById<TextView>(R.id.sign_info2).text = sign.my.serial
        findViewById<TextView>(R.id.sign_info3).text = sign.my.bu_num.toString()
        findViewById<TextView>(R.id.score).text = sign.my.charge_points

        val tops = sign.top
        // Dates are compared as numbers once the dash is removed: "03-15" becomes 315. Days later
        // than today do nothing, today signs, and earlier days call reSign with that entry's time.
        // A t that is not digits after removing the dash makes parseInt throw
        // NumberFormatException.
        adapter.setOnItemClickListener { _, _, i ->
            if (
                    Integer.parseInt(tops[i].t.replace("-",""))
                    <=
                    Integer.parseInt(today.replace("-",""))
            ) {
                if (Integer.parseInt(tops[i].t.replace("-","")) == Integer.parseInt(today.replace("-",""))) {
                    WealImpl.sign(object : MessageCallback {
                        override fun error(error: String) {
                            Toast.makeText(this@SignActivity, error, Toast.LENGTH_SHORT).show()
                        }

                        override fun success(message: String) {
                            Toast.makeText(this@SignActivity, message, Toast.LENGTH_SHORT).show()
                            WealImpl.selectSign(this@SignActivity)
                        }
                    })
                } else {
                    // Unlike sign, a successful reSign shows no toast and only reloads the data.
                    WealImpl.reSign(tops[i].time,
                            object : MessageCallback {
                                override fun error(error: String) {
                                    Toast.makeText(this@SignActivity, error, Toast.LENGTH_SHORT).show()
                                }

                                override fun success(message: String) {
                                    WealImpl.selectSign(this@SignActivity)
                                }
                            })
                }

            }
        }
    }

}
