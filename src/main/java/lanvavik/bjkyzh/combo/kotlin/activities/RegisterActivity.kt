/*
 * Registers a new account with a phone number, password and SMS code. The code button sends the
 * phone number to UserImpl.getRegCode, whose onText callback stores the returned session and
 * starts a countdown that locks the button. The submit button validates the fields and passes
 * phone, password, session, code and device id to UserImpl.register. Its success callback saves
 * the uid in UserSession and opens MainActivity with clearTop. One onClick handles every button,
 * and error messages are shown as toasts.
 */
package lanvavik.bjkyzh.combo.kotlin.activities

import android.os.Bundle
import android.os.CountDownTimer
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import com.gushenge.atools.util.AView
import lanvavik.bjkyzh.combo.R
import lanvavik.bjkyzh.combo.kotlin.callbacks.StatusCallback
import lanvavik.bjkyzh.combo.kotlin.callbacks.TextCallback
import lanvavik.bjkyzh.combo.kotlin.config.FormKeys
import lanvavik.bjkyzh.combo.kotlin.config.UserSession
import lanvavik.bjkyzh.combo.kotlin.impls.UserImpl
import lanvavik.bjkyzh.combo.kotlin.utils.DialogHelper
import lanvavik.bjkyzh.combo.kotlin.utils.LoginChecker
import kotlinx.android.synthetic.main.act_newregister.*
import org.jetbrains.anko.clearTop
import org.jetbrains.anko.intentFor
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast

class RegisterActivity : BaseActivity(), TextCallback, StatusCallback, View.OnClickListener {
    /**
     * Stores the returned uid in UserSession before opening MainActivity. clearTop removes
     * activities stacked above an existing MainActivity, and finish closes this screen.
     */
    override fun success(uid: String) {
        UserSession.uid = uid
        startActivity(intentFor<MainActivity>().clearTop())
        finish()
    }

    override fun error(error: String) {
        toast(error)
    }

    private var passwordVisible: Boolean = false

    /**
     * Set only by onText after a code request; register sends it along with the code the user
     * typed.
     */
    private  var session: String = ""

    private var countDownTimer : CodeCountDownTimer? = null

    private fun setListeners(){
        close.setOnClickListener(this)
        showpass.setOnClickListener(this)
        btn_yzm.setOnClickListener(this)
        btn_success.setOnClickListener(this)
        pact.setOnClickListener(this)
    }
    private fun initView() {
        AView.setStatusBar(activity,false)
        // 60000 ms in total with 1000 ms ticks gives about one minute of countdown, updating the
        // button about once per second.
        countDownTimer = CodeCountDownTimer(60000,1000)
        DialogHelper.setPadding(titleBar,0,DialogHelper.getStatusBarHeight(this),0,0)
        setListeners()
    }

    /**
     * The countdown starts only when the code request returns a session, so the button stays
     * usable until then.
     */
    override fun onText(session: String) {
        this.session = session
        countDownTimer?.start()
    }

    override fun onClick(v: View?) {
        v?.let {
            when(v){
                close -> finish()
                showpass -> {
                    // The flag is read before it is flipped, so the first tap shows the password
                    // with the show_pw icon. Later taps alternate.
                    password2.transformationMethod= if (passwordVisible) PasswordTransformationMethod.getInstance() else HideReturnsTransformationMethod.getInstance()
                    showpass.setImageDrawable(getDrawable(if (passwordVisible) R.drawable.show_pw_no else R.drawable.show_pw))
                    passwordVisible = !passwordVisible
                }
                btn_yzm -> {
                    phone  = username.text.toString().trim()
                    UserImpl.getRegCode(phone,this)
                }
                btn_success -> {
                    phone  = username.text.toString().trim()
                    password = password2.text.toString().trim()
                    regCode = reg_code.text.toString().trim()
                    // Checks run as phone format, code, phone, password; only the first failing
                    // one is toasted, and register is called only when all pass.
                    if (LoginChecker.isPhoneValid(phone)){

                        if (regCode.isNotEmpty()){
                            if (phone.isNotEmpty()){
                                if (password.isNotEmpty()){
                                    UserImpl.register(phone,password, session,regCode, UserSession.deviceId,this)
                                }else{
                                    toast("请输入密码")
                                }
                            }else{
                                toast("请输入手机号")
                            }
                        }else{
                            toast("验证码不能为空！")
                        }
                    }else{
                        toast("手机号码格式错误")
                    }
                }
                pact -> {
                    startActivity<BrowserActivity>(FormKeys.linkKey to "file:///android_asset/pact.html",FormKeys.titleKey to "用户注册协议")
                }
                else -> {}
            }
        }
    }


    private var phone = ""
    private var password = ""
    private val activity = this
    private var regCode = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_newregister)
        initView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops onTick and onFinish from changing btn_yzm after the activity is
        // destroyed.
        countDownTimer?.cancel()
    }

    // Disables the verification code button and shows the remaining seconds until it can be sent again
    inner class CodeCountDownTimer :CountDownTimer{

        constructor(millisInFuture: Long, countDownInterval: Long):super(millisInFuture,countDownInterval)

        override fun onTick(millisUntilFinished: Long) {
            btn_yzm.setTextColor(resources.getColor(R.color.colorPrimary_no))
            btn_yzm.isClickable = false
            // Integer division drops the remainder, so 59400 ms left shows as (59).
            btn_yzm.text = "("+(millisUntilFinished/1000).toString()+") 秒后可重新发送"
        }

        override fun onFinish() {
            btn_yzm.setTextColor(resources.getColor(R.color.colorPrimary))
            btn_yzm.text = "重新获取验证码"
            btn_yzm.isClickable = true
        }

    }
}
