/*
 * Declares the Retrofit endpoints the Kotlin screens call, grouped by area: startup, home and
 * games, login, user, addresses, search and the weal pages. Each method only builds a Call;
 * nothing is sent until the caller enqueues or executes it. The service comes from ApiClient,
 * whose callback executor delivers replies on the main thread. The generic reply type of each
 * method tells Gson how to read the JSON body.
 */
package lanvavik.bjkyzh.combo.kotlin.config

import lanvavik.bjkyzh.combo.kotlin.beans.AboutInfo
import lanvavik.bjkyzh.combo.kotlin.beans.Address
import lanvavik.bjkyzh.combo.kotlin.beans.AppConfig
import lanvavik.bjkyzh.combo.kotlin.beans.Code
import lanvavik.bjkyzh.combo.kotlin.beans.CodeString
import lanvavik.bjkyzh.combo.kotlin.beans.Codes
import lanvavik.bjkyzh.combo.kotlin.beans.Deal
import lanvavik.bjkyzh.combo.kotlin.beans.Game
import lanvavik.bjkyzh.combo.kotlin.beans.GameDetail
import lanvavik.bjkyzh.combo.kotlin.beans.GuestLogin
import lanvavik.bjkyzh.combo.kotlin.beans.Home
import lanvavik.bjkyzh.combo.kotlin.beans.Launch
import lanvavik.bjkyzh.combo.kotlin.beans.MeBean
import lanvavik.bjkyzh.combo.kotlin.beans.PointDetail
import lanvavik.bjkyzh.combo.kotlin.beans.Safety
import lanvavik.bjkyzh.combo.kotlin.beans.Server
import lanvavik.bjkyzh.combo.kotlin.beans.Sign
import lanvavik.bjkyzh.combo.kotlin.beans.Sort
import lanvavik.bjkyzh.combo.kotlin.beans.Task
import lanvavik.bjkyzh.combo.kotlin.beans.Text
import lanvavik.bjkyzh.combo.kotlin.beans.UpdateAppBean
import lanvavik.bjkyzh.combo.kotlin.beans.UserInfo
import lanvavik.bjkyzh.combo.kotlin.beans.Weal
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * The backend calls of the Kotlin screens.
 * - Every call is a POST to the full URL given first (see ApiUrls); parameters travel as form
 *   fields under the names in @Field. Calls without parameters send an empty body.
 * - time is a Unix timestamp in seconds; sign is the lowercase MD5 hex of the values the caller
 *   names (uid or name/password, then time, then a salt).
 * - Replies are JSON: Code {code, message, data}, Codes {code, message, data: [..], p, max_p},
 *   CodeString {code, data}, or the bare Home and GuestLogin objects; code 1 means success.
 */
interface ApiService {

    // 启动

    @POST
    fun fetchConfig(@Url url: String): Call<Code<AppConfig>>

    /**
     * Sends no form body; the reply's data is a single Launch and may be null.
     */
    @POST
    fun fetchLaunch(@Url url: String): Call<Code<Launch>>

    /**
     * version goes out as a Long form field; the reply's data is an UpdateAppBean or null.
     */
    @FormUrlEncoded
    @POST
    fun fetchUpdateApp(@Url url: String, @Field("version") version: Long): Call<Code<UpdateAppBean>>

    // 首页与游戏

    @FormUrlEncoded
    @POST
    fun homeList(@Url url: String, @Field("type") type: Int, @Field("page") page: Int, @Field("pagesize") pageSize: Int): Call<Home>

    /**
     * Returns the same Home reply as homeList, but sends only type and no paging fields.
     */
    @FormUrlEncoded
    @POST
    fun home(@Url url: String, @Field("type") type: Int): Call<Home>

    /**
     * Collects a game by gid, signed with uid and time.
     */
    @FormUrlEncoded
    @POST
    fun collectGame(@Url url: String, @Field("uid") uid: String, @Field("gid") gid: String, @Field("time") time: Long, @Field("sign") sign: String): Call<Code<String>>

    /**
     * Unlike collectGame, this sends id rather than gid.
     */
    @FormUrlEncoded
    @POST
    fun cancelCollectGame(@Url url: String, @Field("uid") uid: String, @Field("id") id: String, @Field("time") time: Long, @Field("sign") sign: String): Call<Code<String>>

    /**
     * Paged by page; the reply's p and max_p tell the caller where paging stands.
     */
    @FormUrlEncoded
    @POST
    fun gameDeals(@Url url: String, @Field("gid") gid: String, @Field("page") page: Int): Call<Codes<Deal>>

    /**
     * Lists the servers of one game, paged like gameDeals; getServers lists them by type instead.
     */
    @FormUrlEncoded
    @POST
    fun gameServers(@Url url: String, @Field("gid") gid: String, @Field("page") page: Int): Call<Codes<Server>>

