package lanvavik.bjkyzh.combo.kotlin.beans

import java.io.Serializable

/**
 * Passed between screens as a Serializable extra; moren is "1" for the default address.
 */
data class Address(
    var id: String = "",
    var consignee: String = "",
    var mobile: String = "",
    var uaddress: String = "",
    var moren: String = "",
    var province: String = "",
    var city: String = ""
) : Serializable
