/*
 * Signs a user in by POSTing mobile and password, then stores the result in the app's private
 * "lanvavik" SharedPreferences before telling the LoginListener. On code "1" the nested "data"
 * text is parsed again into a map, and the user id, nickname and mobile are saved from it. The
 * remember flag decides whether the entered mobile and password are kept or cleared. Code "0" and
 * network failures only show a toast and skip the listener.
 */
package lanvavik.bjkyzh.combo.api;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Map;

import lanvavik.bjkyzh.combo.callback.LoginRequester;
import lanvavik.bjkyzh.combo.config.ApiUrls;
import lanvavik.bjkyzh.combo.kotlin.MyApplication;
import lanvavik.bjkyzh.combo.listener.LoginListener;
import lanvavik.bjkyzh.combo.utils.JsonUtils;

import okhttp3.Call;

import org.jetbrains.anko.ToastsKt;

public class LoginApi implements LoginRequester {
    /**
     * Assigned from the application singleton on each reply with code "1", so it stays null until
     * such a reply arrives.
     */
    public SharedPreferences preferences;
    @Override
    public void login(final Activity activity, final String phoneNum, final String passcode, final boolean rememberPassword, final LoginListener listener) {
        OkHttpUtils.post().url(ApiUrls.loginUrl).addParams("mobile", phoneNum).addParams("passwd", passcode).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastsKt.toast(activity,"网络连接失败");
            }

            @Override
            public void onResponse(String response, int id) {
                Map<String, String> map = JsonUtils.toMap(response);
                String code = map.get("code");
                if ("1".equals(code)) {
                    String message = map.get("message");
                    String userdata = map.get("data");
                    Map<String, String> dataMap = JsonUtils.toMap(userdata);
                    String userId = dataMap.get("user_id");
                    preferences = MyApplication.Companion.getInstance().getSharedPreferences("lanvavik", Context.MODE_PRIVATE);
                    // Nothing is written when data lacks user_id, yet LoginSuccess below still
                    // fires. Readers of key "5" may then find an id from an earlier login or none.
                    if (userId != null) {
                        // "5" holds the user id, "3"/"4" the remembered mobile and password
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.remove("5");
                        editor.putString("5", userId);

                        // With remember on, the nickname and mobile are also stored under the
                        // literal keys "petName" and "phoneNum". phoneNumKey also holds
                        // "phoneNum", so both mobile writes land on one entry.
                        if (rememberPassword) {
                            editor.remove("3");
                            editor.remove("4");
                            editor.putString("3", phoneNum);
                            editor.putString("4", passcode);

                            editor.putString("petName",dataMap.get("pet_name"));
                            editor.putString("phoneNum",dataMap.get("mobile"));

                            editor.putString(ApiUrls.petNameKey,dataMap.get("pet_name"));
                            editor.putString(ApiUrls.phoneNumKey,dataMap.get("mobile"));
                        } else {
                            // Removing "3" and "4" drops credentials remembered by an earlier
                            // login, so logging in without remember forgets them.
                            editor.remove("3");
                            editor.remove("4");
                            editor.putString(ApiUrls.petNameKey,dataMap.get("pet_name"));
                            editor.putString(ApiUrls.phoneNumKey,dataMap.get("mobile"));
                        }
                        // apply() updates the in-memory preferences at once and writes to disk in
                        // the background. Without this call none of the edits above take effect.
                        editor.apply();
                    }
                    listener.LoginSuccess(message);

                } else if ("0".equals(code)) {
                    ToastsKt.toast(activity, map.get("message"));
                }
            }
        });
    }
}
