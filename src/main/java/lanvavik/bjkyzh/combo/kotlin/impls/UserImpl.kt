/*
 * Wraps the account endpoints of one remote API: each method builds form parameters, hands a
 * Retrofit call from ApiClient to enqueue, and turns the reply into calls on the listener it was
 * given. Most methods add a stamp from ADate.getStamp() and a signature from LoginChecker.sign
 * over a joined string. Most replies come in a Code or Codes envelope whose code field is 1 on
 * success. State is shared through UserSession: login writes uid, most other methods read safeUid,
 * and guestLogin reads deviceId. Listener calls happen later, from the Retrofit callback, never
 * before the method returns.
 */
package lanvavik.bjkyzh.combo.kotlin.impls

import com.gushenge.atools.util.ADate
import lanvavik.bjkyzh.combo.kotlin.config.ApiClient
import lanvavik.bjkyzh.combo.kotlin.config.ApiUrls
import lanvavik.bjkyzh.combo.kotlin.config.FormKeys
import lanvavik.bjkyzh.combo.kotlin.config.UserSession
import lanvavik.bjkyzh.combo.kotlin.callbacks.ActionCallback
import lanvavik.bjkyzh.combo.kotlin.callbacks.AddressListCallback
import lanvavik.bjkyzh.combo.kotlin.callbacks.GuestLoginCallback
import lanvavik.bjkyzh.combo.kotlin.callbacks.ListCallback
import lanvavik.bjkyzh.combo.kotlin.callbacks.MeCallback
import lanvavik.bjkyzh.combo.kotlin.callbacks.MessageCallback
import lanvavik.bjkyzh.combo.kotlin.callbacks.StatusCallback
import lanvavik.bjkyzh.combo.kotlin.callbacks.TextCallback
import lanvavik.bjkyzh.combo.kotlin.callbacks.UserInfoCallback
import lanvavik.bjkyzh.combo.kotlin.beans.Address
import lanvavik.bjkyzh.combo.kotlin.beans.Code
import lanvavik.bjkyzh.combo.kotlin.beans.CodeString
import lanvavik.bjkyzh.combo.kotlin.beans.Codes
import lanvavik.bjkyzh.combo.kotlin.beans.GuestLogin
import lanvavik.bjkyzh.combo.kotlin.beans.MeBean
import lanvavik.bjkyzh.combo.kotlin.beans.Safety
import lanvavik.bjkyzh.combo.kotlin.beans.UserInfo
import lanvavik.bjkyzh.combo.kotlin.interfaces.UserService
import lanvavik.bjkyzh.combo.kotlin.utils.LoginChecker
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * A Kotlin object, so there is one shared instance; it keeps no fields, and everything it carries
 * between calls lives in UserSession.
 */
object UserImpl : UserService {
    /**
     * Signs name, password and stamp, posts them to ApiUrls.loginUrl, and on code 1 stores the
     * returned data as the session uid.
     */
    override fun login(name: String, password: String, listener: ListCallback<String>) {
        // The same stamp value is both signed and sent, so the signed string can be rebuilt from
        // the sent fields.
        val time = ADate.getStamp()
        // Parts are joined with no separator; for example, name "amy", password "pw1" and stamp
        // 1234 give "amypw11234", followed by the fixed text.
        val sign = LoginChecker.sign(name + password + time + "LOGIN_SIGN_SALT_PLACEHOLDER")
        ApiClient.getApiService().login(ApiUrls.loginUrl, name, password, time, sign).enqueue(object : Callback<Code<String>> {
            override fun onFailure(call: Call<Code<String>>, t: Throwable) {
                listener.error(t.toString())
            }

            override fun onResponse(call: Call<Code<String>>, response: Response<Code<String>>) {
                // The null-body check and the body?.let block below cannot both run, so each reply
                // leads to exactly one listener call.
                if (response.body() == null) {
                    listener.error("登录失败,请稍后重试")
                }
                 response.body()?.let { code ->
                    if (code.code != 1) {
                        listener.error(code.message)
                    } else {
                        // Later calls in this object read UserSession.safeUid, not uid, when they
                        // need the user id.
                        UserSession.uid = code.data!!
                        // Success carries no payload, so a caller that needs the id reads it from
                        // UserSession afterward.
                        listener.onEmpty()
                    }
                }
            }

        })
    }

