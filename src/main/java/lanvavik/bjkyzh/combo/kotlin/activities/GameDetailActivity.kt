/*
 * Shows one game's detail screen. onCreate builds the collapsing header and a progress dialog,
 * then asks GameImpl.gameDetailTop for data, passing this activity as the GameCallback. When
 * onGame delivers a Game, it fills the header, tag labels, tab pager and button actions, then
 * dismisses the dialog; error and onDismiss also close it. The nested AppBarStateListener turns
 * raw AppBar offsets into three states and reports only changes, which the activity uses to
 * restyle the toolbar. Toggling the collect state calls initData again, which reloads the whole
 * page and rebinds every click listener.
 */
package lanvavik.bjkyzh.combo.kotlin.activities

import lanvavik.bjkyzh.combo.kotlin.config.ApiUrls
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.VectorDrawable
import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.cy.dialog.progress.ProgressDialog
import com.google.android.material.appbar.AppBarLayout
import com.gushenge.atools.util.AView
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import com.umeng.socialize.shareboard.ShareBoardConfig

import lanvavik.bjkyzh.combo.R
import lanvavik.bjkyzh.combo.download.ApkDownloader
import lanvavik.bjkyzh.combo.download.DownloadAllActivity
import lanvavik.bjkyzh.combo.kotlin.adapters.TabFragmentAdapter
import lanvavik.bjkyzh.combo.kotlin.beans.Game
import lanvavik.bjkyzh.combo.kotlin.callbacks.GameCallback
import lanvavik.bjkyzh.combo.kotlin.callbacks.ListCallback
import lanvavik.bjkyzh.combo.kotlin.config.UserSession
import lanvavik.bjkyzh.combo.kotlin.fragments.GameDealFragment
import lanvavik.bjkyzh.combo.kotlin.fragments.GameDetailFragment
import lanvavik.bjkyzh.combo.kotlin.fragments.GameServerFragment
import lanvavik.bjkyzh.combo.kotlin.impls.GameImpl
import lanvavik.bjkyzh.combo.kotlin.utils.DialogHelper
import lanvavik.bjkyzh.combo.kotlin.utils.LoginChecker
import jp.wasabeef.glide.transformations.BlurTransformation

import kotlinx.android.synthetic.main.activity_game_detail.*

import kotlin.math.abs

import org.jetbrains.anko.dip
import org.jetbrains.anko.sp
import org.jetbrains.anko.startActivity

/**
 * @Describe 游戏详情页面
 */
class GameDetailActivity : BaseActivity(), GameCallback {

    /**
     * Created in initView and shown in initData; it is nullable, so show and dismiss calls made
     * before initView do nothing.
     */
    var progressDialog: ProgressDialog? = null
    /**
     * Both self and activity point at this activity, so code inside anonymous listeners and inner
     * classes can reach it where a bare this would mean the listener object.
     */
    private val self = this
    val activity: GameDetailActivity
        get() = self
    /**
     * Holds a placeholder until onGame replaces it; the collapsed and intermediate toolbar states
     * show it as the title.
     */
    var gameName: String = "游戏名字"

     //游戏ID
    var gameId: String=""

