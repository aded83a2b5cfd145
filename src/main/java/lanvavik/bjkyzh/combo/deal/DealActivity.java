/*
 * Drives a paged product list fetched from the server, with shortcuts to an info screen and to the
 * account picker. Each page request carries uid, sort and the page number, and the reply sets
 * currentPage and max. Page 1 builds a fresh adapter around a single Deal that holds the products
 * plus the buy, selling and soldout fields; later pages append to lists. Pulling up requests the
 * next page, guarded by isLoading, and each onResume clears lists and reloads page 1.
 */
package lanvavik.bjkyzh.combo.deal;

import lanvavik.bjkyzh.combo.config.ApiUrls;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lanvavik.bjkyzh.combo.R;
import lanvavik.bjkyzh.combo.deal.adapter.DealAdapter;
import lanvavik.bjkyzh.combo.deal.bean.Deal;
import lanvavik.bjkyzh.combo.deal.bean.DealProduct;
import lanvavik.bjkyzh.combo.kotlin.MyApplication;
import lanvavik.bjkyzh.combo.kotlin.activities.BaseActivity;
import lanvavik.bjkyzh.combo.kotlin.utils.LoginChecker;
import lanvavik.bjkyzh.combo.utils.JsonUtils;

import okhttp3.Call;

// 交易中心
public class DealActivity extends BaseActivity {
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.frag_deal_know)
    TextView know;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.deal_listview)
    RecyclerView recyclerView;
    @BindView(R.id.deal_root)
    SmartRefreshLayout root;
    @BindView(R.id.float_button)
    FloatingActionButton floatingActionButton;
    /**
     * Rebuilt on every page-1 reply and on every reply with a failed code.
     */
    private DealAdapter adapter;
    private RecyclerView.LayoutManager manager;
    /**
     * Products gathered across pages; page 1 replaces it and later pages add to it.
     */
    private List<DealProduct> lists = new ArrayList<>();
    private SharedPreferences sp;
    private String uid;
    /**
     * True while a load-more request is in flight; both callbacks clear it.
     */
    private boolean isLoading;
    private int currentPage = 1;
    /**
     * The starting value 2 lets pages 1 and 2 through until a reply replaces it with max_p.
     */
    private int max = 2;
    private String sort;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frag_deal);
        ButterKnife.bind(this);
        initView();
        // initView has already set uid and sort, which this request sends.
        initData(currentPage);
    }

    private void initData(int pageIndex) {
        // Pages past max are not requested. Example: with max_p "3", a pull-up asking for page 4
        // sends nothing.
        if (pageIndex <= max) {
            OkHttpUtils.post().url(ApiUrls.tradeUrl)
                    .addParams("uid", uid)
                    .addParams("sort", sort)
                    .addParams("p", String.valueOf(pageIndex))
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Toast.makeText(DealActivity.this, "网络连接失败,请稍后重试", Toast.LENGTH_SHORT).show();
                            isLoading = false;
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            isLoading = false;
                            Map map = JsonUtils.toMap(response);
                            if ("1".equals(map.get("code"))) {
                                String result = (String) map.get("result");
                                // currentPage follows the page number the server returns rather
                                // than the one requested; a non-numeric p would throw
                                // NumberFormatException.
                                currentPage = Integer.parseInt((String) map.get("p"));
                                max = Integer.parseInt((String) map.get("max_p"));
                                // Page 1 replaces lists and installs a new adapter whose only item
                                // is one Deal wrapping the products and the string fields buy,
                                // selling and soldout.
                                if (currentPage == 1) {
                                    Gson gson = new Gson();
                                    lists = gson.fromJson(result,
                                            new TypeToken<List<DealProduct>>() {
                                            }.getType());
                                    lists.toString();
                                    Deal deal = new Deal();
                                    deal.setLists(lists);
                                    deal.setBuy((String) map.get("buy"));
                                    deal.setSelling((String) map.get("selling"));
                                    deal.setSoldout((String) map.get("soldout"));
                                    List<Deal> list = new ArrayList<>();
                                    list.add(deal);
                                    adapter = new DealAdapter(DealActivity.this,
                                            list, true);
                                    recyclerView.setAdapter(adapter);
                                } else {
                                    Gson gson = new Gson();
                                    List<DealProduct> pageProducts = gson.fromJson(result,
                                            new TypeToken<List<DealProduct>>() {
                                            }.getType());
                                    // Later pages append to the same lists object that was passed
                                    // to the page-1 Deal.
                                    lists.addAll(pageProducts);
                                    Deal deal = new Deal();
                                    deal.setLists(lists);
                                    deal.setBuy((String) map.get("buy"));
                                    deal.setSelling((String) map.get("selling"));
                                    deal.setSoldout((String) map.get("soldout"));
                                    List<Deal> list = new ArrayList<>();
                                    list.add(deal);
                                    // Example: if the adapter reports 25 items after a 10-item
                                    // page, the inserted range starts at 15 and spans 10.
                                    adapter.notifyItemRangeInserted(adapter.getItemCount() - pageProducts.size(),
                                            pageProducts.size());
                                }
                            } else {
                                // A code other than "1" still installs an adapter: logged-in users
                                // get one Deal with only buy, selling and soldout, and others get
                                // an empty list; both pass false as the last argument.
                                List<Deal> list = new ArrayList<>();
                                if (LoginChecker.isLoggedIn()) {
                                    Deal deal = new Deal();
                                    deal.setBuy((String) map.get("buy"));
                                    deal.setSelling((String) map.get("selling"));
                                    deal.setSoldout((String) map.get("soldout"));
                                    list.add(deal);
                                    adapter = new DealAdapter(DealActivity.this,
                                            list, false);
                                    recyclerView.setAdapter(adapter);
                                } else {
                                    adapter = new DealAdapter(DealActivity.this,
                                            list, false);
                                    recyclerView.setAdapter(adapter);
                                }
                            }
                        }
                    });
        }
    }

    private void initView() {
        title.setText("交易中心");
        back.setOnClickListener((view) -> finish());
        sp = MyApplication.Companion.getInstance()
                .getSharedPreferences("lanvavik", MODE_PRIVATE);
        uid = sp.getString("5", "");
        // The sort order comes from preferences and defaults to "0".
        sort = sp.getString("sort", "0");
        manager = new LinearLayoutManager(this,
                RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        know.setOnClickListener((view) -> DealActivity.this.startActivity(
                new Intent(DealActivity.this, DealKnowActivity.class)));
        floatingActionButton.setOnClickListener(
                (view) -> startActivity(new Intent(this,
                        ChooseXHActivity.class)));
        // Refresh and automatic load-more are off, so only a manual pull-up fires the listener
        // below.
        root.setEnableRefresh(false);
        root.setEnableAutoLoadMore(false);
        // Load the next page when the list is pulled up
        root.setOnLoadMoreListener((refreshLayout) -> {
            // Closes the load-more indicator after 300 ms, whenever the request itself ends.
            refreshLayout.finishLoadMore(300);
            // currentPage advances before the isLoading check, and the page number in the next
            // reply overwrites it.
            currentPage += 1;
            if (!isLoading) {
                isLoading = true;
                initData(currentPage);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to this screen clears the products and reloads page 1, so the list is
        // rebuilt after coming back from screens opened here.
        lists.clear();
        initData(1);
    }
}
