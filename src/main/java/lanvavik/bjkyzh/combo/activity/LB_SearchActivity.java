/*
 * Runs a gift-pack search for the keyword passed in the launching intent and lists the matches.
 * onCreate binds the views, shows a progress dialog and reads the stored user id in initView. It
 * then posts the keyword to ApiUrls.searchLbUrl through OkHttpUtils. The response callback
 * dismisses the dialog and parses the reply. It then either sets an LB_ItemAdapter built from the
 * matches and the user id, or shows the server's text as a toast.
 */
package lanvavik.bjkyzh.combo.activity;

import lanvavik.bjkyzh.combo.config.ApiUrls;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cy.dialog.progress.ProgressDialog;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import lanvavik.bjkyzh.combo.R;
import lanvavik.bjkyzh.combo.adapter.LB_ItemAdapter;
import lanvavik.bjkyzh.combo.bean.GiftVertical;
import lanvavik.bjkyzh.combo.utils.JsonUtils;
import lanvavik.bjkyzh.combo.kotlin.MyApplication;
import lanvavik.bjkyzh.combo.kotlin.activities.BaseActivity;
import lanvavik.bjkyzh.combo.kotlin.utils.DialogHelper;

import okhttp3.Call;

import org.jetbrains.anko.ToastsKt;

public class LB_SearchActivity extends BaseActivity {
    /**
     * Points at this activity so the anonymous callbacks can use it as their Context without
     * qualifying this.
     */
    private LB_SearchActivity self;
    private String userId;
    String keyword;
    LB_ItemAdapter adapter;
    private ProgressDialog progressDialog;

    @BindView(R.id.myRecycle)
    ListView myRecycle;
    @BindView(R.id.titlebar_title)
    TextView titlebarTitle;
    @BindView(R.id.titlebar_close)
    ImageView close;
    @BindView(R.id.root)
    ConstraintLayout root;
    private void initView() {
        close.setOnClickListener((view) -> finish());
        titlebarTitle.setText("礼包搜索");
        SharedPreferences prefs = MyApplication.Companion.getInstance().getSharedPreferences("lanvavik", MODE_PRIVATE);
        // Key "5" of the "lanvavik" preferences holds the user id. If it is absent the id becomes
        // "", and that value is still handed to the list adapter.
        userId = prefs.getString("5", "");
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        self = this;
        setContentView(R.layout.act_lb_item);
        ButterKnife.bind(this);
        progressDialog = DialogHelper.showProgress(this);
        // initView must follow ButterKnife.bind because it uses the bound title and close views.
        initView();
        Intent intent = getIntent();
        // When there is no intent or no "text" extra, keyword stays null and the search still runs
        // with it.
        if (intent != null) {
            keyword = intent.getStringExtra("text");
        }
        search(keyword);
    }

    private void search(final String name) {
        OkHttpUtils.post()
                .url(ApiUrls.searchLbUrl)
                .addParams("name", name).
                build().
                execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if(progressDialog != null){
                            progressDialog.dismiss();
                        }
                        // On a network failure the exception's string form is shown as it is, and
                        // the list stays empty.
                        Toast.makeText(self, e.toString(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if(progressDialog != null){
                            progressDialog.dismiss();
                        }
                        // The reply is read as a flat string map. With code "1", "success" holds
                        // the JSON list of matches. Otherwise its text is passed to toast.
                        Map<String, String> map = JsonUtils.toMap(response);
                        String code = map.get("code");
                        // Only code "1" counts as success; any other value, including a missing
                        // code, takes the toast branch.
                        if ("1".equals(code)) {
                            // The anonymous TypeToken subclass keeps the generic
                            // List<GiftVertical> type, which a plain class literal would lose to
                            // erasure.
                            Type listType = new TypeToken<List<GiftVertical>>() {
                            }.getType();
                            List<GiftVertical> list = JsonUtils.toList(map.get("success"), listType);
                            adapter = new LB_ItemAdapter(self, R.layout.game_lb_item, list, userId);
                            myRecycle.setAdapter(adapter);
                        } else {
                            ToastsKt.toast(self, map.get("success"));
                        }
                    }
                });
    }
}
