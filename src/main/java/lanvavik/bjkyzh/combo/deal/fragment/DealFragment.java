/*
 * Runs the trade centre screen: a RecyclerView inside a SmartRefreshLayout showing one Deal
 * summary (buy, selling and soldout values) with a product list, loaded page by page. initView
 * reads the uid and sort preferences, wires two buttons to start other activities, and enables
 * only pull-up load-more. Each pull advances currentPage and calls initData unless isLoading is
 * set. initData posts uid, sort and page number; a page-1 reply rebuilds the adapter, while later
 * pages append to lists and notify an inserted range. onResume and onHiddenChanged reload page 1,
 * so the screen refetches whenever it becomes visible.
 */
package lanvavik.bjkyzh.combo.deal.fragment;

import lanvavik.bjkyzh.combo.config.ApiUrls;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cy.dialog.progress.ProgressDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;
import lanvavik.bjkyzh.combo.R;
import lanvavik.bjkyzh.combo.deal.ChooseXHActivity;
import lanvavik.bjkyzh.combo.deal.DealKnowActivity;
import lanvavik.bjkyzh.combo.deal.adapter.DealAdapter;
import lanvavik.bjkyzh.combo.deal.bean.Deal;
import lanvavik.bjkyzh.combo.deal.bean.DealProduct;
import lanvavik.bjkyzh.combo.kotlin.MyApplication;
import lanvavik.bjkyzh.combo.kotlin.utils.DialogHelper;
import lanvavik.bjkyzh.combo.kotlin.utils.LoginChecker;
import lanvavik.bjkyzh.combo.utils.JsonUtils;

import okhttp3.Call;

public class DealFragment extends Fragment {

    @BindView(R.id.deal_root)
    SmartRefreshLayout root;
    @BindView(R.id.deal_listview)
    RecyclerView recyclerView;

