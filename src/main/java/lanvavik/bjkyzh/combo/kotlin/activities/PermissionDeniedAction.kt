/*
 * Denied-permissions callback for MainActivity's request; it discards the reported list.
 */
package lanvavik.bjkyzh.combo.kotlin.activities

import com.yanzhenjie.permission.Action

internal object PermissionDeniedAction : Action<List<String>> {
    override fun onAction(data: List<String>?) {
        // Denied permissions are ignored.
    }
}
