/*
 * Shows the current user's purchase history, fetched through BuyHistoryApi once the layout is
 * inflated and its views are bound. onCreate binds the annotated fields first. loadBuyHistory then
 * reads the stored user id, sets up the title bar and hands a listener to the API. On success,
 * that listener switches between the list and the empty-state layout depending on the returned
 * code.
 */
package lanvavik.bjkyzh.combo.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import lanvavik.bjkyzh.combo.R;
import lanvavik.bjkyzh.combo.adapter.BuyHistoryAdapter;
import lanvavik.bjkyzh.combo.api.BuyHistoryApi;
import lanvavik.bjkyzh.combo.bean.BuyHistoryData;
import lanvavik.bjkyzh.combo.kotlin.MyApplication;
import lanvavik.bjkyzh.combo.kotlin.activities.BaseActivity;
import lanvavik.bjkyzh.combo.listener.BuyHistoryListener;

public class BuyHistoryActivity extends BaseActivity {

    @BindView(R.id.buyhistory_list)
    ListView listView;

    @BindView(R.id.buyhistory_linear)
    RelativeLayout none;
    @BindView(R.id.titlebar_title)
    TextView title;
    @BindView(R.id.titlebar_close)
    ImageView close;
    @BindView(R.id.root)
    ConstraintLayout root;

    private SharedPreferences prefs;

    private void loadBuyHistory() {
        prefs = MyApplication.Companion.getInstance().getSharedPreferences("lanvavik", MODE_PRIVATE);
        // The user id is read from the "lanvavik" preferences under key "5". A missing entry
        // becomes "" and is still sent to the API.
        String userId = prefs.getString("5","");
        title.setText("兑换记录");
        close.setOnClickListener((view)  -> finish());
        new BuyHistoryApi().loadBuyHistory(this, userId, new BuyHistoryListener() {
            @Override
            public void error(String msg) {
                // An error only shows the message; the list and empty views keep the state the
                // layout gave them.
                Toast.makeText(BuyHistoryActivity.this, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void success(String code, List<BuyHistoryData> data) {
                // Code "1" shows the list and hides the empty view, and code "0" does the reverse.
                // Any other code leaves both views as they are.
                if ("1".equals(code)) {
                    listView.setVisibility(View.VISIBLE);
                    none.setVisibility(View.GONE);

                    BuyHistoryAdapter adapter = new BuyHistoryAdapter(
                            BuyHistoryActivity.this,
                            R.layout.buyhistory_item,
                            data);
                    listView.setAdapter(adapter);
                } else {
                    if ("0".equals(code)) {
                        listView.setVisibility(View.GONE);
                        none.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_buyhistory);
        // Must run after setContentView and before loadBuyHistory, since the title, close, list
        // and empty views stay null until they are bound.
        ButterKnife.bind(this);

        loadBuyHistory();
    }
}
