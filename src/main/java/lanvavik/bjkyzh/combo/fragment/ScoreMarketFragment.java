/*
 * Shows a two-column grid from ApiUrls.mallUrl for the user id stored in shared preferences, paged
 * by manual load-more. Page 1 parses "user" into a ScoreMarketUser, replaces the "goods" list and
 * builds a new ScoreProductAdapter; it is requested when the view is created, on every resume and
 * on every hidden change. Later pages append their goods to list and notify the inserted range.
 * pageNo and max are shared by the load-more listener and the callbacks, and the server's "p" and
 * "max_p" overwrite them.
 */
package lanvavik.bjkyzh.combo.fragment;

import lanvavik.bjkyzh.combo.config.ApiUrls;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lanvavik.bjkyzh.combo.R;
import lanvavik.bjkyzh.combo.adapter.ScoreProductAdapter;
import lanvavik.bjkyzh.combo.bean.ScoreMarketProduct;
import lanvavik.bjkyzh.combo.bean.ScoreMarketUser;
import lanvavik.bjkyzh.combo.kotlin.MyApplication;
import lanvavik.bjkyzh.combo.utils.JsonUtils;

import okhttp3.Call;

import com.alibaba.fastjson.JSON;
import com.google.gson.reflect.TypeToken;

public class ScoreMarketFragment extends Fragment {
    @BindView(R.id.score_recycler)
    RecyclerView recycler;
    @BindView(R.id.ivPointRoot)
    SmartRefreshLayout root;
    /**
     * Created in onCreateView, replaced on each page 1 and appended to by later pages.
     */
    private List<ScoreMarketProduct> list;
    /**
     * When uid is empty it keeps user id "0" and is never parsed from the response.
     */
    private ScoreMarketUser dataInfo;
    private ScoreProductAdapter adapter;
    private SharedPreferences sharedPreferences;
    private String uid;
    /**
     * The page most recently requested; load-more increments it and responses overwrite it with
     * "p".
     */
    private int pageNo = 1;
    /**
     * Starts at 1 so only page 1 can be requested until "max_p" arrives.
     */
    private int max=1;
    private boolean isLoading;
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_score_market, container, false);
        ButterKnife.bind(this,view);
        initUi();
        list = new ArrayList<>();
        sharedPreferences = MyApplication.Companion.getInstance().getSharedPreferences("lanvavik",Context.MODE_PRIVATE);
        // Read from the "lanvavik" preferences under key "5". An empty value makes the user id "0"
        // and skips parsing "user".
        uid = sharedPreferences.getString("5","");
        dataInfo = new ScoreMarketUser();
        if("".equals(uid)){
            dataInfo.setUser_id("0");
        }
        // Two spans per row, with the first item spanning both: position 0 fills row one, and
        // positions 1 and 2 share row two.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 2);
        manager.setOrientation(GridLayoutManager.VERTICAL);
        // the first item fills the whole row
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if(position == 0){
                    return 2;
                }else {
                    return 1;
                }
            }
        });
        recycler.setLayoutManager(manager);
        recycler.setNestedScrollingEnabled(false);
        initData(pageNo);
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs on both hide and show, since the flag is not checked, and each run reloads page 1.
        initData(1);
    }

    @Override
    public void onResume() {
        super.onResume();
        recycler.setFocusable(false);
        // Each resume asks for page 1 again, and its response rebuilds the adapter, so pages
        // appended before are dropped from view.
        initData(1);
    }


    /**
     * The parameter, not the field, picks the page and whether the response replaces or appends;
     * nothing is sent when it exceeds max.
     */
    private void initData(int pageNoInit) {
        if(pageNoInit <= max){
            OkHttpUtils.post()
                    .url(ApiUrls.mallUrl)
                    .addParams("uid",uid)
                    .addParams("p",String.valueOf(pageNoInit))
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // a failed later page is asked for again by the next load-more
                    if(pageNoInit > 1) pageNo--;
                    Toast.makeText(MyApplication.Companion.getInstance(),"网络连接失败,请稍后重试",Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(String response, int id) {
                    Map<String,String> map = JsonUtils.toMap(response);
                    if(pageNoInit == 1){
                        // Only a non-empty uid has a "user" object parsed, through a Gson
                        // TypeToken for ScoreMarketUser.
                        if(!"".equals(uid)){
                            String data = map.get("user");
                            Type type = new TypeToken<ScoreMarketUser>() {
                            }.getType();
                            dataInfo = (ScoreMarketUser) JsonUtils.fromJson(data,type);
                        }else {
                            dataInfo.setUser_id("0");
                        }
                        list = JSON.parseArray(map.get("goods"),ScoreMarketProduct.class);
                        pageNo = Integer.parseInt(map.get("p"));
                        max = Integer.parseInt(map.get("max_p"));
                        // A new adapter is built on every page 1, receiving the current pageNo and
                        // max.
                        adapter = new ScoreProductAdapter(getContext(),list,dataInfo,pageNo,max,uid);
                        recycler.setAdapter(adapter);
                    }else {
                        List<ScoreMarketProduct> morelist= JSON.parseArray(map.get("goods"),ScoreMarketProduct.class);
                        pageNo = Integer.parseInt(map.get("p"));
                        max = Integer.parseInt(map.get("max_p"));
                        list.addAll(morelist);
                        // For example, 21 items after appending 10 gives start 11 and count 10.
                        adapter.notifyItemRangeInserted(adapter.getItemCount() - morelist.size(), morelist.size());
                    }
                }
            });
        }else {
            Toast.makeText(getContext(),"没有更多数据了",Toast.LENGTH_SHORT).show();
        }
    }

    private void initUi() {
        root.setEnableRefresh(false);
        root.setEnableAutoLoadMore(false);
        // Same manual load-more as the gift list: it closes the indicator after 300 ms, increments
        // pageNo and requests that page.
        root.setOnLoadMoreListener(refreshLayout -> {
            refreshLayout.finishLoadMore(300);
            pageNo++;
            if(!isLoading){
                isLoading = true;
                initData(pageNo);
                isLoading = false;
            }
        });
    }


}
