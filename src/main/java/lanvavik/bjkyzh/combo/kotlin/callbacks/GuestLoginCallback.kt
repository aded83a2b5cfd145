/*
 * Delivers a GuestLogin result or an error message to the caller.
 */
package lanvavik.bjkyzh.combo.kotlin.callbacks

import lanvavik.bjkyzh.combo.kotlin.beans.GuestLogin

interface GuestLoginCallback {
    fun onGuestLogin(guestLogin: GuestLogin)
    fun error(error:String)
}