    //初始化OnCreate
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_game_detail)
        // initView must run first because it creates the progress dialog that initData shows; in
        // the other order the dialog would still be null and never appear.
        initView()
        initData()
    }

    //onResume方法
    override fun onResume() {
        super.onResume()
        // gameId is set only in onGame, so an onResume that runs before data arrives saves
        // nothing; later resumes save the loaded id.
        if(gameId.isNotEmpty()){
            UserSession.localSettings.save(gameId)
        }
    }
    //加载游戏详情数据
    private fun initData() {
        progressDialog?.show()
        // The result comes back through this activity's onGame, error or onDismiss, and each of
        // them dismisses the dialog shown above.
        GameImpl.gameDetailTop(self)
    }

    //初始化视图方法
    private fun initView() {
        // Starts with the same status bar call as the EXPANDED branch below, because the header
        // begins fully expanded.
        AView.setStatusBar(self,false)
        AView.setMargins(toolbar,0,AView.getStatusBarHeight(self),0,0)
        progressDialog = DialogHelper.createProgressDialog(self)
        close.setOnClickListener { finish() }
        download.setTextSize(sp(13).toFloat())
        //右上角打开下载管理
        titleMore.setOnClickListener { startActivity<DownloadAllActivity>() }
        //根据折叠状态切换顶部样式
        appbar.addOnOffsetChangedListener(object : AppBarStateListener() {
            // The base class calls this only when the state changes, so each branch runs once per
            // transition rather than on every scrolled pixel.
            override fun onStateChanged(appBarLayout: AppBarLayout, state: AppBarState) {
                when (state) {
                    AppBarState.EXPANDED -> {
                        // Expanded: white icons and a fixed title over the blurred header. The
                        // casts assume both image views hold a VectorDrawable and throw otherwise.
                        // Only this branch sets the appbar background; the other states leave it
                        // unchanged.
                        AView.setStatusBar(activity,false)
                        (closeImg.drawable as VectorDrawable).setTint(Color.WHITE)
                        (titleMore.drawable as VectorDrawable).setTint(Color.WHITE)
                        tvTitle.text = "游戏详情"
                        tvTitle.setTextColor(ContextCompat.getColor(self, R.color.white))
                        appbar.setBackgroundResource(R.color.bg_f8)
                        topbg.elevation = dip(10).toFloat()
                        //界面展开状态(添加阴影)
                    }
                    AppBarState.COLLAPSED -> {
                        // Collapsed: dark icons, the game name as title, and no elevation on
                        // topbg.
                        AView.setStatusBar(activity,true)
                        (closeImg.drawable as VectorDrawable).setTint(resources.getColor(R.color.font_33))
                        (titleMore.drawable as VectorDrawable).setTint(resources.getColor(R.color.font_33))
                        tvTitle.text = gameName
                        tvTitle.setTextColor(ContextCompat.getColor(self, R.color.font_33))
                        topbg.elevation = dip(0).toFloat()
                        //界面折叠状态(消除阴影)
                    }
                    else -> {
                        // The intermediate styling is the same as collapsed, so the bar takes its
                        // collapsed look as soon as it leaves the fully expanded position.
                        AView.setStatusBar(activity,true)
                        (closeImg.drawable as VectorDrawable).setTint(resources.getColor(R.color.font_33))
                        (titleMore.drawable as VectorDrawable).setTint(resources.getColor(R.color.font_33))
                        tvTitle.text = gameName
                        tvTitle.setTextColor(ContextCompat.getColor(self, R.color.font_33))
                        topbg.elevation = dip(0).toFloat()
                        // 中间状态
                    }
                }
            }
        })


        // The cast requires topbg's layout background to be a GradientDrawable; any other drawable
        // throws here.
        val background = topbg.background as GradientDrawable
        // 设置圆角大小
        background.cornerRadius = dip(12).toFloat()
        // The top margin is the status bar height plus 45dp; at density 2, dip(45) is
        // 90px, so a value of 50 gives 140px.
        AView.setMargins(topbg, 0, AView.getStatusBarHeight(self) + dip(45), 0, 0)
        // The appbar height covers the 250dp header plus the status bar. For example, at density 2
        // with a 50px status bar this gives 500 + 50 = 550px.
        DialogHelper.setHeight(appbar,dip(250) + AView.getStatusBarHeight(self))
    }

    //异常错误
    override fun error(error: String) {
        // Reports request failures, including those from gameDetailTop, as a toast and closes the
        // loading dialog.
        Toast.makeText(self, error, Toast.LENGTH_SHORT).show()
        progressDialog?.dismiss()
    }
    /**
     * Maps AppBarLayout offsets to EXPANDED, COLLAPSED or INTERMEDIATE and calls onStateChanged
     * only when the mapped state differs from the last one.
     */
    abstract class AppBarStateListener : AppBarLayout.OnOffsetChangedListener {
        /**
         * 当前的状态
         */
        private var state = AppBarState.INTERMEDIATE

        enum class AppBarState {
            /**
             * 展开状态
             */
            EXPANDED,
            /**
             * 折叠状态
             */
            COLLAPSED,
            /**
             * 中间状态
             */
            INTERMEDIATE
        }

        /**
         * The offset is 0 when the bar is fully expanded and grows more negative as it collapses.
         * With totalScrollRange 400, an offset of 0 gives EXPANDED, -150 gives INTERMEDIATE, and
         * -400 gives COLLAPSED. Because the stored state starts as INTERMEDIATE, a first offset of
         * 0 fires EXPANDED, while a first mid-range offset fires nothing.
         */
        override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
            when {
                verticalOffset == 0 -> {
                    if (state !== AppBarState.EXPANDED) {
                        onStateChanged(appBarLayout, AppBarState.EXPANDED)
                    }
                    state = AppBarState.EXPANDED
                }
                abs(verticalOffset) >= appBarLayout.totalScrollRange -> {
                    if (state !== AppBarState.COLLAPSED) {
                        onStateChanged(appBarLayout, AppBarState.COLLAPSED)
                    }
                    state = AppBarState.COLLAPSED
                }
                else -> {
                    if (state !== AppBarState.INTERMEDIATE) {
                        onStateChanged(appBarLayout, AppBarState.INTERMEDIATE)
                    }
                    state = AppBarState.INTERMEDIATE
                }
            }
        }

        /**
         * 当状态变化改变时
         *
         * @param appBarLayout
         */
        abstract fun onStateChanged(appBarLayout: AppBarLayout, state: AppBarState)
    }


    //标签栏
    private fun setupViewPager(systemType :Int) {
        var fragments:ArrayList<Fragment>
        var titles:ArrayList<String>
        // Only systemType 1 adds the trade tab; any other value gets the detail and server tabs.
        // The titles below are built with the same sizes and order as the fragments.
        if(systemType==1){
            fragments = arrayListOf(GameDetailFragment(), GameServerFragment(),GameDealFragment())
        }else{
            fragments = arrayListOf(GameDetailFragment(), GameServerFragment())
        }
        if(systemType==1){
            titles = arrayListOf("详情", "开服","交易")
        }else{
            titles = arrayListOf("详情", "开服")
        }
        // Runs on every onGame, so each reload, such as one after a collect toggle, installs fresh
        // fragment instances and returns to the first tab.
        viewpager.adapter = TabFragmentAdapter(supportFragmentManager, fragments, titles)
        tab.setupWithViewPager(viewpager)
        viewpager.currentItem = 0
    }

    //分享功能
    private val shareListener = ShareListener()
    private fun bindActions(game: Game) {
        // Only the exact string "1" counts as collected; any other value shows the uncollected
        // icon and the collect action.
        if (game.shoucang == "1") { //已收藏
            collect.setImageResource(R.drawable.game_xq_collect_true)
            collect.setOnClickListener {
                if (!LoginChecker.isLoggedIn()) {
                    startActivity<LoginActivity>()
                } else {
                    // Cancelling uses the shoucang_id record id, while collecting uses gameId.
                    // onEmpty is the success path: the icon flips at once, and initData refetches
                    // so the next click sees the updated shoucang and shoucang_id.
                    GameImpl.gameCollectCancel(game.shoucang_id,object : ListCallback<String> {
                        override fun onEmpty() {
                            collect.setImageResource(R.drawable.game_xq_collect_false)
                            initData()
                        }

                        // On failure only a toast is shown; the icon and the bound listener stay
                        // as they were.
                        override fun error(error: String) {
                            Toast.makeText(activity, error, Toast.LENGTH_SHORT).show()
                        }

                    })
                }
            }
        } else {  //未收藏
            collect.setImageResource(R.drawable.game_xq_collect_false)
            collect.setOnClickListener {
                if (!LoginChecker.isLoggedIn()) {
                    startActivity<LoginActivity>()
                } else {
                    // Needs gameId, which onGame set before it called bindActions.
                    GameImpl.gameCollect(gameId,object : ListCallback<String> {
                        override fun onEmpty() {
                            collect.setImageResource(R.drawable.game_xq_collect_true)
                            initData()
                        }
                        override fun error(error: String) {
                            Toast.makeText(activity, error, Toast.LENGTH_SHORT).show()
                        }

                    })
                }
            }
        }
        // share checks the sharing permission on each click, not once at bind time.
        share.setOnClickListener { share(game) }
        //下载绑定进度
        ApkDownloader().bindProgress(game.aurl, download)
        //下载
        download.setOnClickListener {
            // Downloading uses its own canDownload gate rather than isLoggedIn, which the other
            // actions use.
            if (!LoginChecker.canDownload()) {
                startActivity<LoginActivity>()
            } else {
                // An empty download URL means the game has no package, so a toast replaces the
                // download call.
                if (game.aurl.isEmpty()) {
                    Toast.makeText(activity, "当前游戏不支持下载,请联系客服添加游戏包", Toast.LENGTH_SHORT).show()
                } else {
                    //下载并绑定进度
                    ApkDownloader().download(activity,game.aurl,game.name,game.icon,download)
                }
            }
        }
        //开始游戏
        start.setOnClickListener {
            // The start button is visible only for games whose system_type is not 1. It opens
            // H5Activity with the game id under the gid extra.
            if (!LoginChecker.isLoggedIn()) {
                startActivity<LoginActivity>()
            } else {
                startActivity<H5Activity>("gid" to game.id)
            }
        }
    }

    /**
     * Blocked by isShareEnabled. Otherwise it shares a web link built from ApiUrls.baseUrl and the
     * game id, using the game icon as thumbnail and the summary as description.
     */
    private fun share(game: Game) {
        if (!LoginChecker.isShareEnabled(self)) {
            Toast.makeText(activity, "分享功能暂未开放,联系客服添加分享功能", Toast.LENGTH_SHORT).show()
        } else {
            val shareBoardConfig = ShareBoardConfig()
            shareBoardConfig.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_NONE)
            shareBoardConfig.setCancelButtonBackground(Color.rgb(240, 244, 246))
            shareBoardConfig.setShareboardBackgroundColor(Color.rgb(240, 244, 246))
            shareBoardConfig.setIndicatorVisibility(false)
            shareBoardConfig.setTitleText("分享游戏")
            val image = UMImage(this@GameDetailActivity, game.icon)
            val web = UMWeb(ApiUrls.baseUrl + "/?ct=shouyou&ac=info&gid=" + game.id)
            web.setTitle(game.name)
            web.setThumb(image)
            web.setDescription(game.summary)
            // The share board offers exactly four targets, and every outcome is reported to
            // shareListener.
            ShareAction(activity)
                    .withMedia(web)
                    .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                    .setCallback(shareListener)
                    .open(shareBoardConfig)

        }
    }
    /**
     * Turns each share outcome into a toast for cancel, success or error; onStart does nothing.
     */
    private inner class ShareListener: UMShareListener{
        override fun onCancel(share_media: SHARE_MEDIA) {
            Toast.makeText(activity, "分享取消", Toast.LENGTH_SHORT).show()
        }

        override fun onStart(share_media: SHARE_MEDIA?) { }

        override fun onResult(share_media: SHARE_MEDIA) {
            Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show()

        }

        override fun onError(share_media: SHARE_MEDIA, throwable: Throwable) {
            Toast.makeText(activity, "分享失败", Toast.LENGTH_SHORT).show()

        }

    }

    //游戏详情
    override fun onGame(game: Game) {
        // These two fields are read later by onResume and by the collapsed toolbar title.
        gameId = game.id
        gameName = game.name
        name.text = game.name
        Glide.with(self).load(game.icon).into(icon)
        // Loads the same icon a second time as a bitmap, blurred with radius 60, to use as the
        // header background.
        Glide.with(self).asBitmap().load(game.icon).apply(RequestOptions.bitmapTransform(BlurTransformation(60))).into(rlBg)

        score.text = game.point
        // system_type 1 marks a downloadable game: the line shows its size in M plus its type, and
        // the download button is shown. Any other value shows only the type and the start button,
        // matching the tab choice in setupViewPager.
        if(game.system_type==1){
            desc.text = "大小: ${game.size}M | ${game.type}"
            download.visibility = View.VISIBLE
            start.visibility = View.GONE
        }else{
            desc.text = "${game.type}"
            download.visibility = View.GONE
            start.visibility = View.VISIBLE
        }
        // Handles zero to three tags. A list with more than three matches no branch, so all three
        // labels keep their earlier text and visibility.
        when (game.biaoqian.size) {
            1 -> {
                bq1.text = game.biaoqian[0]
                bq2.visibility = View.GONE
                bq3.visibility = View.GONE
            }
            2 -> {
                bq1.text = game.biaoqian[0]
                bq2.text = game.biaoqian[1]
                bq3.visibility = View.GONE
            }
            3 -> {
                bq1.text = game.biaoqian[0]
                bq2.text = game.biaoqian[1]
                bq3.text = game.biaoqian[2]
            }
            0 -> {
                bq1.visibility = View.GONE
                bq2.visibility = View.GONE
                bq3.visibility = View.GONE
            }
        }
        hot.text = game.paihang
        num.text = game.number

        // The tabs and click actions are rebuilt from this game before the loading dialog closes.
        setupViewPager(game.system_type)
        bindActions(game)
        progressDialog?.dismiss()
    }
    /**
     * Lets the data layer close the loading dialog without delivering a game or an error.
     */
    override fun onDismiss() {
        progressDialog?.dismiss()
    }
}
