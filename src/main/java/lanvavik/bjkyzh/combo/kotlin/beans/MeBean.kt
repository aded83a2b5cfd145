/*
 * Immutable value holder that pairs one User record with a list of Nav entries. Data-class
 * equality and copy act on every field, and all User fields are non-null Strings.
 */
package lanvavik.bjkyzh.combo.kotlin.beans

data class MeBean(
    val nav: List<Nav>,
    val user: User
) {
    data class User(
        val coin: String,
        val face: String,
        val fans: String,
        val faquan: String,
        val guanzhu: String,
        val huiyuan: String,
        val money: String,
        val pet_name: String,
        val pinglun: String,
        val points: String,
        val user_name: String,
        val vip: String
    )

    /**
     * Only type is an Int; every other field, status included, is a non-null String.
     */
    data class Nav(
        val icon: String,
        val id: String,
        val name: String,
        val type: Int,
        val url: String,

        val status: String
    )
}
