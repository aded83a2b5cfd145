/*
 * Fetches a user's mall order history by POSTing the uid to the orders endpoint and hands the
 * result to a BuyHistoryListener. The JSON reply is flattened into a string map. When its code is
 * "1", the "list" entry is parsed as a JSON array and each element is mapped to a BuyHistoryData.
 * Transport failures go to listener.error, and every reply that reaches onResponse goes to
 * listener.success.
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

import lanvavik.bjkyzh.combo.callback.BuyHistoryLoader;
import lanvavik.bjkyzh.combo.bean.BuyHistoryData;
import lanvavik.bjkyzh.combo.config.ApiUrls;
import lanvavik.bjkyzh.combo.listener.BuyHistoryListener;
import lanvavik.bjkyzh.combo.utils.JsonUtils;

import okhttp3.Call;

public class BuyHistoryApi implements BuyHistoryLoader {
    @Override
    public void loadBuyHistory(Activity activity, String uid, final BuyHistoryListener listener) {
        // The call is asynchronous, so this method returns at once and the listener is invoked
        // later from one of the two callbacks.
        OkHttpUtils.post().url(ApiUrls.mallOrdersUrl).addParams("uid", uid).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                listener.error(e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                Map<String, String> map = JsonUtils.toMap(response);
                String code = map.get("code");
                String list = map.get("list");
                Gson gson = new Gson();
                List<BuyHistoryData> orderDatas = new ArrayList<>();
                // Any code other than "1" still reaches success, with an empty list, so the
                // listener must check the code. A "list" array of two objects with code "1" yields
                // two entries.
                if ("1".equals(code)) {
                    JsonElement jsonElement = new JsonParser().parse(list);
                    for (JsonElement element : jsonElement.getAsJsonArray()) {
                        orderDatas.add(gson.fromJson(element, BuyHistoryData.class));
                    }
                }
                listener.success(code, orderDatas);
            }
        });
    }

}
