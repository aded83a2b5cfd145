/*
 * Shows the current user's purchased orders as a list tab. When the view is created, the views are
 * bound, the tab header is styled with the bought tab highlighted, and the uid is read from shared
 * preferences. Only after that is the order list requested, because the request sends that uid. A
 * successful reply is parsed into order beans that feed a list adapter, and a network failure only
 * shows a toast.
 */
package lanvavik.bjkyzh.combo.deal;

import lanvavik.bjkyzh.combo.config.ApiUrls;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import com.alibaba.fastjson.JSON;

import java.util.List;
import java.util.Map;

import lanvavik.bjkyzh.combo.R;
import lanvavik.bjkyzh.combo.deal.adapter.DealOrderAdapter;
import lanvavik.bjkyzh.combo.deal.bean.DealOrderBean;
import lanvavik.bjkyzh.combo.utils.JsonUtils;
import lanvavik.bjkyzh.combo.kotlin.MyApplication;

import okhttp3.Call;

// 交易我的页面-已买
public class BoughtFragment extends Fragment {
    @BindView(R.id.text)
    ListView listView;
    @BindView(R.id.selling_view)
    View selling;
    @BindView(R.id.sold_view)
    View sold;
    @BindView(R.id.bought_view)
    View bought;
    @BindView(R.id.all_view)
    View all;
    private SharedPreferences sp;
    private String uid;
    /**
     * Last parsed order list; each successful response replaces it wholesale.
     */
    private List<DealOrderBean> beans;

    public BoughtFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_alldeal,
                container, false);
        // Must run before any bound field is read, since it fills listView and the tab views.
        ButterKnife.bind(this, view);
        // Runs before initData so uid is set when the request is built.
        initView();
        initData();
        return view;
    }

    private void initData() {
        if (beans != null) {
            beans.clear();
        }
        OkHttpUtils.post().url(ApiUrls.myOrderUrl)
                .addParams("uid", uid).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(MyApplication.Companion.getInstance(), "网络连接失败,请稍后重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                Map map = JsonUtils.toMap(response);
                // Only a code of "1" is handled; any other code leaves the list as it was and
                // shows no message.
                if ("1".equals(map.get("code"))) {
                    beans = JSON.parseArray((String) map.get("result"), DealOrderBean.class);
                    DealOrderAdapter adapter = new DealOrderAdapter(getActivity(), R.layout.deal_order_item, beans, 1);
                    listView.setAdapter(adapter);
                }
            }
        });

    }

    private void initView() {
        sp = MyApplication.Companion.getInstance().
                getSharedPreferences("lanvavik", Context.MODE_PRIVATE);
        // The uid is stored under key "5"; a missing entry yields an empty string, which is then
        // sent as-is.
        uid = sp.getString("5", "");
        selling.setBackgroundColor(getResources().getColor(R.color.white));
        sold.setBackgroundColor(getResources().getColor(R.color.white));
        all.setBackgroundColor(getResources().getColor(R.color.white));
        bought.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
    }

}
