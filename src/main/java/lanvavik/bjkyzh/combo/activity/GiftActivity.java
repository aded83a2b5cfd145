/*
 * Lists the gift packs of the user whose id arrives in the launching intent's "uid" extra.
 * onCreate binds the views, shows a progress dialog, wires the title bar and then asks MyGiftApi
 * for the gifts. Both callbacks dismiss the dialog. On success the list is filled through
 * GiftAdapter when the code is "1", and on error the message is shown as a toast.
 */
package lanvavik.bjkyzh.combo.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cy.dialog.progress.ProgressDialog;

import java.util.List;

import lanvavik.bjkyzh.combo.R;
import lanvavik.bjkyzh.combo.adapter.GiftAdapter;
import lanvavik.bjkyzh.combo.api.MyGiftApi;
import lanvavik.bjkyzh.combo.bean.MyGiftData;
import lanvavik.bjkyzh.combo.kotlin.activities.BaseActivity;
import lanvavik.bjkyzh.combo.kotlin.utils.DialogHelper;
import lanvavik.bjkyzh.combo.listener.MyGiftListener;

public class GiftActivity extends BaseActivity {
    private ProgressDialog progressDialog;
    @BindView(R.id.titlebar_close)
    ImageView close;
    @BindView(R.id.titlebar_title)
    TextView title;
    @BindView(R.id.root)
    ConstraintLayout root;

    @BindView(R.id.gift_list)
    ListView listView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_gift);
        ButterKnife.bind(this);
        // Shown before the request starts so it covers the whole load; each callback dismisses it
        // before doing anything else.
        progressDialog = DialogHelper.showProgress(this);

        close.setOnClickListener((view)  -> finish());
        title.setText("我的礼包");

        // If the extra is absent this is null, and it is passed to the API unchanged.
        final String uid = getIntent().getStringExtra("uid");
        new MyGiftApi().loadMyGift(this,  uid, new MyGiftListener() {
            @Override
            public void success(String code, List<MyGiftData> data) {
                if(progressDialog != null){
                    progressDialog.dismiss();
                }
                // Any code other than "1" leaves the list empty and shows no message.
                if ("1".equals(code)) {
                    GiftAdapter adapter = new GiftAdapter(
                            GiftActivity.this,
                            R.layout.gift_item,
                            data);
                    listView.setAdapter(adapter);
                } 
            }
            @Override
            public void error(String msg) {
                if(progressDialog != null){
                    progressDialog.dismiss();
                }
                Toast.makeText(GiftActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
