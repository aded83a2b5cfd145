/*
 * Builds each backend endpoint of the Kotlin screens as the base address plus fixed query
 * parameters, grouped by the part of the app that uses them. The val properties are computed once,
 * when this object is first used, from the base address at that moment. The get...Url functions
 * rebuild their text on every call, so only they follow a base address that changes later.
 */
package lanvavik.bjkyzh.combo.kotlin.config

/**
 * Backend URLs of the Kotlin screens, in the same /?ct=..&ac=.. form as the Java config.ApiUrls.
 */
object ApiUrls {
    /**
     * A getter, so each read goes to the Java configuration again; the vals below keep whatever it
     * returned while this object was being initialized.
     */
    val baseUrl get() = lanvavik.bjkyzh.combo.config.ApiUrls.baseUrl

    // 启动
    val configUrl = "$baseUrl/?ct=azapp&ac=config"
    val welcomeUrl = "$baseUrl/?ct=azapp&ac=welcome"
    val updateCheckUrl = "$baseUrl/?ct=azapp&ac=update"

    // 首页与游戏
    val indexUrl = "$baseUrl/?ct=azindex"
    val favoriteAddUrl = "$baseUrl/?ct=azshouyou&ac=shoucang_add"
    val favoriteDeleteUrl = "$baseUrl/?ct=azshouyou&ac=shoucang_del"
    val gameInfoUrl = "$baseUrl/?ct=azshouyou&ac=info"
    val gameDetailUrl = "$baseUrl/?ct=azshouyou&ac=info_detail"
    val gameServerUrl = "$baseUrl/?ct=azshouyou&ac=info_server"
    val gameTradeUrl = "$baseUrl/?ct=azshouyou&ac=info_trade"
    val giftCodeUrl = "$baseUrl/?ct=azlb&ac=get_code"
    val rankUrl = "$baseUrl/?ct=azshouyou&ac=rank"
    val categoryUrl = "$baseUrl/?ct=azshouyou&ac=category"
    val categoryGameUrl = "$baseUrl/?ct=azshouyou&ac=category_game"

    // 登录与注册
    val loginUrl = "$baseUrl/?ct=azlogin&ac=login"
    val mobileCodeUrl = "$baseUrl/?ct=azlogin&ac=mobile_code"
    val mobileRegUrl = "$baseUrl/?ct=azlogin&ac=mobile_reg"
    val usernameRegUrl = "$baseUrl/?ct=azlogin&ac=username_reg"
    val registerTrialUrl = "$baseUrl/?ct=azlogin&ac=trial"

    // 用户
    val realNameUrl = "$baseUrl/?ct=azuser&ac=realname"
    val securityUrl = "$baseUrl/?ct=azuser&ac=security"
    val bindPhoneUrl = "$baseUrl/?ct=azuser&ac=bind_phone"
    val bindPhoneCodeUrl = "$baseUrl/?ct=azuser&ac=bind_phone_code"
    val bindEmailUrl = "$baseUrl/?ct=azuser&ac=bind_email"
    val bindEmailCodeUrl = "$baseUrl/?ct=azuser&ac=bind_email_code"
    val accountInfoUrl = "$baseUrl/?ct=azuser&ac=info"
    val reInfoUrl = "$baseUrl/?ct=azuser&ac=re_info"
    val accountUrl = "$baseUrl/?ct=azuser&ac=account"
    val editPasswordUrl = "$baseUrl/?ct=azuser&ac=edit_passwd"
    val coinUrl = "$baseUrl/?ct=azuser&ac=coin"

    // 收货地址
    val myAddressUrl = "$baseUrl/?ct=azaddress"
    /**
     * Address add, edit and delete share ct=azaddress with myAddressUrl, which carries no ac.
     */
    val addressAddUrl = "$baseUrl/?ct=azaddress&ac=add"
    val addressEditUrl = "$baseUrl/?ct=azaddress&ac=edit"
    val addressDeleteUrl = "$baseUrl/?ct=azaddress&ac=del"

    // 搜索、客服、开服、任务、福利、积分、签到
    fun getHotSearchUrl() = "$baseUrl/?ct=azsearch&ac=hot"
    /**
     * Carries no ac parameter, unlike the hot search list above.
     */
    fun getSearchInfoUrl() = "$baseUrl/?ct=azsearch"
    fun getContactUrl() = "$baseUrl/?ct=azapp&ac=contact"
    fun getServerUrl() = "$baseUrl/?ct=azserver"
    fun getTaskUrl() = "$baseUrl/?ct=aztask"
    fun getWelfareUrl() = "$baseUrl/?ct=azweal"
    fun getPointUrl() = "$baseUrl/?ct=azpoints"
    fun getRepairSignUrl() = "$baseUrl/?ct=azsign&ac=re_sign"
    fun getMySignUrl() = "$baseUrl/?ct=azsign&ac=my"
    fun getSignUrl() = "$baseUrl/?ct=azsign&ac=sign"
}
