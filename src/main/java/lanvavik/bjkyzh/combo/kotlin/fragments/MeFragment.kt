/*
 * Drives a profile screen: it inflates the layout, sizes the header to 246dp plus the status bar,
 * and shows a four-column grid of entries that does not scroll. Whenever the screen resumes or its
 * hidden state changes, it asks UserImpl to refresh, passing itself as the MeCallback. onMe then
 * fills the shared navList and writes the user fields, and error shows a toast. Every tap on a
 * grid entry or header widget first checks the login state and sends logged-out users to
 * LoginActivity.
 */
package lanvavik.bjkyzh.combo.kotlin.fragments

import lanvavik.bjkyzh.combo.kotlin.config.ApiUrls
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager

import com.bumptech.glide.Glide
import com.gushenge.atools.util.AView

import lanvavik.bjkyzh.combo.R
import lanvavik.bjkyzh.combo.activity.GiftActivity
import lanvavik.bjkyzh.combo.activity.MyGameActivity
import lanvavik.bjkyzh.combo.kotlin.config.FormKeys
import lanvavik.bjkyzh.combo.kotlin.config.UserSession
import lanvavik.bjkyzh.combo.kotlin.activities.BrowserActivity
import lanvavik.bjkyzh.combo.kotlin.activities.LoginActivity
import lanvavik.bjkyzh.combo.kotlin.activities.SafetyActivity
import lanvavik.bjkyzh.combo.kotlin.activities.SelectActivity
import lanvavik.bjkyzh.combo.kotlin.activities.ServiceActivity
import lanvavik.bjkyzh.combo.kotlin.activities.UserDataActivity
import lanvavik.bjkyzh.combo.kotlin.activities.WalletActivity
import lanvavik.bjkyzh.combo.kotlin.adapters.MeFunAdapter
import lanvavik.bjkyzh.combo.kotlin.callbacks.MeCallback
import lanvavik.bjkyzh.combo.kotlin.beans.MeBean
import lanvavik.bjkyzh.combo.kotlin.utils.DialogHelper
import lanvavik.bjkyzh.combo.kotlin.utils.LoginChecker
import lanvavik.bjkyzh.combo.kotlin.impls.UserImpl

import kotlinx.android.synthetic.main.fragment_me.*

import org.jetbrains.anko.dip
import org.jetbrains.anko.startActivity

@SuppressLint("SetTextI18n")
class MeFragment: BaseFragment(), View.OnClickListener, MeCallback {
    /**
     * Captured in onCreateView so later steps can use the host for Glide loads, the grid layout
     * manager and the status bar height.
     */
    private lateinit var hostActivity: FragmentActivity
    lateinit var adapter: MeFunAdapter
    /**
     * The same list instance is handed to the adapter, so onMe must change it in place, not
     * reassign it, or the grid will not see the new entries.
     */
    var navList = mutableListOf<MeBean.Nav>()
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_me, container, false)
        hostActivity = requireActivity()
        return view
    }

    /**
     * initView runs here because the synthetic view references it uses only resolve once the view
     * is inflated.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        bindClickListeners()
        // 设置头部高度（含状态栏高度）
        DialogHelper.setHeight(root, requireActivity().dip(246) + AView.getStatusBarHeight(hostActivity))
        // 初始化列表
        val layoutManager = object : GridLayoutManager(hostActivity, 4){
            // Returning false stops the grid from scrolling vertically on its own.
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        recyclerView.layoutManager = layoutManager
        adapter = MeFunAdapter(R.layout.frag_me_function_item, navList)
        recyclerView.adapter = adapter
        // The position indexes navList directly, which is valid because the list is the adapter's
        // own data.
        adapter.setOnItemClickListener { _, _, position ->
            if (LoginChecker.isLoggedIn()) {
                // The entry's type decides the target, not its position. Types 0, 2, 5, 6 and 7
                // open screens, and any other value, such as 1, only shows a toast.
                when (navList[position].type) {
                    0 -> // 礼包
                        requireActivity().startActivity<GiftActivity>(
                            FormKeys.IntentExtraKeys.uidKey to UserSession.uid
                        )
                    2 -> // 我的游戏
                        requireActivity().startActivity<MyGameActivity>()
                    5 ->
                        requireActivity().startActivity<SelectActivity>()
                    6 -> // 账号安全
                        requireActivity().startActivity<SafetyActivity>()
                    7 -> // 客服中心
                        requireActivity().startActivity<ServiceActivity>()
                    else ->
                        Toast.makeText(requireActivity(), "功能暂未开放", Toast.LENGTH_SHORT).show()
                }
            } else
                requireActivity().startActivity<LoginActivity>()
        }
    }

    private fun bindClickListeners() {
        head.setOnClickListener(this)
        vip_root.setOnClickListener(this)
        money_root.setOnClickListener(this)
        coin_root.setOnClickListener(this)
        user.setOnClickListener(this)
        recharge.setOnClickListener(this)
    }

    /**
     * Runs both when the fragment is hidden and when it is shown again, so a refresh is requested
     * in both directions.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        UserImpl.refreshUserInfo(this)
    }

    override fun onResume() {
        super.onResume()
        UserImpl.refreshUserInfo(this)
    }

    /**
     * The nav entries are replaced on every callback, whatever the login state, while the header
     * fields are written only for a logged-in user.
     */
    override fun onMe(bean: MeBean) {
        navList.clear()
        navList.addAll(bean.nav)
        adapter.notifyDataSetChanged()
        // Glide loads run against hostActivity, so image requests are tied to the host's
        // lifecycle.
        if (LoginChecker.isLoggedIn()) {
            val user = bean.user
            Glide.with(hostActivity).load(user.face).into(head)
            Glide.with(hostActivity).load(user.vip).into(vip)
            name.text = user.pet_name
            vip_level.text = user.huiyuan
            money.text = user.money
            coin.text = user.coin
        }
    }

    /**
     * Failures reported by the refresh call are shown as a short toast.
     */
    override fun error(error: String) {
        Toast.makeText(requireActivity(), error, Toast.LENGTH_SHORT).show()
    }

    override fun onClick(v: View?) {
        if (LoginChecker.isLoggedIn()) {
            // The when matches the clicked view against the synthetic references by equality. head
            // and user both lead to UserDataActivity, and a view that matches no branch does
            // nothing.
            when (v) {
                head -> // 用户头像
                    requireActivity().startActivity<UserDataActivity>()
                vip_root -> {// VIP区域
                    Toast.makeText(requireActivity(), "功能暂未开放", Toast.LENGTH_SHORT).show()
                }
                money_root -> {// 余额区域
                    Toast.makeText(requireActivity(), "余额功能即将上线", Toast.LENGTH_SHORT).show()
                }
                coin_root -> // 钱包区域
                    requireActivity().startActivity<WalletActivity>()
                user -> {// 用户数据
                    requireActivity().startActivity<UserDataActivity>()
                }
                recharge -> {// 点击充值
                    // The link is built by appending the uid as a query parameter. With uid 42 it
                    // ends in "/?ct=h5apppay&uid=42" after baseUrl.
                    requireActivity().startActivity<BrowserActivity>(
                        FormKeys.titleKey to "平台币充值",
                        FormKeys.linkKey to ApiUrls.baseUrl + "/?ct=h5apppay&uid=${UserSession.uid}"
                    )
                }
            }
        } else
            requireActivity().startActivity<LoginActivity>()
    }

    /**
     * Adds nothing beyond the base class behaviour.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
