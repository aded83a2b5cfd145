package lanvavik.bjkyzh.combo.kotlin.interfaces

import lanvavik.bjkyzh.combo.kotlin.callbacks.ActionCallback
import lanvavik.bjkyzh.combo.kotlin.callbacks.AddressListCallback
import lanvavik.bjkyzh.combo.kotlin.callbacks.GuestLoginCallback
import lanvavik.bjkyzh.combo.kotlin.callbacks.ListCallback
import lanvavik.bjkyzh.combo.kotlin.callbacks.MeCallback
import lanvavik.bjkyzh.combo.kotlin.callbacks.MessageCallback
import lanvavik.bjkyzh.combo.kotlin.callbacks.StatusCallback
import lanvavik.bjkyzh.combo.kotlin.callbacks.TextCallback
import lanvavik.bjkyzh.combo.kotlin.callbacks.UserInfoCallback
import lanvavik.bjkyzh.combo.kotlin.beans.Safety

interface UserService {
    fun getRegCode(username: String, callback: TextCallback)

    fun accountRegister(username: String, password: String, code: String, callback: StatusCallback)

    fun guestLogin(callback: GuestLoginCallback)

    fun refreshUserInfo(callback: MeCallback)

    fun balance(callback: ActionCallback)
    fun userInfo(callback: UserInfoCallback)
    fun changeUserInfo(action: String, callback: MessageCallback)

    /**
     * safe_password keeps its snake_case name, so named-argument callers must write it that way.
     */
    fun changePassword(action: String, safe_password: String, username: String, callback: ListCallback<String>)

    fun selectAddress(callback: AddressListCallback)
    fun addAddress(action: String, callback: MessageCallback)
    fun changeAddress(action: String, id: String, callback: MessageCallback)
    fun deleteAddress(id: String, callback: MessageCallback)

    /**
     * action is an Int here and in bindEmail, but a String in changeUserInfo and the address
     * calls.
     */
    fun bindPhone(phone: String, action: Int, code: String, callback: ListCallback<String>)
    fun bindEmail(email: String, action: Int, code: String, callback: ListCallback<String>)
    fun bindPhoneCode(username: String, callback: ListCallback<String>)
    fun bindEmailCode(username: String, callback: ListCallback<String>)
    fun login(username: String, password: String, callback: ListCallback<String>)
    /**
     * password and pwd are separate String parameters, so positional callers must keep their
     * order.
     */
    fun register(username: String,
                 password: String,
                 pwd: String,
                 phone: String,
                 email: String,
                 callback: StatusCallback)

    fun verify(username: String, code: String, callback: ListCallback<String>)


    /**
     * 返回值为 Safety的list泛型
     */
    fun safety(callback: ListCallback<Safety>)

}
