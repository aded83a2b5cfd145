/*
 * Loads the user's "zuji" list and shows it in a vertical CollectionAdapter list, like the
 * collection screen but with the mode "zuji". The first load comes from lazyLoad once the view
 * exists and the fragment is visible. onResume skips the first resume and reloads on every later
 * one. Responses clear the current beans before parsing, and failed requests are ignored without a
 * message.
 */
package lanvavik.bjkyzh.combo.fragment;

import lanvavik.bjkyzh.combo.config.ApiUrls;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lanvavik.bjkyzh.combo.R;
import lanvavik.bjkyzh.combo.activity.MyGameActivity;
import lanvavik.bjkyzh.combo.adapter.CollectionAdapter;
import lanvavik.bjkyzh.combo.bean.CollectionBean;
import lanvavik.bjkyzh.combo.bean.CollectionItemBean;
import lanvavik.bjkyzh.combo.utils.JsonUtils;

import okhttp3.Call;

import com.alibaba.fastjson.JSON;

public class FootFragment extends BaseLazyFragment {
    /**
     * The "ac" value "zuji" selects this list on the server.
     */
    public final static String URL = ApiUrls.baseUrl + "/?ct=azshouyou&ac=zuji";
    @BindView(R.id.collect_recycler)
    RecyclerView recyclerView;
    private CollectionAdapter adapter;
    /**
     * Becomes true in onCreateView; lazyLoad requests nothing until it is set.
     */
    private boolean isShow = false;
    private String uid;
    private List<CollectionItemBean> list = new ArrayList<>();
    private List<CollectionBean> beans = new ArrayList<>();

    @Override
    public void onResume() {
        super.onResume();
        // the first resume is covered by lazyLoad, later ones reload
        if(resumeCount == 0){
            // resumeCount only ever goes from 0 to 1. After that, each resume calls initData.
            resumeCount++;
        }else {
            initData();
        }
    }

    /**
     * Counts only the first resume; see onResume.
     */
    private int resumeCount = 0;
    private void initData() {
        OkHttpUtils.post()
                .url(URL)
                .addParams("uid",uid)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        Map<String,String> map = JsonUtils.toMap(response);
                        String code = map.get("code");
                        String beanstring = map.get("list");
                        // Clearing first means a response whose code is not "1" refreshes the
                        // adapter with an empty beans list rather than the previous result.
                        beans.clear();
                        if ("1".equals(code)) {
                            beans = JSON.parseArray(beanstring,CollectionBean.class);
                        }
                        String listTuiJian = map.get("tuijian");
                        // "tuijian" is parsed whatever the code is.
                        list = JSON.parseArray(listTuiJian,CollectionItemBean.class);
                        adapter.refresh(beans,list);
                    }
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }
                });

    }

    @Override
    protected void lazyLoad() {
        if(!isShow || !isVisible) {
            return;
        }
        initData();
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reuses the collection layout and its collect_recycler id.
        View view = inflater.inflate(R.layout.fragment_collect, container, false);
        ButterKnife.bind(this, view);
        isShow = true;
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        // The host must be a MyGameActivity, or the cast throws; uid must be set before the
        // adapter and initData use it.
        uid = ((MyGameActivity)getActivity()).getUid();
        adapter = new CollectionAdapter(getActivity(), beans, list, "zuji",uid);
        recyclerView.setAdapter(adapter);
        lazyLoad();
        return view;
    }
}
