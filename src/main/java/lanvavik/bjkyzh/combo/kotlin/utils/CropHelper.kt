package lanvavik.bjkyzh.combo.kotlin.utils

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import java.io.File

/**
 * Square crop through the system crop screen; the result arrives in onActivityResult with request
 * code 94, and the cropped image is in the file of the returned Uri.
 */
object CropHelper {
    fun startCrop(activity: Activity, uri: Uri): Uri? {
        val output = File(activity.externalCacheDir ?: activity.cacheDir, "crop_avatar.jpg")
        val intent = Intent("com.android.camera.action.CROP")
        intent.setDataAndType(uri, "image/*")
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.putExtra("crop", "true")
        intent.putExtra("aspectX", 1)
        intent.putExtra("aspectY", 1)
        intent.putExtra("outputX", 300)
        intent.putExtra("outputY", 300)
        intent.putExtra("return-data", false)
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString())
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(output))
        activity.startActivityForResult(intent, 94)
        return Uri.fromFile(output)
    }
}
