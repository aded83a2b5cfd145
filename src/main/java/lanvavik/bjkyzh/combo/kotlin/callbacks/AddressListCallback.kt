/*
 * Receives either a list of Address entries or an error message string.
 */
package lanvavik.bjkyzh.combo.kotlin.callbacks

import lanvavik.bjkyzh.combo.kotlin.beans.Address

interface AddressListCallback {

    fun onAddresses(addresses: List<Address>)

    fun error(error: String)

}
