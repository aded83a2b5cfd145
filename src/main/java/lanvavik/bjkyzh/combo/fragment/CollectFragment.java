/*
 * Loads the current user's "shoucang" list from the server and shows it in a vertical RecyclerView
 * through a CollectionAdapter. onCreateView binds the views, takes the user id from the hosting
 * MyGameActivity, builds the adapter over two empty lists and then calls lazyLoad. lazyLoad sends
 * the request only when the view exists and the fragment is visible. The response's "list" and
 * "tuijian" arrays are then handed together to adapter.refresh.
 */
package lanvavik.bjkyzh.combo.fragment;

import lanvavik.bjkyzh.combo.config.ApiUrls;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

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
import lanvavik.bjkyzh.combo.kotlin.MyApplication;
import lanvavik.bjkyzh.combo.utils.JsonUtils;

import okhttp3.Call;

import com.alibaba.fastjson.JSON;

public class CollectFragment extends BaseLazyFragment {
    /**
     * Set to true only in onCreateView, after the adapter and uid exist, so lazyLoad cannot start
     * a request that would reach a null adapter.
     */
    private boolean isShow = false;
    /**
     * The "ac" query value selects which list the server returns; the request body carries only
     * the uid.
     */
    public final static String URL = ApiUrls.baseUrl + "/?ct=azshouyou&ac=shoucang";
    @BindView(R.id.collect_recycler)
    RecyclerView recyclerView;
    private CollectionAdapter adapter;
    private String uid;
    private List<CollectionItemBean> list = new ArrayList<>();
    private List<CollectionBean> beans = new ArrayList<>();

    /**
     * Posts the uid and pushes both parsed arrays to the adapter. "list" is parsed only when
     * "code" is "1", so any other code leaves beans as it was, while "tuijian" is parsed whatever
     * the code is.
     */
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
                        if("1".equals(code)){
                            // parseArray builds a new list object, so the adapter only receives it
                            // through the refresh call below.
                            beans = JSON.parseArray(beanstring,CollectionBean.class);
                        }
                        String listTuiJian = map.get("tuijian");
                        list = JSON.parseArray(listTuiJian,CollectionItemBean.class);
                        adapter.refresh(beans,list);

                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The application context is used, so the toast does not need this
                        // fragment's activity.
                        Toast.makeText(MyApplication.Companion.getInstance(),"网络连接失败,请稍后重试",Toast.LENGTH_SHORT).show();
                    }
                });

    }
    @Override
    protected void lazyLoad() {
        // isVisible comes from BaseLazyFragment; both flags must hold before any data is
        // requested.
        if(!isShow || !isVisible) {
            return;
        }
        initData();
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_collect,container,false);
        ButterKnife.bind(this,view);
        isShow = true;
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL,false);
        recyclerView.setLayoutManager(manager);
        // The cast requires a MyGameActivity host, and any other host throws ClassCastException;
        // uid has to be read before the adapter and the first request use it.
        uid = ((MyGameActivity)getActivity()).getUid();
        adapter = new CollectionAdapter(getActivity(),beans,list,"shoucang",uid);
        recyclerView.setAdapter(adapter);
        // Called here too, so a fragment that is already visible when its view is built loads at
        // once.
        lazyLoad();
        return view;
    }
}