    /**
     * Asks for a mobile code for the phone, with no stamp or signature, and passes the returned
     * text to onText.
     */
    override fun getRegCode(phone: String, listener: TextCallback) {
        ApiClient.getApiService().getRegCode(ApiUrls.mobileCodeUrl, phone).enqueue(object : Callback<Code<String>> {
            override fun onFailure(call: Call<Code<String>>, t: Throwable) {
                // When the throwable has no message, the listener gets no call at all.
                t.message?.let { listener.error(it) }
            }

            override fun onResponse(call: Call<Code<String>>, response: Response<Code<String>>) {
                response.body()?.let { code ->
                    if (code.code != 1) {
                        listener.error(code.message)
                    } else {
                        // A code of 1 with null data leads to no callback.
                        code.data?.let {
                            listener.onText(it)
                        }
                    }
                }
                // This check runs after the body?.let block; the two are exclusive, so swapping
                // them changes nothing.
                if (response.body() == null) {
                    listener.error("获取失败,请稍后重试")
                }
            }
        })
    }

    /**
     * Forwards phone, password, sessionid, code and member as given, unsigned, and reports the
     * returned data through success.
     */
    override fun register(phone: String, password: String, sessionid: String, code: String, member: String, listener: StatusCallback) {
        ApiClient.getApiService().register(ApiUrls.mobileRegUrl, phone, password, sessionid, code, member).enqueue(object : Callback<Code<String>> {
            override fun onFailure(call: Call<Code<String>>, t: Throwable) {
                t.message?.let { listener.error(it) }
            }

            override fun onResponse(call: Call<Code<String>>, response: Response<Code<String>>) {
                response.body()?.let { result ->
                    if (result.code != 1) {
                        listener.error(result.message)
                    } else {
                        // As in getRegCode, success with null data produces no callback.
                        result.data?.let { listener.success(it) }
                    }
                }
                if (response.body() == null) {
                    listener.error("注册失败,请稍后重试")
                }
            }
        })
    }

    /**
     * Registers by user name; only userName, password and the stamp go into the signature, while
     * member is sent outside it.
     */
    override fun accountRegister(userName: String, password: String, member: String, listener: StatusCallback) {
        val time = ADate.getStamp()
        val sign = LoginChecker.sign(userName + password + time + "SIGN_SALT_PLACEHOLDER")
        ApiClient.getApiService().accountRegister(ApiUrls.usernameRegUrl, userName, password, time, sign, member).enqueue(object : Callback<Code<String>> {
            override fun onFailure(call: Call<Code<String>>, t: Throwable) {
                t.message?.let { listener.error(it) }
            }

            override fun onResponse(call: Call<Code<String>>, response: Response<Code<String>>) {
                response.body()?.let { code ->
                    if (code.code != 1) {
                        // A failure code with a null message produces no callback.
                        code.message?.let { listener.error(it) }
                    } else {
                        code.data?.let {
                            listener.success(it)
                        }
                    }
                }
                if (response.body() == null) {
                    listener.error("注册失败")
                }
            }

        })
    }


    /**
     * Sends the real name and card number with UserSession.safeUid and no signature; success has
     * no payload and goes to onEmpty.
     */
    override fun verify(name: String, card: String, listener: ListCallback<String>) {
        ApiClient.getApiService().verify(ApiUrls.realNameUrl, UserSession.safeUid, name, card).enqueue(object : Callback<Code<String>> {
            override fun onFailure(call: Call<Code<String>>, t: Throwable) {
                listener.error(t.toString())
            }

            override fun onResponse(call: Call<Code<String>>, response: Response<Code<String>>) {
                if (response.body() == null) {
                    listener.error("实名认证失败")
                }
                response.body()?.let { code ->
                    if (code.code != 1) {
                        listener.error(code.message)
                    } else {
                        listener.onEmpty()
                    }
                }
            }
        })
    }

