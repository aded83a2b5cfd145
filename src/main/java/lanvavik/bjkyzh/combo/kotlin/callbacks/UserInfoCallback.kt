/*
 * Delivers a UserInfo result or an error message to the caller.
 */
package lanvavik.bjkyzh.combo.kotlin.callbacks

import lanvavik.bjkyzh.combo.kotlin.beans.UserInfo

interface UserInfoCallback {
    fun onUserInfo(userInfo: UserInfo)

    fun error(message:String)
}
