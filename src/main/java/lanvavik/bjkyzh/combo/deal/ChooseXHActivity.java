/*
 * Lets the user pick one of their accounts, then one game played on it, and opens DealAddActivity
 * for that pair. After the views are bound, the uid and phone number are read from shared
 * preferences. One request then fetches the accounts together with a per-account game map. The
 * same list view and string list serve both steps: a first tap swaps the account names for that
 * account's game names, and a second tap launches DealAddActivity and finishes this screen. An
 * empty xhName marks the first step.
 */
package lanvavik.bjkyzh.combo.deal;

import lanvavik.bjkyzh.combo.config.ApiUrls;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lanvavik.bjkyzh.combo.R;
import lanvavik.bjkyzh.combo.deal.bean.XHGame;
import lanvavik.bjkyzh.combo.deal.bean.XiaoHao;
import lanvavik.bjkyzh.combo.kotlin.MyApplication;
import lanvavik.bjkyzh.combo.kotlin.activities.BaseActivity;
import lanvavik.bjkyzh.combo.utils.JsonUtils;

import okhttp3.Call;

public class ChooseXHActivity extends BaseActivity {
    @BindView(R.id.back)
    ImageView close;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.listview)
    ListView listView;
    @BindView(R.id.root)
    ConstraintLayout root;
    private SharedPreferences sp;
    private String uid;
    /**
     * Accounts parsed from the reply; positions in it match the first-step list.
     */
    private List<XiaoHao> list;
    /**
     * Games of the chosen account; positions in it match the second-step list.
     */
    private List<XHGame> games;
    /**
     * Empty while choosing an account; holds the chosen name once the game step is shown.
     */
    private String xhName = "";
    private String xhId;
    private String phone;
    private String response;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actchoosexh);
        ButterKnife.bind(this);
        // initView must run first so uid is set before initXH sends it.
        initView();
        initXH();
    }

    private void initView() {
        title.setText("请选择小号");
        close.setOnClickListener((view) -> finish());
        sp = MyApplication.Companion.getInstance()
                .getSharedPreferences("lanvavik", MODE_PRIVATE);
        uid = sp.getString("5", "");
        // The phone number is later forwarded as the paddress extra.
        phone = sp.getString("phoneNum", "");
    }

    private void initXH() {
        list = new ArrayList<>();
        OkHttpUtils.post().url(ApiUrls.smallSearchUrl)
                .addParams("uid", uid).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(ChooseXHActivity.this, "网络连接失败,请稍后重试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Map map = JsonUtils.toMap(response);
                        if ("1".equals(map.get("code"))) {
                            // A result of the literal string "false" means the server listed no
                            // accounts.
                            if ("false".equals(map.get("result"))) {
                                Toast.makeText(ChooseXHActivity.this,
                                        "没有可出售的小号",
                                        Toast.LENGTH_SHORT)
                                        .show();
                            } else {
                                list = JSON.parseArray((String) map
                                        .get("result"), XiaoHao.class);
                                List<String> names = new ArrayList<>();
                                for (int i = 0; i < list.size(); i++) {
                                    // Names are gathered in list order, so a tap position indexes
                                    // list directly.
                                    names.add(list.get(i).getUser_name());
                                }
                                ArrayAdapter<String> adapter = new ArrayAdapter<>(
                                        ChooseXHActivity.this,
                                        android.R.layout.simple_list_item_1,
                                        names);
                                // The ArrayAdapter keeps this same names list, so later edits to
                                // names show after notifyDataSetChanged.
                                listView.setAdapter(adapter);
                                // The game field is itself a JSON string that maps each account
                                // name to a JSON array string of its games, or to an empty string
                                // when it has none.
                                Map gamemap = JsonUtils.toMap((String) map.get("game"));
                                // First tap picks the account, second tap picks one of its games
                                listView.setOnItemClickListener((parent, view, position, rowId) -> {
                                    if ("".equals(xhName)) {
                                        xhName = names.get(position);
                                        xhId = list.get(position).getUid();
                                        // Example: if the tapped name maps to "", the choice is
                                        // undone by resetting xhName, so the next tap is again
                                        // treated as an account pick.
                                        if ("".equals(gamemap.get(xhName))) {
                                            Toast.makeText(ChooseXHActivity.this,
                                                    "该账号没有玩过任何游戏",
                                                    Toast.LENGTH_SHORT).show();
                                            xhName = "";
                                        } else {
                                            // Names is emptied and refilled with game names, so
                                            // from here on a position indexes games rather than
                                            // list.
                                            names.clear();
                                            games = JSON.parseArray((String) gamemap.get(xhName),
                                                    XHGame.class);
                                            for (int j = 0; j < games.size(); j++) {
                                                names.add(games.get(j).getGname());
                                            }
                                            adapter.notifyDataSetChanged();
                                        }
                                    } else {
                                        // On the second tap, position indexes games; the chosen
                                        // account uid, game id and name, the user's uid and phone,
                                        // and id "0" go as extras.
                                        ChooseXHActivity.this.startActivity(
                                                new Intent(ChooseXHActivity.this,
                                                        DealAddActivity.class)
                                                        .putExtra("xuid", xhId)
                                                        .putExtra("gid",
                                                                games.get(position)
                                                                        .getGameid())
                                                        .putExtra("gname",
                                                                games.get(position)
                                                                        .getGname())
                                                        .putExtra("uid",
                                                                uid)
                                                        .putExtra("paddress",
                                                                phone)
                                                        .putExtra("id", "0"));
                                        // Finishing here removes the picker from the back stack,
                                        // so leaving DealAddActivity does not return to it.
                                        finish();
                                    }
                                });
                            }
                        } else {
                            // Any code other than "1" shows a toast saying no accounts have been
                            // created yet.
                            Toast.makeText(ChooseXHActivity.this,
                                    "尚未建立过游戏小号",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