    /**
     * Fetches the account security data for the session user and hands it to onItem.
     */
    override fun safety(listener: ListCallback<Safety>) {
        val time = ADate.getStamp()
        // Uid, stamp and FormKeys.secretKey are joined with no separator; for example, uid "42"
        // and stamp 1234 give "421234" followed by the key.
        val sign = LoginChecker.sign(UserSession.safeUid + time + FormKeys.secretKey)
        ApiClient.getApiService().safety(ApiUrls.securityUrl, UserSession.safeUid, time, sign).enqueue(object : Callback<Code<Safety>> {
            override fun onFailure(call: Call<Code<Safety>>, t: Throwable) {
                listener.error(t.toString())
            }

            override fun onResponse(call: Call<Code<Safety>>, response: Response<Code<Safety>>) {
                if (response.body() == null) {
                    listener.error("查询失败")
                }
                response.body()?.let { code ->
                    if (code.code != 1) {
                        listener.error(code.message)
                    } else {
                        // A code of 1 with null data leads to no callback.
                        code.data?.let { listener.onItem(it) }
                    }
                }
            }
        })
    }

    override fun bindPhone(phone: String, verificationCode: Int, sessionid: String, listener: ListCallback<String>) {
        val time = ADate.getStamp()
        // The phone, sessionid and verificationCode values are sent unsigned, and only uid and time
        // are covered.
        val sign = LoginChecker.sign(UserSession.safeUid + time + FormKeys.secretKey)
        // Parameters go out in the order the service method declares them: uid, phone, sessionid,
        // code, stamp, sign.
        ApiClient.getApiService().bindPhone(ApiUrls.bindPhoneUrl, UserSession.safeUid, phone, sessionid, verificationCode, time, sign).enqueue(object : Callback<Code<String>> {
            override fun onFailure(call: Call<Code<String>>, t: Throwable) {
                listener.error(t.toString())
            }

            override fun onResponse(call: Call<Code<String>>, response: Response<Code<String>>) {
                if (response.body() == null) {
                    listener.error("绑定失败")
                }
                response.body()?.let { result ->
                    if (result.code != 1) {
                        listener.error(result.message)
                    } else {
                        // The fixed success text stands in when data is null, so a code of 1
                        // always reaches onItem.
                        listener.onItem(result.data ?: "绑定成功")
                    }
                }
            }
        })
    }


    /**
     * Requests a code for binding the phone; uses the same signature as bindPhone, built from uid
     * and stamp only.
     */
    override fun bindPhoneCode(phone: String, listener: ListCallback<String>) {
        val time = ADate.getStamp()
        val sign = LoginChecker.sign(UserSession.safeUid + time + FormKeys.secretKey)
        ApiClient.getApiService().bindPhoneCode(ApiUrls.bindPhoneCodeUrl, UserSession.safeUid, phone, time, sign).enqueue(object : Callback<Code<String>> {
            override fun onFailure(call: Call<Code<String>>, t: Throwable) {
                listener.error(t.toString())
            }

            override fun onResponse(call: Call<Code<String>>, response: Response<Code<String>>) {
                if (response.body() == null) {
                    listener.error("验证码获取失败")
                }
                response.body()?.let { code ->
                    if (code.code != 1) {
                        listener.error(code.message)
                    } else {
                        // Null data becomes an empty string, so the caller always gets onItem on
                        // code 1.
                        listener.onItem(code.data ?: "")
                    }
                }
            }

        })
    }

    /**
     * Same flow as bindPhone, with the email address in place of the phone number.
     */
    override fun bindEmail(email: String, verificationCode: Int, sessionid: String, listener: ListCallback<String>) {
        val time = ADate.getStamp()
        val sign = LoginChecker.sign(UserSession.safeUid + time + FormKeys.secretKey)
        ApiClient.getApiService().bindEmail(ApiUrls.bindEmailUrl, UserSession.safeUid, email, sessionid, verificationCode, time, sign).enqueue(object : Callback<Code<String>> {
            override fun onFailure(call: Call<Code<String>>, t: Throwable) {
                listener.error(t.toString())
            }

            override fun onResponse(call: Call<Code<String>>, response: Response<Code<String>>) {
                if (response.body() == null) {
                    listener.error("绑定失败")
                }
                response.body()?.let { code ->
                    if (code.code != 1) {
                        listener.error(code.message)
                    } else {
                        // When data is null the let block is skipped, and the right side sends the
                        // fixed success text.
                        code.data?.let { listener.onItem(it) } ?: listener.onItem("绑定成功")
                    }
                }
            }

        })
    }

