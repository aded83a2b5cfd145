/*
 * Contact details from the about call: email, phone and qq, as text.
 */
package lanvavik.bjkyzh.combo.kotlin.beans

data class AboutInfo(
    val email: String,
    val phone: String,
    val qq: String
)
