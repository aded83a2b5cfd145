/*
 * Builds an Anko splash screen with an image area above a centred logo and starts a 3000 ms
 * coroutine that then opens GuideActivity or MainActivity and finishes. AppImpl.launch and
 * AppImpl.config receive this activity as their callback. onLaunch shows the image and turns a tap
 * into a jump to a game screen. onConfig stores values in UserSession, and error shows a toast.
 * The launch Job is shared by these callbacks, so onCreate assigns it before initData starts the
 * requests.
 */
package lanvavik.bjkyzh.combo.kotlin.activities

import android.os.Bundle
import android.widget.RelativeLayout
import com.alibaba.fastjson.JSONObject
import com.bumptech.glide.Glide
import com.gushenge.atools.ui.AutoHeightImage
import com.gushenge.atools.util.AView
import lanvavik.bjkyzh.combo.R
import lanvavik.bjkyzh.combo.kotlin.beans.AppConfig
import lanvavik.bjkyzh.combo.kotlin.beans.Launch
import lanvavik.bjkyzh.combo.kotlin.callbacks.ConfigCallback
import lanvavik.bjkyzh.combo.kotlin.callbacks.LaunchCallback
import lanvavik.bjkyzh.combo.kotlin.config.FormKeys
import lanvavik.bjkyzh.combo.kotlin.config.UserSession
import lanvavik.bjkyzh.combo.kotlin.impls.AppImpl
import lanvavik.bjkyzh.combo.kotlin.utils.LoginChecker
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class LaunchActivity : BaseActivity(), ConfigCallback, LaunchCallback {


    /**
     * Kept as a field so that onLaunch can load the remote image into the top of the splash.
     */
    lateinit var image: AutoHeightImage
    lateinit var launch: Job
    private fun initData() {

        AppImpl.launch(this)
        // The stored guide state is read only when the session still holds 0.
        if (UserSession.guideState == 0) {
            UserSession.guideState = LoginChecker.readInt(this, "coid")
        }

        AppImpl.config(this)
    }

    private fun initView() {
        verticalLayout {
            image=ankoView({ AutoHeightImage(it) }, theme = 0){
            }.lparams(width = matchParent, height = wrapContent)
            relativeLayout {


                ankoView({ AutoHeightImage(it) }, theme = 0){
                    setImageDrawable(resources.getDrawable(R.drawable.logo_launch))
                }.lparams(width = dip(100),height = wrapContent){
                    addRule(RelativeLayout.CENTER_IN_PARENT)
                }


            }.lparams(width =matchParent, height = matchParent)
        }

    }

    /**
     * Cancelling the timer leaves the user on the splash after an error, because nothing else
     * moves on.
     */
    override fun error(error: String) {
        toast(error)
        launch.cancel()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)



        AView.fullScreen(this)
        initView()

        // Cancelling while delay is running stops the navigation. The timer is cancelled by error,
        // by the image tap and by onDestroy.
        launch= GlobalScope.launch {
            delay(3000)
            // After 3000 ms, a guide state of 0 routes to the guide; any other value routes to
            // MainActivity.
            if (UserSession.guideState == 0) {
                startActivity<GuideActivity>()
            } else {
                startActivity<MainActivity>()
            }
            finish()
        }

        if (LoginChecker.isLoggedIn()) {
            // shortClassName is the name relative to the package, for example ".SY", which maps to
            // 31561. A null or unmatched name gets 65415, like ".COMBO". When no user is logged
            // in, appType keeps its earlier value.
            var cname: String? = intent.component?.shortClassName

            // The app type follows the launcher alias that started this activity
            val appType = when (cname) {
                ".H5" -> 98751
                ".SY" -> 31561
                ".COMBO" -> 65415
                else -> 65415
            }

            UserSession.appType = appType

        }

        initData()
    }

    /**
     * Requests the config again only when no user is logged in.
     */
    override fun reload() {

        if (!LoginChecker.isLoggedIn()) {
            AppImpl.config(this)
        }

    }

    override fun onLoadStart() {
    }

    /**
     * indexTop is always stored as a JSON string, while config is copied only when no user is
     * logged in.
     */
    override fun onConfig(config: AppConfig) {


        UserSession.indexTop = JSONObject.toJSONString(config.index_top)
        if (!LoginChecker.isLoggedIn()) {
            UserSession.config = config.config
        }


    }

    override fun onLaunch(bean: Launch) {
        // A reply that comes after the user left the splash has nothing left to show.
        if (isDestroyed) return

        Glide.with(this).load(bean.image).into(image);

        // The timer is cancelled first so that it cannot also start an activity. The tap then
        // opens MainActivity with the game activity type and the bean's gid.
        image.setOnClickListener {

            launch.cancel()

            startActivity<MainActivity>(FormKeys.typeKey to FormKeys.gameActivityKey,
                    "id" to bean.gid)
            finish()
        }

    }

    /**
     * Cancelling here keeps the timer from opening a screen after the splash is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        launch.cancel()
    }

}
