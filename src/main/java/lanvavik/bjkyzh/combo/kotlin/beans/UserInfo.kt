/*
 * Profile reply of userInfo and changeUserInfo: face, pet_name, user_name, gender.
 */
package lanvavik.bjkyzh.combo.kotlin.beans

data class UserInfo(
    val face: String,
    val pet_name: String,
    val user_name: String,
    val gender: String
)
