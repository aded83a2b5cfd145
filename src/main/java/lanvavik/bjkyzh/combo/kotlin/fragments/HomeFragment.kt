/*
 * Builds the home screen: a title bar with search, a round avatar and a download button, above a
 * ViewPager of tabs whose titles depend on the channel. onViewCreated runs initView, which calls
 * setupHeader to fill tabTitles before HomeTopTabAdapter is created from that list, so that order
 * matters. The avatar is fetched through UserImpl.userInfo and loaded again on every hide or show
 * and, for channel one, on every resume. reload() asks MainActivity to switch to its first tab.
 */
package lanvavik.bjkyzh.combo.kotlin.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.alibaba.fastjson.JSON
import lanvavik.bjkyzh.combo.R
import lanvavik.bjkyzh.combo.download.DownloadAllActivity
import lanvavik.bjkyzh.combo.kotlin.config.ChannelFlags
import lanvavik.bjkyzh.combo.kotlin.config.UserSession
import lanvavik.bjkyzh.combo.kotlin.activities.MainActivity
import lanvavik.bjkyzh.combo.kotlin.activities.SearchActivity
import lanvavik.bjkyzh.combo.kotlin.adapters.HomeTopTabAdapter
import lanvavik.bjkyzh.combo.kotlin.callbacks.UserInfoCallback
import lanvavik.bjkyzh.combo.kotlin.beans.AppConfig
import lanvavik.bjkyzh.combo.kotlin.beans.UserInfo
import lanvavik.bjkyzh.combo.kotlin.utils.DialogHelper
import lanvavik.bjkyzh.combo.kotlin.impls.UserImpl
import kotlinx.android.synthetic.main.fragment_home.*
import org.jetbrains.anko.dip
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast

class HomeFragment : BaseFragment() {
    /**
     * Filled by setupHeader and passed to the adapter in initView; it is cleared at the start of
     * each setupHeader call.
     */
    val tabTitles: MutableList<String> = mutableListOf()
    private fun loadUserAvatar() {
        // On success the user's face URL is drawn circle-cropped into message; on error the
        // bundled me_head drawable is drawn instead, so the view gets an image either way.
        UserImpl.userInfo(object: UserInfoCallback{
            override fun onUserInfo(user: UserInfo) {
                Glide.with(requireActivity()).load(user.face).apply(RequestOptions.circleCropTransform()).into(message)
            }

            override fun error(error: String) {
                Glide.with(requireActivity()).load(R.drawable.me_head).apply(RequestOptions.circleCropTransform()).into(message)
            }

        })
    }
    /**
     * Assigned in initView during onViewCreated; onResume relies on that having run first.
     */
    lateinit var adapter: HomeTopTabAdapter
    // 根据渠道号设置标题栏
    private fun setupHeader(){
        this.tabTitles.clear()
        // Channel one gets a single fixed "H5" tab with the tab strip hidden, and its download
        // button shows a message icon that only toasts.
        if (ChannelFlags().isChannelOne()) {
            tablayout.visibility = View.GONE
            tabTitles.add("H5")
            loadUserAvatar()
            val layoutParams = message.layoutParams
            layoutParams.width = requireActivity().dip(28)
            layoutParams.height = requireActivity().dip(28)
            message.layoutParams = layoutParams
            Glide.with(requireActivity()).load(R.drawable.home_message).into(download)
            // In both branches, tapping the 28dp avatar switches MainActivity to its Me tab.
            message.setOnClickListener {
                (requireActivity() as MainActivity).showMeTab()
            }
            download.setOnClickListener {
                requireActivity().toast("功能暂未开放")
            }
        } else{
            loadUserAvatar()
            // 调整用户头像大小
            val layoutParams = message.layoutParams
            layoutParams.width = requireActivity().dip(28)
            layoutParams.height = requireActivity().dip(28)
            message.layoutParams = layoutParams
            message.setOnClickListener {
                (requireActivity() as MainActivity).showMeTab()
            }
            download.setOnClickListener {
                requireActivity().startActivity<DownloadAllActivity>()
            }
            // 将配置的JSON转换为List，根据status筛选出需要展示的标签
            val configs = JSON.parseArray(UserSession.indexTop, AppConfig.Data::class.java)
            for (config: AppConfig.Data in configs)
                if (config.status)
                    tabTitles.add(config.name)
            if (tabTitles.size == 1)
                tablayout.visibility = View.GONE
        }
    }

    // ViewPager与TabLayout绑定
    private fun initView(){
        // Title bar height is dip(44) plus the status bar height, so its content sits below
        // the status bar.
        DialogHelper.setHeight(titleBar, requireActivity().dip(44) + DialogHelper.getStatusBarHeight(requireContext()))
        search.setOnClickListener {
            requireActivity().startActivity<SearchActivity>()
        }
        setupHeader()
        // Built after setupHeader so that the adapter receives the filled title list.
        adapter = HomeTopTabAdapter(requireActivity(), tabTitles)
        viewpager.adapter = adapter
        tablayout.setupWithViewPager(viewpager)
        viewpager.setCurrentItem(0)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_home, container, false)
    }

    /**
     * Reloads the avatar whenever visibility toggles, on both hide and show.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        loadUserAvatar()
    }

    override fun onResume() {
        super.onResume()
        if (ChannelFlags().isChannelOne()) {
            loadUserAvatar()
        }
        // Runs on every resume, in any channel, so the pages are refreshed after returning to this
        // screen.
        adapter.notifyDataSetChanged()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }
    /**
     * Answers a reload by selecting tab 0 in MainActivity.
     */
    override fun reload() {
        (requireActivity() as MainActivity).showTab(0)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
