/*
 * Shows a paged list from ApiUrls.lbUrl, with a search box that opens LB_SearchActivity for a
 * non-empty keyword. The first page builds a GameLBAdapter over the "love", "xslb" and "lb"
 * arrays. Later pages come only from SmartRefreshLayout's manual load-more and append "lb" items
 * to giftList. pageNo and max are shared by the load-more listener and the response callbacks.
 * pageNo goes up on each load-more, is overwritten by the server's "p", and goes back down on
 * error, while "max_p" ends paging.
 */
package lanvavik.bjkyzh.combo.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gushenge.atools.ui.ArcButton;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lanvavik.bjkyzh.combo.R;
import lanvavik.bjkyzh.combo.activity.LB_SearchActivity;
import lanvavik.bjkyzh.combo.adapter.GameLBAdapter;
import lanvavik.bjkyzh.combo.bean.GiftHorizontal;
import lanvavik.bjkyzh.combo.bean.GiftVertical;
import lanvavik.bjkyzh.combo.config.ApiUrls;
import lanvavik.bjkyzh.combo.kotlin.MyApplication;
import lanvavik.bjkyzh.combo.utils.JsonUtils;

import okhttp3.Call;

import org.jetbrains.anko.ToastsKt;

import com.alibaba.fastjson.JSON;

public class GiftFragment extends Fragment {

    @BindView(R.id.text)
    TextView text;
    @BindView(R.id.myRecycle)
    RecyclerView myRecycle;
    @BindView(R.id.btn_serach)
    ArcButton btnSearch;
    @BindView(R.id.gift_refresh)
    SmartRefreshLayout smartRefreshLayout;
    /**
     * Filled only by the first page's "love" array.
     */
    List<GiftHorizontal> like = new ArrayList<>();
    /**
     * Filled only by the first page's "xslb" array.
     */
    List<GiftHorizontal> limitedGiftList = new ArrayList<>();
    /**
     * The first page replaces this list; later pages append to it in place before notifying the
     * adapter.
     */
    List<GiftVertical> giftList = new ArrayList<>();
    @BindView(R.id.lb_serach)
    EditText lbSearch;
    private GameLBAdapter adapter;
    /**
     * The page most recently requested; each response overwrites it with the server's "p".
     */
    private int pageNo = 1;
    /**
     * Starts at 1 so that only the first page can be requested until a response supplies "max_p".
     */
    private int max=1;
    private boolean isLoading;
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_gift,container,false);
        ButterKnife.bind(this,view);
        // The layout manager is set before addData, because the first response attaches the
        // adapter.
        mLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        myRecycle.setLayoutManager(mLayoutManager);
        initUi();
        addData(pageNo);
        return view;
    }
    RecyclerView.LayoutManager mLayoutManager;
    private void initUi() {
        btnSearch.setOnClickListener(v -> {
            String keyword= lbSearch.getText().toString().trim();
            // The keyword is trimmed, so input that is only spaces shows a prompt toast instead of
            // opening the search.
            if(!TextUtils.isEmpty(keyword)){
                Intent intent = new Intent(getActivity(), LB_SearchActivity.class);
                intent.putExtra("text",keyword);
                requireActivity().startActivity(intent);
            }else {
                ToastsKt.toast(requireActivity(),"请输入搜索内容");
            }
        });
        // Pull-to-refresh and auto load-more are both off, so new pages arrive only from the
        // user's load-more gesture.
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setEnableAutoLoadMore(false);
        smartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // The loading indicator closes after 300 ms, whether or not the request has finished.
            refreshLayout.finishLoadMore(300);
            // Incremented before the call because addData reads the field pageNo. For example,
            // pageNo 2 becomes 3 and page 3 is requested.
            pageNo++;
            if(!isLoading){
                isLoading = true;
                addData(pageNo);
                isLoading = false;
            }
        });
}

    /**
     * Sends the field pageNo as "p" while it does not exceed max; past the last page it shows a
     * no-more toast and sends nothing.
     */
    private void addData(int page){
        if(pageNo <= max){
            OkHttpUtils.post().url(ApiUrls.lbUrl)
                    .addParams("p",String.valueOf(pageNo))
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onResponse(String response, int id) {
                            Map<String,String> map = JsonUtils.toMap(response);
                            String code = map.get("code");
                            // The server's page numbers replace the local counters, so the next
                            // load-more asks for p + 1.
                            pageNo = Integer.parseInt(map.get("p"));
                            max = Integer.parseInt(map.get("max_p"));
                            // Page 1 builds a new adapter; a code other than "1" hides the list
                            // and shows the text view instead.
                            if(pageNo == 1){
                                if("1".equals(code)){
                                    like = JSON.parseArray(map.get("love"),GiftHorizontal.class);
                                    limitedGiftList = JSON.parseArray(map.get("xslb"),GiftHorizontal.class);
                                    giftList = JSON.parseArray(map.get("lb"),GiftVertical.class);
                                    adapter = new GameLBAdapter(getActivity(),like,limitedGiftList,giftList);
                                    myRecycle.setAdapter(adapter);
                                }else {
                                    text.setVisibility(View.VISIBLE);
                                    myRecycle.setVisibility(View.GONE);
                                }
                            }else {
                                // An "lb" value that is the literal text "null" means the page has
                                // no items, so nothing is appended.
                                if("1".equals(code) && !"null".equals(map.get("lb"))){
                                    List<GiftVertical> addGiftList = JSON.parseArray(map.get("lb"),GiftVertical.class);
                                    giftList.addAll(addGiftList);
                                    // The inserted range ends at the new item count. For example,
                                    // 25 items after adding 10 gives start 15 and count 10.
                                    adapter.notifyItemRangeInserted(adapter.getItemCount() - addGiftList.size(), addGiftList.size());
                                }
                            }
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // the failed page is asked for again by the next load-more
                            pageNo--;
                            Toast.makeText(MyApplication.Companion.getInstance(),"网络连接失败,请稍后重试",Toast.LENGTH_SHORT).show();
                        }
                    });
        }else {
            Toast.makeText(getContext(),"没有更多礼包了",Toast.LENGTH_SHORT).show();
        }
    }
}
