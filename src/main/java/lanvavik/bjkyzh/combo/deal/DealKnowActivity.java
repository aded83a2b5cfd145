/*
 * Shows the static trade notice page: inflates its layout, sets the title text in code, and lets
 * the back arrow close the page.
 */
package lanvavik.bjkyzh.combo.deal;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import lanvavik.bjkyzh.combo.R;
import lanvavik.bjkyzh.combo.kotlin.activities.BaseActivity;

// 交易须知
public class DealKnowActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_deal_know);
        ImageView back = findViewById(R.id.deal_know_back);
        TextView title = findViewById(R.id.deal_know_title);
        title.setText("交易须知");
        // finish returns to whichever screen opened this one.
        back.setOnClickListener(view -> finish());
    }
}
