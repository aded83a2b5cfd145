/*
 * Base for the app's screens: AndroidAutoSize scales layouts against a 375dp design width, and
 * each activity registers itself with ReloadManager on creation. reload does nothing unless a
 * subclass overrides it.
 */
package lanvavik.bjkyzh.combo.kotlin.activities

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import lanvavik.bjkyzh.combo.kotlin.callbacks.Reloadable
import lanvavik.bjkyzh.combo.kotlin.managers.ReloadManager
import me.jessyan.autosize.internal.CustomAdapt

/**
 * 封装一个通用Activity，实现自定义刷新；和BaseFragment一样按375dp宽度适配
 */
open class BaseActivity : AppCompatActivity(), Reloadable, CustomAdapt {

    override fun getSizeInDp(): Float {
        return 375f
    }

    override fun isBaseOnWidth(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ReloadManager.setListener(this)
    }

    override fun reload() {

    }
}