    /**
     * Takes only gid and no signature; data is the GameDetail of that game.
     */
    @FormUrlEncoded
    @POST
    fun gameDetailTab(@Url url: String, @Field("gid") gid: String): Call<Code<GameDetail>>

    /**
     * Sends uid with gid but no time or sign; data is one Game.
     */
    @FormUrlEncoded
    @POST
    fun gameDetailTop(@Url url: String, @Field("uid") uid: String, @Field("gid") gid: String): Call<Code<Game>>

    /**
     * id takes a GameDetail.Gift id; the reply's data is a String.
     */
    @FormUrlEncoded
    @POST
    fun getGift(@Url url: String, @Field("uid") uid: String, @Field("id") id: String, @Field("time") time: Long, @Field("sign") sign: String): Call<Code<String>>

    /**
     * Sends three Int fields (type, sort and page); the reply is a page of Games.
     */
    @FormUrlEncoded
    @POST
    fun rank(@Url url: String, @Field("type") type: Int, @Field("sort") sort: Int, @Field("page") page: Int): Call<Codes<Game>>

    /**
     * Sends no body; all categories come back in one Codes<Sort> reply.
     */
    @POST
    fun sort(@Url url: String): Call<Codes<Sort>>

    /**
     * sort is an Int category id and page chooses the page.
     */
    @FormUrlEncoded
    @POST
    fun sortGame(@Url url: String, @Field("sort") sort: Int, @Field("page") page: Int): Call<Codes<Game>>

    // 登录与注册

    @FormUrlEncoded
    @POST
    fun login(@Url url: String, @Field("name") name: String, @Field("password") password: String, @Field("time") time: Long, @Field("sign") sign: String): Call<Code<String>>

    /**
     * Sends only the phone, with no signature.
     */
    @FormUrlEncoded
    @POST
    fun getRegCode(@Url url: String, @Field("phone") phone: String): Call<Code<String>>

    /**
     * code is a String here, while bindPhone and bindEmail send it as an Int; sessionid is passed
     * through as given.
     */
    @FormUrlEncoded
    @POST
    fun register(@Url url: String, @Field("phone") phone: String, @Field("password") password: String, @Field("sessionid") sessionid: String, @Field("code") code: String, @Field("member") member: String): Call<Code<String>>

    /**
     * Unlike register, this sends name and password with time and sign, and no phone or code.
     */
    @FormUrlEncoded
    @POST
    fun accountRegister(@Url url: String, @Field("name") name: String, @Field("password") password: String, @Field("time") time: Long, @Field("sign") sign: String, @Field("member") member: String): Call<Code<String>>

    /**
     * Signed with time but keyed by device_id instead of uid; the reply is the bare GuestLogin
     * object.
     */
    @FormUrlEncoded
    @POST
    fun guestLogin(@Url url: String, @Field("device_id") deviceId: String, @Field("time") time: Long, @Field("sign") sign: String): Call<GuestLogin>

    // 用户

    @FormUrlEncoded
    @POST
    fun verify(@Url url: String, @Field("uid") uid: String, @Field("name") name: String, @Field("card") card: String): Call<Code<String>>

    /**
     * A signed request; data is the Safety bean.
     */
    @FormUrlEncoded
    @POST
    fun safety(@Url url: String, @Field("uid") uid: String, @Field("time") time: Long, @Field("sign") sign: String): Call<Code<Safety>>

    /**
     * Sends phone, sessionid and an Int code with the signed uid.
     */
    @FormUrlEncoded
    @POST
    fun bindPhone(@Url url: String, @Field("uid") uid: String, @Field("phone") phone: String, @Field("sessionid") sessionid: String, @Field("code") code: Int, @Field("time") time: Long, @Field("sign") sign: String): Call<Code<String>>

    /**
     * A signed request that carries only phone beyond uid, time and sign.
     */
    @FormUrlEncoded
    @POST
    fun bindPhoneCode(@Url url: String, @Field("uid") uid: String, @Field("phone") phone: String, @Field("time") time: Long, @Field("sign") sign: String): Call<Code<String>>

    /**
     * Has the same fields as bindPhone, with email in place of phone.
     */
    @FormUrlEncoded
    @POST
    fun bindEmail(@Url url: String, @Field("uid") uid: String, @Field("email") email: String, @Field("sessionid") sessionid: String, @Field("code") code: Int, @Field("time") time: Long, @Field("sign") sign: String): Call<Code<String>>

    /**
     * Has the same fields as bindPhoneCode, with email in place of phone.
     */
    @FormUrlEncoded
    @POST
    fun bindEmailCode(@Url url: String, @Field("uid") uid: String, @Field("email") email: String, @Field("time") time: Long, @Field("sign") sign: String): Call<Code<String>>

    /**
     * A signed request; data is the UserInfo bean.
     */
    @FormUrlEncoded
    @POST
    fun userInfo(@Url url: String, @Field("uid") uid: String, @Field("time") time: Long, @Field("sign") sign: String): Call<Code<UserInfo>>

