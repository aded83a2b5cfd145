/*
 * Bottom-navigation host that keeps five tab fragments in one content container and switches
 * between them by hiding and showing rather than replacing. Each fragment is created on the first
 * showTab call for its index and kept in its field, so later switches reuse the same instance.
 * onCreate requests storage permissions, shows tab 0, may open a game detail page from the
 * launching intent, routes navigation selections to showTab and starts an update check. Back
 * returns to the home tab first and exits only on a second press within 1.5 seconds.
 */
package lanvavik.bjkyzh.combo.kotlin.activities

import android.Manifest
import android.annotation.SuppressLint
import android.os.Bundle
import android.widget.Toast
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.gushenge.atools.util.AView
import com.yanzhenjie.permission.AndPermission
import lanvavik.bjkyzh.combo.R
import lanvavik.bjkyzh.combo.fragment.ScoreMarketFragment
import lanvavik.bjkyzh.combo.kotlin.config.FormKeys
import lanvavik.bjkyzh.combo.kotlin.fragments.HomeFragment
import lanvavik.bjkyzh.combo.kotlin.fragments.MeFragment
import lanvavik.bjkyzh.combo.kotlin.fragments.SortFragment
import lanvavik.bjkyzh.combo.kotlin.fragments.WealFragment
import lanvavik.bjkyzh.combo.kotlin.utils.AppUpdater
import lanvavik.bjkyzh.combo.kotlin.utils.LoginChecker
import kotlinx.android.synthetic.main.activity_main.*

class MainActivity : BaseActivity() {


    // Each tab fragment stays null until its tab is first shown; hideAllFragments and reattachTab
    // skip the null ones.
    private var wealFragment: WealFragment? = null
    private var homeFragment: HomeFragment? = null
    private var meFragment: MeFragment? = null
    private var scoreMarketFragment: ScoreMarketFragment? = null
    private var sortFragment: SortFragment? = null
    var type = ""
    // Set on every showTab call; reattachTab uses it, and initView's showTab(0) sets it first.
    private lateinit var manager: FragmentManager
    // Time of the last back press that showed the exit toast; it starts at construction time.
    private var lastBackPressTime = System.currentTimeMillis()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        requestStoragePermission()
        initData()
        initView()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    private fun initData() {

    }

    /**
     * 初始化View
     */
    private fun initView() {
        // Runs before the intent and listener handling, so manager is set and the home fragment
        // exists before anything else here uses them.
        showTab(0)
        val intent = intent
        if (null != intent) {
            // Only an intent whose type extra equals FormKeys.gameActivityKey triggers anything;
            // its id extra is passed to LoginChecker.openGameDetail.
            when (intent.getStringExtra(FormKeys.typeKey)) {
                FormKeys.gameActivityKey -> {
                    LoginChecker.openGameDetail(this, intent.getStringExtra("id"))
                }
            }
        }

        // Menu ids map to tab indexes 0 through 4; returning true lets the navigation view mark
        // the tapped item as selected.
        navigation.setOnNavigationItemSelectedListener { item ->
            when (item.itemId) {
                R.id.home -> showTab(0)
                R.id.sort -> showTab(1)
                R.id.function -> showTab(2)
                R.id.deal -> showTab(3)
                R.id.me -> showTab(4)
            }
            true
        }
        AppUpdater().checkUpdate(this)
        image.elevation = navigation.elevation

    }


    @SuppressLint("InlinedApi")
    private fun requestStoragePermission() {
        // Asks at runtime for the listed storage permissions; both result actions do nothing, so
        // the outcome does not change what this activity does.
        AndPermission.with(this)
            .runtime()
            .permission(
                arrayOf(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS
                )
            )
            .onGranted(PermissionGrantedAction)
            .onDenied(PermissionDeniedAction)
            .start()
    }


