/*
 * Checks the active connection and may show one toast. It warns when the network is reported
 * unavailable. It also warns when UserSession.downloadSettings.getNetSwitch() is true and the
 * connection is mobile.
 */
package lanvavik.bjkyzh.combo.kotlin.utils

import android.content.Context
import android.net.ConnectivityManager
import android.widget.Toast
import lanvavik.bjkyzh.combo.kotlin.config.UserSession

class NetworkChecker {

    // 检测网络是否可用
    fun  checkNetwork(context: Context){
        val connectivityManager = context
                .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connectivityManager.activeNetworkInfo
        // With no active network, activeNetworkInfo is null and no toast appears; when
        // getNetSwitch() is false, none appears either.
        if (networkInfo != null) { // 网络是否可用
            if (!networkInfo.isAvailable) {
                Toast.makeText(context, "请检查网络连接", Toast.LENGTH_SHORT).show()
            } else if (UserSession.downloadSettings.getNetSwitch()) { // 允许使用移动网络
                if (networkInfo.type != ConnectivityManager.TYPE_MOBILE) {
                    return
                }
                Toast.makeText(context, "您正处于移动网络,请注意流量消耗",
                        Toast.LENGTH_SHORT).show()
            }
        }
    }
}