    @BindView(R.id.frag_deal_know)
    TextView know;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.float_button)
    FloatingActionButton floatingActionButton;

    @BindView(R.id.title_root)
    ConstraintLayout troot;




    private SharedPreferences sp;
    private String uid;
    /**
     * Read once in initView from the "sort" preference, default "0", and sent with every page
     * request.
     */
    private String sort;
    private DealAdapter adapter;
    private RecyclerView.LayoutManager manager;
    private ProgressDialog dialog;

    /**
     * Accumulates products across pages: a page-1 reply replaces it and later pages extend it.
     */
    private List<DealProduct> lists=new ArrayList<>();
    /**
     * Set before a load-more request and cleared in both callbacks, so a second pull is not sent
     * while one is pending.
     */
    private boolean isLoading;
    /**
     * After each success, currentPage and max are overwritten from the reply's "p" and "max_p".
     * Because max starts at 2, page 2 passes the check in initData before any reply has set max.
     */
    private int currentPage=1;
    private int max=2;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.frag_deal, container, false);
        ButterKnife.bind(this, root);
        // The progress dialog is created here and dismissed at the start of onResponse.
        dialog = DialogHelper.createProgressDialog(requireActivity());
        initView();
        initData(currentPage);
        return root;
    }

    private void initView() {
        title.setText("交易中心");
        back.setVisibility(View.GONE);
        sp = MyApplication.Companion.getInstance().getSharedPreferences("lanvavik", Context.MODE_PRIVATE);
        uid = sp.getString("5", "");
        sort = sp.getString("sort", "0");
        manager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(manager);

        know.setOnClickListener(view -> startActivity(new Intent(getActivity(), DealKnowActivity.class)));
        floatingActionButton.setOnClickListener(view -> startActivity(new Intent(getActivity(), ChooseXHActivity.class)));
        //上拉加载
        root.setEnableRefresh(false);
        // Pull-to-refresh is off and load-more is not automatic, so new pages come only from an
        // explicit pull-up.
        root.setEnableAutoLoadMore(false);
        root.setOnLoadMoreListener(refreshLayout -> {
            // Ends the footer animation after 300 ms, whether or not a request follows and however
            // long it takes.
            refreshLayout.finishLoadMore(300);
            // The counter advances on every pull; the next successful reply replaces it with the
            // server's "p".
            currentPage++;
            if (!isLoading) {
                isLoading = true;
                initData(currentPage);
            }
        });
    }

    private void initData(int pageIndex) {
        // Pages past the last known one are dropped without a request; for example, after a reply
        // with max_p "3", page 4 returns here.
        if (pageIndex> max) {
            return;
        }
        OkHttpUtils.post()
                .url(ApiUrls.tradeUrl)
                .addParams("uid", uid)
                .addParams("sort", sort)
                .addParams("p",String.valueOf(pageIndex))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(MyApplication.Companion.getInstance(), "网络连接失败,请稍后重试", Toast.LENGTH_SHORT).show();
                        // Clears the flag so that the next pull can retry.
                        isLoading = false;
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        // Dismissed on any reply, whether or not the code signals success.
                        dialog.dismiss();
                        isLoading = false;
                        Map map = JsonUtils.toMap(response);
                        if ("1".equals(map.get("code"))) {
                            String result = (String) map.get("result");
                            // Both fields must be numeric strings; Integer.parseInt throws on a
                            // null or non-numeric value.
                            currentPage= Integer.parseInt((String) map.get("p"));
                            DealFragment.this.max= Integer.parseInt((String) map.get("max_p"));
                            // A page-1 reply rebuilds everything: the products are parsed with
                            // Gson and wrapped in a single Deal together with the three summary
                            // values.
                            if (currentPage==1) {
                                Gson parser = new Gson();
                                lists = parser.fromJson(result, new TypeToken<List<DealProduct>>() {
                                }.getType());
                                lists.toString();
                                Deal deal = new Deal();
                                deal.setLists(lists);
                                deal.setBuy((String) map.get("buy"));
                                deal.setSelling((String) map.get("selling"));
                                deal.setSoldout((String) map.get("soldout"));

                                List<Deal> list = new ArrayList<>();
                                list.add(deal);


                                // The adapter gets a one-element list holding that Deal, with the
                                // flag true.
                                adapter = new DealAdapter(getActivity(), list, true);
                                recyclerView.setAdapter(adapter);

                            }else {
                                List<Deal> list=new ArrayList<>();
                                Gson parser = new Gson();
                                // Later pages are appended to lists. The notified range ends at
                                // the adapter's last item; for example, an item count of 25 after
                                // a 10-product page notifies positions 15 to 24.
                                List<DealProduct> pageProducts=parser.fromJson(result, new TypeToken<List<DealProduct>>() {
                                }.getType());
                                lists.addAll(pageProducts);
                                Deal deal = new Deal();
                                deal.setLists(lists);
                                deal.setBuy((String) map.get("buy"));
                                deal.setSelling((String) map.get("selling"));
                                deal.setSoldout((String) map.get("soldout"));
                                list.add(deal);
                                adapter.notifyItemRangeInserted(adapter.getItemCount() - pageProducts.size(), pageProducts.size());
                            }

                        }else {
                            // On a non-success code, a logged-in user gets a Deal carrying only
                            // the three summary values and no products; otherwise an empty list is
                            // shown. Both branches pass the flag false.
                            if (LoginChecker.isLoggedIn()) {
                                List<Deal> list = new ArrayList<>();
                                Deal deal = new Deal();
                                deal.setBuy((String) map.get("buy"));
                                deal.setSelling((String) map.get("selling"));
                                deal.setSoldout((String) map.get("soldout"));

                                list.add(deal);
                                adapter = new DealAdapter(getActivity(), list, false);
                                recyclerView.setAdapter(adapter);
                            }else {
                                List<Deal> list = new ArrayList<>();


                                adapter = new DealAdapter(getActivity(), list, false);
                                recyclerView.setAdapter(adapter);
                            }
                        }
                    }
                });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Reloads page 1 when the fragment is shown again after being hidden by a fragment
        // transaction.
        if (!hidden){
            initData(1);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Also reloads page 1 on each resume; on first display this adds a second request to the
        // one from onCreateView.
        initData(1);
    }
}