    /**
     * Requests a code for binding the email address, signed over uid and stamp only.
     */
    override fun bindEmailCode(email: String, listener: ListCallback<String>) {
        val time = ADate.getStamp()
        val sign = LoginChecker.sign(UserSession.safeUid + time + FormKeys.secretKey)
        ApiClient.getApiService().bindEmailCode(ApiUrls.bindEmailCodeUrl, UserSession.safeUid, email, time, sign).enqueue(object : Callback<Code<String>> {
            override fun onFailure(call: Call<Code<String>>, t: Throwable) {
                listener.error(t.toString())
            }

            override fun onResponse(call: Call<Code<String>>, response: Response<Code<String>>) {
                if (response.body() == null) {
                    listener.error("验证码获取失败")
                }
                response.body()?.let { code ->
                    if (code.code != 1) {
                        listener.error(code.message)
                    } else {
                        // When data is null the right side sends an empty string.
                        code.data?.let { listener.onItem(it) } ?: listener.onItem("")
                    }
                }
            }

        })
    }

    /**
     * Loads the profile for the session user and passes it to onUserInfo.
     */
    override fun userInfo(listener: UserInfoCallback) {
        val time = ADate.getStamp()
        // This signature uses the literal text after the stamp rather than FormKeys.secretKey,
        // unlike safety and the bind methods.
        val sign = LoginChecker.sign(UserSession.safeUid + time + "SIGN_SALT_PLACEHOLDER")
        ApiClient.getApiService().userInfo(ApiUrls.accountInfoUrl, UserSession.safeUid, time, sign).enqueue(object : Callback<Code<UserInfo>> {
            override fun onFailure(call: Call<Code<UserInfo>>, t: Throwable) {
                t.message?.let { listener.error(it) }
            }

            override fun onResponse(call: Call<Code<UserInfo>>, response: Response<Code<UserInfo>>) {
                response.body()?.let { code ->
                    if (code.code != 1) {
                        // A failure code with a null message produces no callback.
                        code.message?.let {
                            listener.error(it)
                        }
                    } else {
                        code.data?.let { listener.onUserInfo(it) }
                    }
                }
                if (response.body() == null) {
                    listener.error("获取用户信息失败,请稍后重试")
                }
            }

        })
    }

    /**
     * Posts the address value as given; the signature covers only uid and stamp.
     */
    override fun addAddress(value: String, listener: MessageCallback) {
        val time = ADate.getStamp()
        val sign = LoginChecker.sign(UserSession.safeUid + time + "SIGN_SALT_PLACEHOLDER")
        ApiClient.getApiService().addAddress(ApiUrls.addressAddUrl, UserSession.safeUid, time, sign, value).enqueue(object : Callback<Code<String>> {
            override fun onFailure(call: Call<Code<String>>, t: Throwable) {
                t.message?.let { listener.error(it) }
            }

            override fun onResponse(call: Call<Code<String>>, response: Response<Code<String>>) {
                response.body()?.let { code ->
                    if (code.code != 1) {
                        // A failure code with a null message produces no callback.
                        code.message?.let { listener.error(it) }
                    } else {
                        // Success reports the server's message rather than data, and a null
                        // message means no callback.
                        code.message?.let { listener.success(it) }
                    }
                }
                if (response.body() == null) {
                    listener.error("新增地址失败")
                }
            }


        })
    }

    /**
     * Lists the session user's addresses; the Codes envelope's data is passed whole to
     * onAddresses.
     */
    override fun selectAddress(listener: AddressListCallback) {
        val time = ADate.getStamp()
        val sign = LoginChecker.sign(UserSession.safeUid + time + "SIGN_SALT_PLACEHOLDER")
        ApiClient.getApiService().selectAddress(ApiUrls.myAddressUrl, UserSession.safeUid, time, sign).enqueue(object : Callback<Codes<Address>> {
            override fun onFailure(call: Call<Codes<Address>>, t: Throwable) {
                t.message?.let { listener.error(it) }
            }

            override fun onResponse(call: Call<Codes<Address>>, response: Response<Codes<Address>>) {
                response.body()?.let { code ->
                    if (code.code != 1) {
                        listener.error(code.message)
                    } else {
                        // A code of 1 with null data leads to no callback.
                        code.data?.let {
                            listener.onAddresses(it)
                        }
                    }
                }
                if (response.body() == null) {
                    listener.error("查询失败,请稍后重试")
                }
            }
        })
    }

