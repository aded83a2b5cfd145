/*
 * Shows the welfare screen: three fixed entries (points mall, sign-in, task center) and a
 * three-column grid of Weal items fetched from WealImpl. The fragment is its own WealCallback, so
 * getWealFunction results arrive in onWeal, which refills weals and refreshes WealAdapter, or in
 * error, which toasts the message. onViewCreated must create the adapter before the first fetch
 * and before initListeners, since both use it. Tapping a grid item opens its URL in
 * BrowserActivity, or otherwise picks a screen by the item's type.
 */
package lanvavik.bjkyzh.combo.kotlin.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import lanvavik.bjkyzh.combo.R
import lanvavik.bjkyzh.combo.deal.DealActivity
import lanvavik.bjkyzh.combo.kotlin.config.ChannelFlags
import lanvavik.bjkyzh.combo.kotlin.config.FormKeys
import lanvavik.bjkyzh.combo.kotlin.activities.BrowserActivity
import lanvavik.bjkyzh.combo.kotlin.activities.GameActivity
import lanvavik.bjkyzh.combo.kotlin.activities.RankActivity
import lanvavik.bjkyzh.combo.kotlin.activities.ServerActivity
import lanvavik.bjkyzh.combo.kotlin.activities.ServiceActivity
import lanvavik.bjkyzh.combo.kotlin.activities.SignActivity
import lanvavik.bjkyzh.combo.kotlin.activities.TaskCenterActivity
import lanvavik.bjkyzh.combo.kotlin.adapters.WealAdapter
import lanvavik.bjkyzh.combo.kotlin.callbacks.WealCallback
import lanvavik.bjkyzh.combo.kotlin.beans.Weal
import lanvavik.bjkyzh.combo.kotlin.utils.DialogHelper
import lanvavik.bjkyzh.combo.kotlin.impls.WealImpl
import kotlinx.android.synthetic.main.fragment_weal.*
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast

class WealFragment : BaseFragment(), View.OnClickListener, WealCallback {
    /**
     * Captured in onCreateView so that onViewCreated can use it for the title margin and the
     * layout manager.
     */
    private lateinit var hostActivity: FragmentActivity
    lateinit var adapter: WealAdapter
    val weals: MutableList<Weal> = mutableListOf()

    private fun initListeners() {


        scoreMarket.setOnClickListener(this)
        sign.setOnClickListener(this)
        taskCenter.setOnClickListener(this)

        // An item with a non-empty url always opens in BrowserActivity, with its name as the
        // title, whatever its type; only items without a url reach the type switch.
        adapter.setOnItemClickListener { _, _, position ->
            if (weals[position].url.isNotEmpty()) {
                requireActivity().startActivity<BrowserActivity>(FormKeys.titleKey to weals[position].name, FormKeys.linkKey to weals[position].url)
            } else {
                // Example: type 2 opens GameActivity with the extra "type" = 2, while type 0 and
                // any value outside 1..4 only toast that the feature is not open yet.
                when (weals[position].type) {
                    0 -> requireActivity().toast("功能暂未开放")
                    1 -> requireActivity().startActivity<RankActivity>()
                    2 -> requireActivity().startActivity<GameActivity>("type" to 2)
                    3 -> requireActivity().startActivity<ServiceActivity>()
                    4 -> requireActivity().startActivity<ServerActivity>()
                    else -> requireActivity().toast("功能暂未开放")
                }
            }
        }
    }

    // region 福利功能
    override fun onWeal(bean: List<Weal>) {
        // Refills the same list object that was passed to WealAdapter, rather than assigning a new
        // list, then notifies the adapter.
        weals.clear()
        weals.addAll(bean)
        adapter.notifyDataSetChanged()
    }

    override fun error(error: String) {
        requireActivity().toast(error)
    }// endregion

    override fun onClick(view: View?) {
        // Matches the clicked view against the three entry views; any other view is ignored.
        when (view) {
            scoreMarket -> requireActivity().startActivity<DealActivity>()
            sign -> requireActivity().startActivity<SignActivity>()
            taskCenter -> requireActivity().startActivity<TaskCenterActivity>()
        }
    }

    // region OnCrate
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_weal, container, false)
        hostActivity = requireActivity()
        return view
    }


    /**
     * Fetches the list again on every visibility change, both hide and show.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        WealImpl.getWealFunction(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Pushes the title down by the status bar height so that it is not drawn under the status
        // bar.
        DialogHelper.setMargins(title, 0, DialogHelper.getStatusBarHeight(hostActivity), 0, 0)

        //特定渠道隐藏积分商城入口
        // This channel never shows the points-mall entry.
        if (ChannelFlags().isChannelOne()) {
            scoreMarket.visibility = View.GONE
        }

        // 设置 RecyclerView
        recyclerView.layoutManager = object : GridLayoutManager(hostActivity, 3) {
            override fun canScrollHorizontally(): Boolean {
                return false
            }

            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        // Created before the fetch below, since onWeal calls notifyDataSetChanged on it.
        adapter = WealAdapter(R.layout.frag_weal_item, weals)
        recyclerView.adapter = adapter

        // 获取福利功能列表
        WealImpl.getWealFunction(this)

        // Called last because it sets the item click listener on adapter.
        this.initListeners()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
    // endregion
}
