/*
 * Holds file helpers: deleting a file or a directory tree, finding or registering an image's
 * MediaStore content Uri, and turning a directory's total size into text. deleteFile hands each
 * path to deleteSingleFile or deleteDirectory. Those two recurse into each other and show a toast
 * on every failure. deleteRecursively walks the tree without messages, and formatSize builds on
 * the private recursive getDirectorySize.
 */
package lanvavik.bjkyzh.combo.kotlin.utils

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import android.widget.Toast
import com.gushenge.atools.util.ALog
import java.io.File

object FileUtils {
    /**
     * A missing path only logs an error and returns false, with no toast; an existing path goes to
     * the deleter that matches its type.
     */
    fun deleteFile(context: Context, filePath: String): Boolean {
        val file = File(filePath)
        return if (file.exists()) {
            if (file.isFile) {
                deleteSingleFile(context, filePath)
            } else {
                deleteDirectory(context, filePath)
            }
        } else {
            ALog.e("lanvavik", "删除文件失败:" + filePath + "不存在！")
            false
        }
    }


    fun deleteDirectory(context: Context, filePath: String): Boolean {
        // 如果dir不以文件分隔符结尾，自动添加文件分隔符
        var filePath = filePath
        // Input "/a/b" becomes "/a/b/" here, and the toasts below show that form.
        if (!filePath.endsWith(File.separator)) {
            filePath += File.separator        }
        val dirFile = File(filePath)
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            Toast.makeText(context, "删除目录失败：" + filePath + "不存在！", Toast.LENGTH_SHORT).show()
            return false
        }
        var flag = true
        //删除文件夹下的所有文件(包括子目录)
        val files = dirFile.listFiles() ?: return false
        for (i in files.indices) {
            //删除子文件
            if (files[i].isFile()) {
                flag = deleteSingleFile(context, files[i].getAbsolutePath())
                if (!flag) {
                    break
                }
            } else if (files[i].isDirectory()) {  //删除子目录
                flag = deleteDirectory(context, files[i].getAbsolutePath())
                if (!flag) {
                    break
                }
            }
        }
        if (!flag) {
            Toast.makeText(context, "删除目录失败！", Toast.LENGTH_SHORT).show()
            return false
        }
        //删除当前目录
        if (dirFile.delete()) {
            return true
        } else {
            Toast.makeText(context,"删除目录：" + filePath + "失败！", Toast.LENGTH_SHORT).show()
            return false
        }
    }

    fun deleteSingleFile(context: Context, filePath: String): Boolean {
        val file = File(filePath)
        // 如果文件路径所对应的文件存在，并且是一个文件，则直接删除
        if (file.exists() && file.isFile()) {
            if (file.delete()) {
                return true
            } else {
                Toast.makeText(context, "删除单个文件" + filePath + "失败！", Toast.LENGTH_SHORT).show()
                return false
            }
        } else {
            Toast.makeText(context, "删除单个文件失败：" + filePath + "不存在！", Toast.LENGTH_SHORT).show()
            return false
        }
    }


    fun getMediaUri(context: Context, path: String): Uri? {
        val uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val cr = context.contentResolver
        val cursor = cr.query(uri, arrayOf(MediaStore.Images.Media._ID), MediaStore.Images.Media.DATA + "=? ", arrayOf(path), null)
        // use closes the cursor on both branches; a null cursor from a failed query falls through
        // to the else branch.
        return cursor.use { if (cursor != null && cursor.moveToFirst()) {
            val id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID))
            val baseUri = Uri.parse("content://media/external/images/media")
            Uri.withAppendedPath(baseUri, "" + id)
        } else {
            val file = File(path)
            if (file.exists()) {
                val values = ContentValues()
                values.put(MediaStore.Images.Media.DATA, path)
                cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
            } else {
                null
            }
        } }
    }

    /**
     * 递归求取目录大小
     */
    private fun getDirectorySize(filePath: String): Long {
        // Adds up file lengths and recurses into subdirectories. A plain-file path gives a null
        // listFiles and so a size of 0. An exception is logged and the sum reached so far is
        // returned.
        val file = File(filePath)
        var size: Long = 0
        try {
            val files = file.listFiles()
            if (files != null) {
                var i = 0
                val length = files.size
                while (i < length) {
                    if (files[i].isDirectory) {
                        size = size +  getDirectorySize(files[i].getPath())
                    } else {
                        size = size + files[i].length()
                    }
                    i++
                }
            }
        } catch (e: Exception) {
            ALog.e("lanvavik", e.printStackTrace().toString())
        }
        return size
    }

    /**
     * Recurses into every directory but calls delete only on entries that are not directories, so
     * the directories themselves remain. The delete results are ignored.
     */
    fun deleteRecursively(filePath:String ) {
        val file = File(filePath)
        if (file.isDirectory) {
            val files = file.listFiles()
            if (files != null) {
                var i = 0
                val length = files.size
                while (i < length) {
                    deleteRecursively(files[i].getPath())

                    i++
                }
            }
        } else {
           file.delete()
        }

    }

    fun formatSize(filePath:String): String {
        val bytes = getDirectorySize(filePath)
        // Chooses the unit by decimal digit count, not by 1024 steps. 999 gives "999 B", 1000 (4
        // digits) gives "0.98KB", 1048575 (7 digits) gives "1.00MB", and 10 or more digits use GB.
        // String.format uses the default locale, so the decimal mark may be a comma.
        val digits = bytes.toString().length
        ALog.e("lanvavik",bytes.toString())
        return if (digits < 4) {
            "$bytes B"
        }else if(4<=digits && 6>=digits){
            String.format("%.2f", bytes.toFloat() / 1024) + "KB"
        }
        else if(7<=digits && digits<= 9){
            String.format("%.2f", bytes.toFloat() / (1024 * 1024)) + "MB"
        }
        else{
            String.format("%.2f", bytes.toFloat() / (1024 * 1024 * 1024)) + "GB"
        }
    }

}
