/*
 * Loads the gift packs a user already holds by POSTing the uid and hands them to a MyGiftListener.
 * It follows the same flow as the order history loader. When the flattened reply's code is "1",
 * the "list" text is parsed as a JSON array and each element is mapped to a MyGiftData. Transport
 * errors go to listener.error.
 */
package lanvavik.bjkyzh.combo.api;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lanvavik.bjkyzh.combo.callback.MyGiftLoader;
import lanvavik.bjkyzh.combo.bean.MyGiftData;
import lanvavik.bjkyzh.combo.config.ApiUrls;
import lanvavik.bjkyzh.combo.listener.MyGiftListener;
import lanvavik.bjkyzh.combo.utils.JsonUtils;

import okhttp3.Call;

public class MyGiftApi implements MyGiftLoader {
    @Override
    public void loadMyGift(Activity activity, String uid, final MyGiftListener listener) {
        OkHttpUtils.post().url(ApiUrls.myLbUrl).addParams("uid", uid).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                listener.error(e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                Map<String, String> map = JsonUtils.toMap(response);
                String code = map.get("code");
                // The list starts empty, so success never receives null. For any code other than
                // "1" it stays empty and the listener must read the code.
                List<MyGiftData> datas = new ArrayList<>();
                if ("1".equals(code)) {
                    String list = map.get("list");
                    Gson gson = new Gson();
                    JsonElement jsonElement = new JsonParser().parse(list);
                    for (JsonElement element : jsonElement.getAsJsonArray()) {
                        datas.add(gson.fromJson(element, MyGiftData.class));
                    }

                }
                listener.success(code, datas);
            }
        });
    }
}
