/*
 * Turns the server's reply to a goods payment into feedback on the order screen. A failed call
 * shows a fixed network-failure toast. A reply is parsed into a map, its "message" value is
 * toasted, and the OrderDoneActivity closes only when "code" equals "1".
 */
package lanvavik.bjkyzh.combo.activity;

import android.widget.Toast;

import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Map;

import lanvavik.bjkyzh.combo.utils.JsonUtils;

import okhttp3.Call;

/**
 * Handles the goods_pay reply: shows its message and closes the order screen on success.
 */
class GoodsPayCallback extends StringCallback {
    private final OrderDoneActivity activity;

    GoodsPayCallback(OrderDoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        Toast.makeText(activity, "网络连接失败,请稍后重试", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResponse(String response, int id) {
        Map<String, String> map = JsonUtils.toMap(response);
        Toast.makeText(activity, map.get("message"), Toast.LENGTH_SHORT).show();
        // Any other code, or a missing one, leaves the screen open so the user can act again.
        if ("1".equals(map.get("code"))) {
            activity.finish();
        }
    }
}
