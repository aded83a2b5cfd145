/*
 * Shows a form for putting a sub-account up for sale and posts it to the add-order endpoint. All
 * context comes from intent extras set by the screen that starts it: uid, xuid, gid, gname,
 * paddress and id are sent unchanged, and only gname is shown. The user types a title, a price and
 * optional content. Submit checks that title and price are not empty, then posts the form, toasts
 * the server's message, and closes only when the reply's code is "1".
 */
package lanvavik.bjkyzh.combo.deal;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Map;

import lanvavik.bjkyzh.combo.R;
import lanvavik.bjkyzh.combo.config.ApiUrls;
import lanvavik.bjkyzh.combo.kotlin.activities.BaseActivity;
import lanvavik.bjkyzh.combo.utils.JsonUtils;

import okhttp3.Call;

// 出售小号: submits a sell order for the sub-account and game picked in ChooseXHActivity
public class DealAddActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_deal_add);
        Intent intent = getIntent();
        // Extras are read once here, and a missing one is null.
        String uid = intent.getStringExtra("uid");
        String xuid = intent.getStringExtra("xuid");
        String gid = intent.getStringExtra("gid");
        String gname = intent.getStringExtra("gname");
        String paddress = intent.getStringExtra("paddress");
        String id = intent.getStringExtra("id");

        ImageView back = findViewById(R.id.deal_add_back);
        TextView title = findViewById(R.id.deal_add_title);
        TextView game = findViewById(R.id.deal_add_gname);
        EditText orderTitle = findViewById(R.id.deal_add_order_title);
        EditText price = findViewById(R.id.deal_add_price);
        EditText content = findViewById(R.id.deal_add_content);
        Button submit = findViewById(R.id.deal_add_submit);
        title.setText("出售小号");
        game.setText(gname);
        back.setOnClickListener(view -> finish());
        submit.setOnClickListener(view -> {
            // Input is trimmed first, so a field holding only spaces, such as "  ", counts as
            // empty and fails the check.
            String t = orderTitle.getText().toString().trim();
            String p = price.getText().toString().trim();
            // Only title and price are required; empty content is sent as an empty string.
            if ("".equals(t) || "".equals(p)) {
                Toast.makeText(this, "请填写标题和价格", Toast.LENGTH_SHORT).show();
                return;
            }
            // All fields go as form parameters of one POST, and each tap on submit sends a new
            // request.
            OkHttpUtils.post().url(ApiUrls.addOrderUrl)
                    .addParams("uid", uid)
                    .addParams("xuid", xuid)
                    .addParams("gid", gid)
                    .addParams("gname", gname)
                    .addParams("paddress", paddress)
                    .addParams("id", id)
                    .addParams("title", t)
                    .addParams("price", p)
                    .addParams("content", content.getText().toString().trim())
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int i) {
                            Toast.makeText(DealAddActivity.this, "网络连接失败,请稍后重试", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(String response, int i) {
                            Map<String, String> map = JsonUtils.toMap(response);
                            Toast.makeText(DealAddActivity.this, map.get("message"), Toast.LENGTH_SHORT).show();
                            // On any other code the form stays filled, so the user can change it
                            // and submit again.
                            if ("1".equals(map.get("code"))) {
                                finish();
                            }
                        }
                    });
        });
    }
}
