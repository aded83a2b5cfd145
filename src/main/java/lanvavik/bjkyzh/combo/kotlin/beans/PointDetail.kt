/*
 * Mutable data class of eight Strings, each non-null, so the points amount is text rather than a
 * number.
 */
package lanvavik.bjkyzh.combo.kotlin.beans

data class PointDetail(
    var id:String,
    var points:String, //积分数量
    var t1:String,
    var t2:String,
    var time:String,
    var type:String,
    var type_name:String,
    var user_id:String
)