    /**
     * Reads the coin balance with no stamp or signature, sending the uid as an Int.
     */
    override fun balance(listener: ActionCallback) {
        // Integer.parseInt requires safeUid to be decimal digits; otherwise NumberFormatException
        // is thrown from this method before anything is queued.
        ApiClient.getApiService().balance(ApiUrls.coinUrl, Integer.parseInt(UserSession.safeUid)).enqueue(object : Callback<CodeString> {
            override fun onFailure(call: Call<CodeString>, t: Throwable) {
                // Network failures, unknown codes and a null body all funnel into onLoadStart. This
                // listener has no error path.
                listener.onLoadStart()
            }

            override fun onResponse(call: Call<CodeString>, response: Response<CodeString>) {
                response.body()?.let { code ->
                    // codes 1 and 2 both carry a balance, missing data counts as "0"
                    when (code.code) {
                        // For example, code 1 with data "15" gives success("15"), while code 3
                        // goes to the else branch.
                        1 -> listener.success(code.data ?: "0")
                        2 -> {
                            listener.success(code.data ?: "0")
                        }
                        else -> listener.onLoadStart()
                    }
                }
                // Runs only when the body is null, so it never fires after a success call above.
                if (response.body() == null) {
                    listener.onLoadStart()
                }
            }
        })

    }

    /**
     * Edits the address with the given id; the reply is read as Codes<Address>, but only code and
     * message are used.
     */
    override fun changeAddress(value: String, id: String, listener: MessageCallback) {
        val time = ADate.getStamp()
        val sign = LoginChecker.sign(UserSession.safeUid + time + "SIGN_SALT_PLACEHOLDER")
        // The id comes before value here, following the service method's parameter order.
        ApiClient.getApiService().changeAddress(ApiUrls.addressEditUrl, UserSession.safeUid, time, sign, id, value).enqueue(object : Callback<Codes<Address>> {
            override fun onFailure(call: Call<Codes<Address>>, t: Throwable) {
                // The fixed text stands in when the throwable has no message, so network failure
                // always reaches error.
                listener.error(t.message ?: "地址修改失败")
            }

            override fun onResponse(call: Call<Codes<Address>>, response: Response<Codes<Address>>) {
                response.body()?.let { code ->
                    if (code.code != 1) {
                        listener.error(code.message)
                    } else {
                        // The message is passed as is, so success here can carry whatever message
                        // the server sent, including none.
                        listener.success(code.message)
                    }
                }
                if (response.body() == null) {
                    listener.error("地址修改失败")
                }
            }
        })

    }

    /**
     * Deletes the address with the given id and reports the server message through the
     * MessageCallback.
     */
    override fun deleteAddress(id: String, listener: MessageCallback) {
        val time = ADate.getStamp()
        val sign = LoginChecker.sign(UserSession.safeUid + time + "SIGN_SALT_PLACEHOLDER")
        ApiClient.getApiService().deleteAddress(ApiUrls.addressDeleteUrl, UserSession.safeUid, time, sign, id).enqueue(object : Callback<Codes<Address>> {
            override fun onFailure(call: Call<Codes<Address>>, t: Throwable) {
                // The fixed text is used when the throwable has no message.
                listener.error(t.message ?: "删除失败")
            }

            override fun onResponse(call: Call<Codes<Address>>, response: Response<Codes<Address>>) {
                response.body()?.let { code ->
                    if (code.code != 1) {
                        listener.error(code.message)
                    } else {
                        listener.success(code.message)
                    }
                }
                if (response.body() == null) {
                    listener.error("删除失败")
                }
            }
        })

    }

