package lanvavik.bjkyzh.combo.kotlin.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Base64
import com.alibaba.fastjson.JSON
import lanvavik.bjkyzh.combo.kotlin.activities.GameDetailActivity
import lanvavik.bjkyzh.combo.kotlin.config.UserSession
import java.security.MessageDigest

/**
 * Login state, server switches, request signing and opening a game.
 */
object LoginChecker {
    @JvmStatic
    fun isLoggedIn(): Boolean = UserSession.uid.isNotEmpty()

    /** Downloads are for logged-in users: GameDetailActivity sends the others to the login screen. */
    @JvmStatic
    fun canDownload(): Boolean = isLoggedIn()

    @JvmStatic
    fun isShareEnabled(context: Context): Boolean = isSwitchOn("share")

    @JvmStatic
    fun isRegisterEnabled(context: Context): Boolean = isSwitchOn("register")

    /** A switch of the stored server config is off only when it is 0; without config all are on. */
    private fun isSwitchOn(key: String): Boolean =
        JSON.parseObject(UserSession.config)?.getString(key) != "0"

    @JvmStatic
    fun isPhoneValid(phone: String): Boolean = Regex("1\\d{10}").matches(phone)

    @JvmStatic
    fun readInt(context: Context, key: String): Int =
        context.getSharedPreferences("lanvavik", Context.MODE_PRIVATE).getInt(key, 0)

    /** Lowercase MD5 hex of the UTF-8 text. */
    @JvmStatic
    fun sign(text: String): String =
        MessageDigest.getInstance("MD5").digest(text.toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02x".format(it) }

    /** Base64 (no line breaks) of the UTF-8 text. */
    @JvmStatic
    fun encode(text: String): String =
        Base64.encodeToString(text.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)

    /** GameDetailActivity reads the game id from the session, so it is stored first. */
    @JvmStatic
    fun openGameDetail(context: Context, gid: String?) {
        UserSession.localSettings.save(gid ?: "")
        val intent = Intent(context, GameDetailActivity::class.java)
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }
}
