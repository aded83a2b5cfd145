package lanvavik.bjkyzh.combo.kotlin.beans

data class Sign(
    val top: List<Top>,
    val my: My
) {
    /**
     * One day: sign 1 = signed, t is "MM-dd", time is sent back to re-sign that day.
     */
    data class Top(
        val sign: Int,
        val t: String,
        val time: String
    )

    data class My(
        val count: String,
        val serial: String,
        val charge_points: String,
        val bu_num: Int
    )
}
