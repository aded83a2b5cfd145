/*
 * Lets a signed-in user view and edit their profile: nickname, gender, avatar and address. Each
 * onResume turns on the refresh indicator and calls UserImpl.userInfo, and onUserInfo fills the
 * views and stores the UserInfo, whose nickname becomes the hint in the rename dialog. Every edit
 * sends a one-key JSON object through UserImpl.changeUserInfo. Its success callback shows the
 * message and reloads the profile, while its error callback shows the error, stops the refresh and
 * closes the gender dialog. An avatar is chosen with EasyPhotos and cropped with CropHelper, and
 * the cropped file is uploaded when the result comes back in onActivityResult.
 */
package lanvavik.bjkyzh.combo.kotlin.activities

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.util.Base64
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog

import com.alibaba.fastjson.JSONObject
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.huantansheng.easyphotos.EasyPhotos
import com.huantansheng.easyphotos.callback.SelectCallback
import com.huantansheng.easyphotos.models.album.entity.Photo

import java.io.ByteArrayOutputStream
import java.io.FileInputStream
import java.io.IOException

import lanvavik.bjkyzh.combo.R
import lanvavik.bjkyzh.combo.kotlin.MyApplication
import lanvavik.bjkyzh.combo.kotlin.callbacks.MessageCallback
import lanvavik.bjkyzh.combo.kotlin.callbacks.UserInfoCallback
import lanvavik.bjkyzh.combo.kotlin.beans.UserInfo
import lanvavik.bjkyzh.combo.kotlin.config.FormKeys
import lanvavik.bjkyzh.combo.kotlin.config.UserSession
import lanvavik.bjkyzh.combo.kotlin.impls.UserImpl
import lanvavik.bjkyzh.combo.kotlin.utils.CropHelper
import lanvavik.bjkyzh.combo.kotlin.utils.GlideEngine

import kotlinx.android.synthetic.main.act_user_data.*

import org.jetbrains.anko.UI
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.dip
import org.jetbrains.anko.editText
import org.jetbrains.anko.leftPadding
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.rightPadding

class UserDataActivity : BaseActivity(), UserInfoCallback, MessageCallback {

    /**
     * Set only by onUserInfo, and null until the first profile load returns.
     */
    private var userInfo: UserInfo? = null

    /**
     * Kept so that changeField and error can close the gender dialog after a choice or a failure.
     */
    private var genderDialog: AlertDialog? = null
    /** 头像Url  */
    var avatarUri: Uri? = null

    /**
     * Gives anonymous callbacks a direct reference to this activity.
     */
    private var hostActivity: UserDataActivity = this

