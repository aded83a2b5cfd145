/*
 * Loads one gift pack's details by POSTing its id and passes the pack and its related packs to a
 * GameLBDataListener. On code "1" the "lb" entry becomes a Game_Lb_DataInfo and "xglb" becomes a
 * list of GiftVertical. Network failures and other codes only show a toast on the given activity
 * and never reach the listener.
 */
package lanvavik.bjkyzh.combo.api;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import lanvavik.bjkyzh.combo.callback.GameLbLoader;
import lanvavik.bjkyzh.combo.bean.Game_Lb_DataInfo;
import lanvavik.bjkyzh.combo.bean.GiftVertical;
import lanvavik.bjkyzh.combo.config.ApiUrls;
import lanvavik.bjkyzh.combo.listener.GameLBDataListener;
import lanvavik.bjkyzh.combo.utils.JsonUtils;

import okhttp3.Call;

import org.jetbrains.anko.ToastsKt;

public class GameLbDetailApi implements GameLbLoader {
    @Override
    public void loadGameLbData(final Activity activity, String id, final GameLBDataListener listener) {
        OkHttpUtils.post().url(ApiUrls.lbInfoUrl).addParams("id", id).build().execute(new StringCallback() {
            // Inside both callbacks, id is the request's int id, which hides the String id
            // parameter of the outer method.
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastsKt.toast(activity, "123");
            }

            @Override
            public void onResponse(String response, int id) {
                Map<String, String> map = JsonUtils.toMap(response);
                if ("1".equals(map.get("code"))) {
                    String lb = map.get("lb");
                    String xglb = map.get("xglb");
                    Type infoType = new TypeToken<Game_Lb_DataInfo>() {
                    }.getType();
                    // Anonymous TypeToken subclasses keep the generic type List<GiftVertical> at
                    // run time. Gson needs this because erasure drops the element type from
                    // List.class.
                    Type relatedType = new TypeToken<List<GiftVertical>>() {
                    }.getType();
                    Game_Lb_DataInfo dataInfo = (Game_Lb_DataInfo) JsonUtils.fromJson(lb, infoType);
                    List<GiftVertical> giftVerticals = JsonUtils.toList(xglb, relatedType);
                    listener.Success(dataInfo, giftVerticals);
                } else {
                    ToastsKt.toast(activity, "456");
                }
            }
        });
    }
}
