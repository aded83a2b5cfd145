package lanvavik.bjkyzh.combo.kotlin.activities

import com.yanzhenjie.permission.Action

internal object PermissionGrantedAction : Action<List<String>> {
    override fun onAction(data: List<String>?) {
        // Nothing to do once the permissions are granted.
    }
}
