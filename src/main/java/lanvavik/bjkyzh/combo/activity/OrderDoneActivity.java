/*
 * Order confirmation for an exchange. It reads user, address and product details from the
 * launching Intent's extras, shows them, and lets the user pick another address through
 * AddressActivity with request code 1. Submitting posts the order to ApiUrls.goodsPayUrl through
 * OkHttpUtils and hands the response to GoodsPayCallback. initView must run after
 * ButterKnife.bind. initData redraws the fields from the current values and runs again after an
 * address is picked.
 */
package lanvavik.bjkyzh.combo.activity;

import lanvavik.bjkyzh.combo.config.ApiUrls;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.zhy.http.okhttp.OkHttpUtils;

import lanvavik.bjkyzh.combo.R;
import lanvavik.bjkyzh.combo.kotlin.config.FormKeys;
import lanvavik.bjkyzh.combo.kotlin.activities.AddressActivity;
import lanvavik.bjkyzh.combo.kotlin.activities.BaseActivity;
import lanvavik.bjkyzh.combo.kotlin.beans.Address;
import lanvavik.bjkyzh.combo.kotlin.utils.LoginChecker;

public class OrderDoneActivity extends BaseActivity {

    @BindView(R.id.close)
    ImageView close;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.order_name)
    TextView uName;
    @BindView(R.id.order_num)
    TextView pNum;
    @BindView(R.id.order_address)
    TextView address;
    @BindView(R.id.order_address_select)
    RelativeLayout addressSelect;
    @BindView(R.id.order_phone)
    TextView uPhone;
    @BindView(R.id.order_pname)
    TextView pName;
    @BindView(R.id.order_image)
    ImageView pImage;
    @BindView(R.id.order_score)
    TextView score;
    @BindView(R.id.order_get)
    Button get;
    @BindView(R.id.titlebar)
    ConstraintLayout root;

    /**
     * Filled from Intent extras, so any extra that is absent stays null. onActivityResult replaces
     * the address and contact values.
     */
    private String userId, userName, userPhone, userAddress, addressId;
    private String productNum, productScore, productName, productId, productImage;

    private void initData() {
        uName.setText(userName);
        uPhone.setText(userPhone);
        address.setText(userAddress);
        pName.setText(productName);
        // Glide loads the productImage extra into the product image view.
        Glide.with(this).load(productImage).into(pImage);
        score.setText(productScore);
        pNum.setText(productNum);
    }

    private void initView() {
        close.setOnClickListener(v -> finish());
        title.setText("立即兑换");
        Intent intent = getIntent();
        userId = intent.getStringExtra("uid");
        userName = intent.getStringExtra("uname");
        userPhone = intent.getStringExtra("uphone");
        userAddress = intent.getStringExtra("uaddress");
        productNum = intent.getStringExtra("pnum");
        productScore = intent.getStringExtra("pscore");
        // addressId comes from the "aid" extra. It stays null unless that extra is present or an
        // address is picked later.
        addressId = intent.getStringExtra("aid");
        productName = intent.getStringExtra("pname");
        productId = intent.getStringExtra("pid");
        productImage = intent.getStringExtra("pimage");
        // Computed once from userId plus a fixed suffix. If userId is null, Java string
        // concatenation gives "null" followed by the suffix.
        String sign = LoginChecker.sign(userId + "YOUR_SIGN_KEY");
        initData();
        addressSelect.setOnClickListener(v -> {
            Intent addressIntent = new Intent(this, AddressActivity.class);
            // Puts true under the select key. onActivityResult reads the chosen Address back under
            // that same key.
            addressIntent.putExtra(FormKeys.INSTANCE.getSelectKey(), true);
            startActivityForResult(addressIntent, 1);
        });
        get.setOnClickListener(v -> {
            // Only a null addressId is blocked; an empty string still goes to the server. The
            // amount and count sent are the pscore and pnum extras.
            if (addressId != null) {
                OkHttpUtils.post()
                        .url(ApiUrls.goodsPayUrl)
                        .addParams("uid", userId)
                        .addParams("address_id", addressId)
                        .addParams("order_amount", productScore)
                        .addParams("to_buyer", "")
                        .addParams("goods_id", productId)
                        .addParams("goods_num", productNum)
                        .addParams("sign", sign)
                        .build()
                        .execute(new GoodsPayCallback(this));
            } else {
                Toast.makeText(this, "请选择地址", Toast.LENGTH_SHORT).show();

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The pick is accepted only when requestCode is 1 and resultCode is RESULT_FIRST_USER
        // (value 1). RESULT_OK (-1) and RESULT_CANCELED (0) are ignored.
        if (requestCode == 1 && resultCode == RESULT_FIRST_USER) {
            Address selectedAddress = (Address) data.getSerializableExtra(FormKeys.INSTANCE.getSelectKey());
            addressId = selectedAddress.getId();
            userAddress = selectedAddress.getUaddress();
            userName = selectedAddress.getConsignee();
            userPhone = selectedAddress.getMobile();
            // Redraws all fields, so the new consignee, phone and address appear while the product
            // values stay as they were.
            initData();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_orderdone);
        ButterKnife.bind(this);
        initView();
    }
}