    /**
     * Sends the profile change after passing value through LoginChecker.encode; the signature
     * covers only uid and stamp, not value.
     */
    override fun changeUserInfo(value: String, listener: MessageCallback) {
        val time = ADate.getStamp()
        val sign = LoginChecker.sign(UserSession.safeUid + time + "SIGN_SALT_PLACEHOLDER")
        // The UserInfo in the reply is not read; only code and message reach the listener.
        ApiClient.getApiService().changeUserInfo(ApiUrls.reInfoUrl, UserSession.safeUid, time, sign, LoginChecker.encode(value)).enqueue(object : Callback<Code<UserInfo>> {
            override fun onFailure(call: Call<Code<UserInfo>>, t: Throwable) {
                t.message?.let { listener.error(it) }
            }

            override fun onResponse(call: Call<Code<UserInfo>>, response: Response<Code<UserInfo>>) {
                response.body()?.let { code ->
                    if (code.code != 1) {
                        listener.error(code.message)
                    } else {
                        // Success forwards the server message, not the updated profile.
                        listener.success(code.message)
                    }
                }
            }

        })
    }

    /**
     * Registers or signs in a trial account for UserSession.deviceId; the signature covers only
     * the stamp and the fixed text.
     */
    override fun guestLogin(listener: GuestLoginCallback) {
        val time = ADate.getStamp()
        // The stamp comes first in the join, so it is turned into text before the fixed text is
        // appended.
        val sign = LoginChecker.sign(time.toString() + "GUEST_SIGN_SALT_PLACEHOLDER")
        // The reply is a bare GuestLogin with no Code envelope, so no code field is checked.
        ApiClient.getApiService().guestLogin(ApiUrls.registerTrialUrl, UserSession.deviceId, time, sign).enqueue(object : Callback<GuestLogin> {
            override fun onFailure(call: Call<GuestLogin>, t: Throwable) {
                listener.error(t.toString())
            }

            override fun onResponse(call: Call<GuestLogin>, response: Response<GuestLogin>) {
                if (response.body() != null) {
                    // This branch is reached only with a non-null body, so the GuestLogin()
                    // default applies only if a second body() call returns null.
                    listener.onGuestLogin(response.body() ?: GuestLogin())
                }
            }

        })
    }

    /**
     * Reloads the data for the account screen and passes it to onMe, signed with
     * FormKeys.secretKey.
     */
    override fun refreshUserInfo(listener: MeCallback) {
        val time = ADate.getStamp()
        val sign = LoginChecker.sign(UserSession.safeUid + time + FormKeys.secretKey)
        ApiClient.getApiService().refreshUserInfo(ApiUrls.accountUrl, UserSession.safeUid, time, sign).enqueue(object : Callback<Code<MeBean>> {
            override fun onFailure(call: Call<Code<MeBean>>, t: Throwable) {
                t.message?.let { listener.error(it) }
            }

            override fun onResponse(call: Call<Code<MeBean>>, response: Response<Code<MeBean>>) {
                response.body()?.let { code ->
                    if (code.code != 1) {
                        listener.error(code.message)
                    } else {
                        // A code of 1 with null data leads to no callback.
                        code.data?.let { listener.onMe(it) }
                    }
                }
                if (response.body() == null) {
                    listener.error("查询失败")
                }
            }

        })
    }

    /**
     * Sends the old password, the new one and its repeat as given; nothing here checks that
     * password and rePassword match.
     */
    override fun changePassword(oldPassword: String, password: String, rePassword: String, listener: ListCallback<String>) {
        val time = ADate.getStamp()
        // The signature covers uid and stamp only, not any of the three passwords.
        val sign = LoginChecker.sign(UserSession.safeUid + time + FormKeys.secretKey)
        ApiClient.getApiService()
                .changePassword(ApiUrls.editPasswordUrl, UserSession.safeUid, oldPassword, password, rePassword, time, sign)
                .enqueue(object : Callback<Code<String>> {
                    override fun onFailure(call: Call<Code<String>>, t: Throwable) {
                        listener.error(t.toString())
                    }

                    override fun onResponse(call: Call<Code<String>>, response: Response<Code<String>>) {
                        if (response.body() == null) {
                            listener.error("修改失败")
                        }
                        response.body()?.let { code ->
                            if (code.code != 1) {
                                listener.error(code.message)
                            } else {
                                // Success passes the server message, not data, to onItem.
                                listener.onItem(code.message)
                            }
                        }
                    }

                })
    }


}