    override fun onBackPressed() {
        if (homeFragment == null || homeFragment !is HomeFragment) {
            //如果当前的Fragment不是主页Fragment则点击返回键后 显示主页Fragment
            showTab(0)
            navigation.selectedItemId = navigation.menu.getItem(0).itemId
        } else {
            // Home exists but is hidden, so another tab is visible; back switches to home instead
            // of counting toward exit.
            if (homeFragment!!.isHidden) {
                showTab(0)
                navigation.selectedItemId = navigation.menu.getItem(0).itemId
            } else {
                val time = System.currentTimeMillis()
                // Example: the previous toast press was at 10000 ms and now is 11200 ms, a
                // difference of 1200, which is below 1500, so the activity finishes. At 11600 ms
                // the difference would be 1600, so the time is recorded and the toast shows again.
                if (time - lastBackPressTime < 1500) {
                    super.finish()
                } else {
                    lastBackPressTime = time
                    Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    /**
     * 隐藏全部Fragment
     */
    private fun hideAllFragments(transaction: FragmentTransaction) {

        // Only fragments that were already created are hidden; showTab commits this transaction
        // after adding or showing the target.
        if (homeFragment != null)
            transaction.hide(homeFragment!!)
        if (sortFragment != null)
            transaction.hide(sortFragment!!)
        if (wealFragment != null)
            transaction.hide(wealFragment!!)
        if (scoreMarketFragment != null)
            transaction.hide(scoreMarketFragment!!)
        if (meFragment != null)
            transaction.hide(meFragment!!)
    }

    /**
     * 显示对应下标的tab
     */
    fun showTab(index: Int) {
        // getItem throws for an index beyond the menu, and an index with no branch below hides
        // every fragment and shows none.
        navigation.menu.getItem(index).isChecked = true
        manager = supportFragmentManager
        val transaction = manager.beginTransaction()
        // Hiding everything first leaves only the chosen fragment visible in the shared
        // R.id.content container.
        hideAllFragments(transaction)
        when (index) {
            0 -> {
                // Tabs 0 to 2 pass true and tabs 3 and 4 pass false to AView.setStatusBar.
                AView.setStatusBar(this, true)
                // The first visit adds a new instance; later visits only show the kept one, so its
                // state survives tab switches.
                if (homeFragment == null) {
                    homeFragment = HomeFragment()
                    transaction.add(R.id.content, homeFragment!!)
                } else {
                    transaction.show(homeFragment!!)
                }
            }
            1 -> {
                AView.setStatusBar(this, true)
                if (sortFragment == null) {
                    sortFragment = SortFragment()
                    transaction.add(R.id.content, sortFragment!!)
                } else {
                    transaction.show(sortFragment!!)
                }
            }
            2 -> {
                AView.setStatusBar(this, true)
                if (wealFragment == null) {
                    wealFragment = WealFragment()
                    transaction.add(R.id.content, wealFragment!!)
                } else {
                    transaction.show(wealFragment!!)
                }
            }
            3 -> {
                AView.setStatusBar(this, false)
                if (scoreMarketFragment == null) {
                    scoreMarketFragment = ScoreMarketFragment()
                    transaction.add(R.id.content, scoreMarketFragment!!)
                } else {
                    transaction.show(scoreMarketFragment!!)
                }
            }
            4 -> {
                AView.setStatusBar(this, false)
                if (meFragment == null) {
                    meFragment = MeFragment()
                    transaction.add(R.id.content, meFragment!!)
                } else {
                    transaction.show(meFragment!!)
                }
            }
        }
        transaction.commit()
    }

    /**
     * showtab
     */
    fun showMeTab() {
        // Setting selectedItemId as well as showing the tab keeps the navigation bar highlight
        // matched to the visible tab when this is called from code.
        showTab(4)
        navigation.selectedItemId = navigation.menu.getItem(4).itemId
    }

    /**
     * 重新挂载对应下标的Fragment
     */
    fun reattachTab(index: Int) {
        // Detach then attach in one transaction makes the fragment rebuild its view while keeping
        // the same instance. commitAllowingStateLoss lets this run even after state is saved.
        // Indexes whose fragment was never created are ignored.
        when (index) {
            0 -> {
                if (homeFragment != null) {
                    val transaction = manager.beginTransaction()
                    transaction.detach(homeFragment!!)
                    transaction.attach(homeFragment!!)
                    transaction.commitAllowingStateLoss()
                }
            }
            1 -> {
                if (sortFragment != null) {
                    val transaction = manager.beginTransaction()
                    transaction.detach(sortFragment!!)
                    transaction.attach(sortFragment!!)
                    transaction.commitAllowingStateLoss()
                }
            }
            2 -> {
                if (wealFragment != null) {
                    val transaction = manager.beginTransaction()
                    transaction.detach(wealFragment!!)
                    transaction.attach(wealFragment!!)
                    transaction.commitAllowingStateLoss()
                }
            }
            3 -> {
                if (scoreMarketFragment != null) {
                    val transaction = manager.beginTransaction()
                    transaction.detach(scoreMarketFragment!!)
                    transaction.attach(scoreMarketFragment!!)
                    transaction.commitAllowingStateLoss()
                }
            }
            4 -> {
                if (meFragment != null) {
                    val transaction = manager.beginTransaction()
                    transaction.detach(meFragment!!)
                    transaction.attach(meFragment!!)
                    transaction.commitAllowingStateLoss()
                }
            }
        }
    }

}
