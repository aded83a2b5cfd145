package lanvavik.bjkyzh.combo.activity;

import android.widget.Toast;

import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Map;

import lanvavik.bjkyzh.combo.utils.JsonUtils;

import okhttp3.Call;

/**
 * Handles the re_code reply: on success keeps the session id and user id for the reset request
 * and starts the resend countdown.
 */
class RetrievePwCodeCallback extends StringCallback {
    private final RetrievePwActivity activity;

    RetrievePwCodeCallback(RetrievePwActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        Toast.makeText(activity, "网络连接失败,请稍后重试", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResponse(String response, int id) {
        Map<String, String> map = JsonUtils.toMap(response);
        if ("1".equals(map.get("code"))) {
            activity.codeSent = true;
            activity.sessionId = map.get("sessionid");
            activity.userId = map.get("uid");
            activity.countDownTimer.start();
        }
        Toast.makeText(activity, map.get("message"), Toast.LENGTH_SHORT).show();
    }
}
