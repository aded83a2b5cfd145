package lanvavik.bjkyzh.combo.deal;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import lanvavik.bjkyzh.combo.R;
import lanvavik.bjkyzh.combo.deal.fragment.AllDealFragment;
import lanvavik.bjkyzh.combo.deal.fragment.SellingFragment;
import lanvavik.bjkyzh.combo.deal.fragment.SoldFragment;
import lanvavik.bjkyzh.combo.kotlin.activities.BaseActivity;

// 交易我的页面: 全部 / 出售中 / 已出售 / 已购买, opened from the counts of the trade centre's header (extra "tab")
public class MyDealActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_my_deal);
        ImageView back = findViewById(R.id.back);
        back.setOnClickListener(view -> finish());
        showTab(getIntent().getIntExtra("tab", 0));
    }

    // android:onClick of the tabs in frag_alldeal; the tag is the tab's index
    public void showTab(View view) {
        showTab(Integer.parseInt((String) view.getTag()));
    }

    private void showTab(int index) {
        Fragment[] tabs = {new AllDealFragment(), new SellingFragment(), new SoldFragment(), new BoughtFragment()};
        getSupportFragmentManager().beginTransaction().replace(R.id.my_deal_content, tabs[index]).commit();
    }
}
