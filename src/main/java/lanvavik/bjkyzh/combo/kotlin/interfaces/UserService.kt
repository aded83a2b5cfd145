/*
 * Declares the account requests: registration codes and signup, guest and password login, profile
 * and balance, password change, addresses, phone or email binding, identity check and safety data.
 * Each call returns nothing and hands its result to the callback it receives. Binding takes two
 * calls: bindPhoneCode or bindEmailCode first, then bindPhone or bindEmail with that code.
 */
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
    fun getRegCode(phone: String, callback: TextCallback)

    /**
     * userName, password and member are three Strings in a row, so swapped arguments still
     * compile.
     */
    fun accountRegister(userName: String, password: String, member: String, callback: StatusCallback)

    fun guestLogin(callback: GuestLoginCallback)

    fun refreshUserInfo(callback: MeCallback)

    fun balance(callback: ActionCallback)
    fun userInfo(callback: UserInfoCallback)
    fun changeUserInfo(value: String, callback: MessageCallback)

    /**
     * The new password is passed twice, as password and rePassword, after the old one; all three
     * are Strings, so the order must be kept.
     */
    fun changePassword(oldPassword: String, password: String, rePassword: String, callback: ListCallback<String>)

    fun selectAddress(callback: AddressListCallback)
    fun addAddress(value: String, callback: MessageCallback)
    /**
     * Editing needs the id of the existing address as well as the new value; addAddress takes only
     * the value, and deleteAddress takes only the id.
     */
    fun changeAddress(value: String, id: String, callback: MessageCallback)
    fun deleteAddress(id: String, callback: MessageCallback)

    /**
     * verificationCode is the typed code as an Int, here and in bindEmail; sessionid is the text
     * the code request returned.
     */
    fun bindPhone(phone: String, verificationCode: Int, sessionid: String, callback: ListCallback<String>)
    fun bindEmail(email: String, verificationCode: Int, sessionid: String, callback: ListCallback<String>)
    fun bindPhoneCode(phone: String, callback: ListCallback<String>)
    fun bindEmailCode(email: String, callback: ListCallback<String>)
    fun login(name: String, password: String, callback: ListCallback<String>)
    /**
     * phone, password, sessionid, code and member are all Strings, so positional callers must keep
     * their order.
     */
    fun register(phone: String,
                 password: String,
                 sessionid: String,
                 code: String,
                 member: String,
                 callback: StatusCallback)

    fun verify(name: String, card: String, callback: ListCallback<String>)


    /**
     * 返回值为 Safety的list泛型
     */
    fun safety(callback: ListCallback<Safety>)

}
