/*
 * Serves as the shared base for the app's fragments. It fixes AndroidAutoSize screen adaptation to
 * a 375dp design width and hands each instance to ReloadManager when it is created. It also gives
 * an empty reload() for subclasses to override, and every other lifecycle override only calls
 * through to Fragment.
 */
package lanvavik.bjkyzh.combo.kotlin.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import lanvavik.bjkyzh.combo.kotlin.callbacks.Reloadable
import lanvavik.bjkyzh.combo.kotlin.managers.ReloadManager
import me.jessyan.autosize.internal.CustomAdapt

/**
 * 封装一个通用Fragment，实现自定义刷新
 */
open class BaseFragment: Fragment(), Reloadable, CustomAdapt {
    /**
     * AndroidAutoSize scales layouts as if the screen were 375dp wide, and because isBaseOnWidth()
     * returns true, the width rather than the height drives that scaling.
     */
    override fun getSizeInDp(): Float {
        return 375f
    }

    override fun isBaseOnWidth(): Boolean {
        return true
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Registration happens in onCreate, so the fragment is handed to ReloadManager before any
        // view of it exists.
        ReloadManager.setListener(this)
    }

    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View? {
        return super.onCreateView(inflater, group, bundle)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
    }

    /**
     * Does nothing here; subclasses such as HomeFragment override it.
     */
    override fun reload() {

    }

}