    companion object {

        /**
         * Compresses the bitmap as JPEG at quality 50 and returns the bytes as Base64.DEFAULT
         * text, which includes line breaks. An IOException yields an empty string.
         */
        fun encodeBitmap(bitmap: Bitmap): String {
            val baos = ByteArrayOutputStream()
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos)
                baos.flush()
                baos.close()

                val bitmapBytes = baos.toByteArray()
                return Base64.encodeToString(bitmapBytes, Base64.DEFAULT)

            } catch (e: IOException) {
                e.printStackTrace()
                return ""
            } finally {
                try {
                    baos.flush()
                    baos.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }

            }
        }
    }

    private fun initView() {
        // 设置标题
        tvTitle.setText(R.string.data_edit)
        // 返回
        close.setOnClickListener { finish() }
        // 退出登陆逻辑
        log_out.setOnClickListener {
            // Clearing the uid logs the user out. FLAG_ACTIVITY_CLEAR_TOP then removes any
            // activities above an existing MainActivity in the task.
            UserSession.uid = ""
            startActivity(
                    Intent(this@UserDataActivity, MainActivity::class.java)
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            )
            finish()
        }
        // 选择头像
        change_head.setOnClickListener {
            EasyPhotos.createAlbum(hostActivity, true, GlideEngine.instance)
                    .setFileProviderAuthority("/").start(object : SelectCallback() {
                        override fun onResult(items: ArrayList<Photo>?, isOriginal: Boolean) {
                            if (items != null && !items.isEmpty()) {
                                val uri = items[0].uri
                                if (uri != null) {
                                    // This increment is paired with the decrement in
                                    // onActivityResult, which runs only when the crop returns OK
                                    // with data and avatarUri is set.
                                    MyApplication.instance.activityCount += 1
                                    // Keeps the Uri returned by CropHelper.startCrop;
                                    // onActivityResult later reads the cropped image from that
                                    // Uri's path.
                                    avatarUri = CropHelper.startCrop(hostActivity, uri)
                                }
                            }
                        }
                    })
        }
        // 地址
        uaddress.setOnClickListener {
            var intent = Intent(this@UserDataActivity, AddressActivity::class.java)
            intent.putExtra("uid", UserSession.uid)
            startActivity(intent)
        }

        // 修改昵称
        change_name.setOnClickListener {
            // Filled inside the Anko UI block below, so the positive-button handler can read what
            // was typed.
            var editText:EditText? = null
            AlertDialog.Builder(this@UserDataActivity, R.style.BDAlertDialog)
                    .setTitle("请输入要修改的用户名")
                    .setView(this@UserDataActivity.UI {
                        linearLayout {
                            editText = editText  {
                                rightPadding = dip(20)
                                leftPadding = dip(20)
                                backgroundResource = R.drawable.act_search_edittext_bg
                                hint = userInfo?.pet_name
                            }.lparams(width = matchParent, height = matchParent) {
                                topMargin = dip(20)
                                leftMargin = dip(20)
                                rightMargin = dip(20)
                            }
                        }
                    }.view)
                    .setPositiveButton("确定修改", { dialog, which ->
                        var petName = editText?.text.toString().trim()

                        // The text is trimmed first, so a nickname made only of spaces counts as
                        // empty.
                        if(petName.length > 0){
                            // Produces a single-key JSON object under FormKeys' nickname key,
                            // which is then sent as the profile change.
                            var json = JSONObject.toJSONString(mapOf(FormKeys.IntentExtraKeys.petNameKey to petName))
                             UserImpl.changeUserInfo(json, this@UserDataActivity)
                        }else{
                            Toast.makeText(this@UserDataActivity, "昵称为空", Toast.LENGTH_SHORT).show()
                        }
                    }).create()
                    .show()
        }

        gender_select.setOnClickListener { showGenderPopup() }
        // 刷新事件
        root.setOnRefreshListener { UserImpl.userInfo(this@UserDataActivity) }
    }
    override fun error(error: String) {
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show()
        // Stops the refresh indicator that onResume, success or pull-to-refresh turned on.
        root.setRefreshing(false)
        genderDialog?.dismiss()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // With no data Intent the result is ignored, even when resultCode is OK.
        if (data == null) {
            return
        }
        // 头像裁剪返回
        if (requestCode == 94) {
            if (resultCode == Activity.RESULT_OK) {
                if (avatarUri != null) {
                    uploadAvatar(avatarUri!!)
                    MyApplication.instance.activityCount -= 1
                }
                // A successful crop result with no stored Uri is reported as a crop failure.
                if (avatarUri == null) {
                    error("图片裁剪失败")
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_user_data)
        initView()
    }

    override fun onResume() {
        super.onResume()

        // Runs on every return to this screen, including after the crop or address screens, so the
        // shown profile is reloaded each time.
        root.setRefreshing(true)
        UserImpl.userInfo(this)
    }

    override fun success(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
        // Reloads the profile after any successful change, so the views show what the server now
        // holds.
        root.setRefreshing(true)
        UserImpl.userInfo(this)
    }

    private fun showGenderPopup() {
        val view = LayoutInflater.from(this).inflate(R.layout.gender_select_popup, null, false)
        // The dialog is stored before it is shown so that changeField or error can dismiss it
        // later.
        genderDialog = AlertDialog.Builder(hostActivity, R.style.BDAlertDialog)
            .setView(view)
            .create()
        genderDialog?.show()
        val genderMan = view.findViewById<TextView>(R.id.gender_man)
        val genderWoman = view.findViewById<TextView>(R.id.gender_woman)
        // The man view sends gender "1" and the woman view sends "0".
        genderMan.setOnClickListener({ changeField("gender", "1") })
        genderWoman.setOnClickListener({ changeField("gender", "0") })
    }

    private fun uploadAvatar(uri: Uri) {
        try {
            // Reads the cropped file from uri.path, so the Uri must point to a local file. A
            // missing file throws, and a null decode fails encodeBitmap's non-null parameter. Both
            // errors end in the catch below.
            changeField("face", encodeBitmap(FileInputStream(uri.path).use { BitmapFactory.decodeStream(it) }))
        }catch (e:Exception){
            e.printStackTrace()
            error("图片裁剪失败")
        }

    }

    private fun changeField(field:String , value:String) {
        // For example, changeField("gender", "1") sends {"gender":"1"}.
        val json = JSONObject.toJSONString(mapOf<String, String>(field to value))
        UserImpl.changeUserInfo(json, this)
        // Does nothing when no gender dialog has been created.
        genderDialog?.dismiss()
    }

    override fun onUserInfo(user: UserInfo) {
        userInfo = user
        // The me_head drawable is shown in the head view while the avatar loads.
        Glide.with(hostActivity).load(user.face).apply(RequestOptions.placeholderOf(R.drawable.me_head)).into(head)
        pet_name.text = user.pet_name
        name.text = user.user_name
        gender.text = user.gender
        root.setRefreshing(false)
    }
}
