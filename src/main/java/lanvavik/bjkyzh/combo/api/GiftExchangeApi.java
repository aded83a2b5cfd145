/*
 * Claims a gift by POSTing a uid, gift id and type to the gift-list endpoint and reports the
 * outcome to a ToGoLBListener. The reply's "KEY" entry is the payload for both outcomes, and the
 * code decides which one applies.
 */
package lanvavik.bjkyzh.combo.api;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Map;

import lanvavik.bjkyzh.combo.config.ApiUrls;
import lanvavik.bjkyzh.combo.listener.ToGoLBListener;
import lanvavik.bjkyzh.combo.utils.JsonUtils;

import okhttp3.Call;

public class GiftExchangeApi{
    public void exchangeGift(String uid, String gid, String type, final ToGoLBListener listener) {
        OkHttpUtils.post().url(ApiUrls.lbListUrl).addParams("uid", uid).addParams("gid", gid).addParams("type", type).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                listener.error(e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                Map<String, String> map = JsonUtils.toMap(response);
                String code = map.get("code");
                // Code "0" maps to error and "1" maps to success. Any other code, or a missing
                // one, produces no callback at all.
                if ("0".equals(code)){
                    listener.error(map.get("KEY"));
                }else if ("1".equals(code)){
                    listener.success(map.get("KEY"));
                }
            }
        });

    }

}