    /**
     * value carries the change as one string; the reply's data is the UserInfo.
     */
    @FormUrlEncoded
    @POST
    fun changeUserInfo(@Url url: String, @Field("uid") uid: String, @Field("time") time: Long, @Field("sign") sign: String, @Field("value") value: String): Call<Code<UserInfo>>

    /**
     * Takes the same signed fields as userInfo, but data is a MeBean.
     */
    @FormUrlEncoded
    @POST
    fun refreshUserInfo(@Url url: String, @Field("uid") uid: String, @Field("time") time: Long, @Field("sign") sign: String): Call<Code<MeBean>>

    /**
     * Sends all three password fields as given, with time and sign.
     */
    @FormUrlEncoded
    @POST
    fun changePassword(@Url url: String, @Field("uid") uid: String, @Field("old_password") oldPassword: String, @Field("password") password: String, @Field("re_password") rePassword: String, @Field("time") time: Long, @Field("sign") sign: String): Call<Code<String>>

    /**
     * uid is an Int here, while the other calls send it as a String; the request is unsigned and
     * the reply is a CodeString.
     */
    @FormUrlEncoded
    @POST
    fun balance(@Url url: String, @Field("uid") uid: Int): Call<CodeString>

    // 收货地址

    @FormUrlEncoded
    @POST
    fun addAddress(@Url url: String, @Field("uid") uid: String, @Field("time") time: Long, @Field("sign") sign: String, @Field("value") value: String): Call<Code<String>>

    /**
     * A signed request; the reply is the address list as Codes<Address>.
     */
    @FormUrlEncoded
    @POST
    fun selectAddress(@Url url: String, @Field("uid") uid: String, @Field("time") time: Long, @Field("sign") sign: String): Call<Codes<Address>>

    /**
     * id names the address and value carries its new content; the reply has the Codes<Address>
     * shape.
     */
    @FormUrlEncoded
    @POST
    fun changeAddress(@Url url: String, @Field("uid") uid: String, @Field("time") time: Long, @Field("sign") sign: String, @Field("id") id: String, @Field("value") value: String): Call<Codes<Address>>

    /**
     * id names the address to delete; the reply has the Codes<Address> shape.
     */
    @FormUrlEncoded
    @POST
    fun deleteAddress(@Url url: String, @Field("uid") uid: String, @Field("time") time: Long, @Field("sign") sign: String, @Field("id") id: String): Call<Codes<Address>>

    // 搜索与客服

    @POST
    fun getHot(@Url url: String): Call<Codes<Text>>

    /**
     * keyword is sent as given; the reply is a list of Games.
     */
    @FormUrlEncoded
    @POST
    fun postSearch(@Url url: String, @Field("keyword") keyword: String): Call<Codes<Game>>

    /**
     * Sends no body; data is the AboutInfo bean.
     */
    @POST
    fun getAbout(@Url url: String): Call<Code<AboutInfo>>

    // 开服、任务、福利、积分、签到

    @FormUrlEncoded
    @POST
    fun getServers(@Url url: String, @Field("type") type: Int, @Field("page") page: Int): Call<Codes<Server>>

    /**
     * A signed request; the reply is the Task list.
     */
    @FormUrlEncoded
    @POST
    fun postTasks(@Url url: String, @Field("uid") uid: String, @Field("time") time: Long, @Field("sign") sign: String): Call<Codes<Task>>

    /**
     * Sends no body and no uid; the reply is the Weal list.
     */
    @POST
    fun postWeal(@Url url: String): Call<Codes<Weal>>

    /**
     * type and page are Int fields sent alongside the signed uid.
     */
    @FormUrlEncoded
    @POST
    fun getPointDetails(@Url url: String, @Field("uid") uid: String, @Field("type") type: Int, @Field("page") page: Int, @Field("time") time: Long, @Field("sign") sign: String): Call<Codes<PointDetail>>

    /**
     * date takes a Sign.Top time value; the reply is a Codes<String>.
     */
    @FormUrlEncoded
    @POST
    fun postReSign(@Url url: String, @Field("uid") uid: String, @Field("time") time: Long, @Field("sign") sign: String, @Field("date") date: String): Call<Codes<String>>

    /**
     * data is a Sign bean, with the days in top and the user's totals in my.
     */
    @FormUrlEncoded
    @POST
    fun postSigned(@Url url: String, @Field("uid") uid: String, @Field("time") time: Long, @Field("sign") sign: String): Call<Code<Sign>>

    /**
     * A signed request with no extra fields; data is a String.
     */
    @FormUrlEncoded
    @POST
    fun postTimed(@Url url: String, @Field("uid") uid: String, @Field("time") time: Long, @Field("sign") sign: String): Call<Code<String>>
}
