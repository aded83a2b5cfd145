/*
 * Shows one product's details and lets the user pick a quantity and delivery address before going
 * on to place an order. onCreate binds the views, sets up the click handlers, then loads the
 * product named by the "id" extra. The select button opens a bottom popup that sets quantity and,
 * for logged-in users, fills addressId, consignee, address and mobile from the first saved address
 * or from one picked in AddressActivity. The get button passes those fields and the loaded product
 * to OrderDoneActivity. The share button publishes a product link through the social share sheet.
 */
package lanvavik.bjkyzh.combo.activity;

import lanvavik.bjkyzh.combo.config.ApiUrls;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.gushenge.atools.ui.ArcButton;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import lanvavik.bjkyzh.combo.R;
import lanvavik.bjkyzh.combo.bean.Product;
import lanvavik.bjkyzh.combo.utils.JsonUtils;
import lanvavik.bjkyzh.combo.kotlin.config.FormKeys;
import lanvavik.bjkyzh.combo.kotlin.config.UserSession;
import lanvavik.bjkyzh.combo.kotlin.activities.AddressActivity;
import lanvavik.bjkyzh.combo.kotlin.activities.BaseActivity;
import lanvavik.bjkyzh.combo.kotlin.activities.BrowserActivity;
import lanvavik.bjkyzh.combo.kotlin.callbacks.AddressListCallback;
import lanvavik.bjkyzh.combo.kotlin.beans.Address;
import lanvavik.bjkyzh.combo.kotlin.utils.LoginChecker;
import lanvavik.bjkyzh.combo.kotlin.impls.UserImpl;

import okhttp3.Call;

import org.jetbrains.annotations.NotNull;

/**
 * The view fields are package-private because the binder writes them directly from the same
 * package.
 */
public class ProductActivity extends BaseActivity {
    @BindView(R.id.product_get)
    ArcButton get;
    @BindView(R.id.product_name)
    TextView name;
    @BindView(R.id.product_score)
    TextView score;
    @BindView(R.id.product_share)
    LinearLayout share;
    @BindView(R.id.product_select)
    RelativeLayout select;
    @BindView(R.id.product_image)
    ImageView image;
    @BindView(R.id.product_introduce_view)
    View introduceView;
    @BindView(R.id.product_tip_view)
    View tipView;

    @BindView(R.id.product_introduce)
    RelativeLayout introduce;
    @BindView(R.id.product_tip)
    RelativeLayout tip;
    @BindView(R.id.product_tip_desc)
    TextView desc;
    @BindView(R.id.product_tip_link)
    TextView link;

    @BindView(R.id.product_tip_image)
    ImageView tipImage;
    @BindView(R.id.product_select_tv)
    TextView selectTv;

    @BindView(R.id.product_tip_linear)
    LinearLayout tipLinear;

    @BindView(R.id.title_root)
    ConstraintLayout root;

    @BindView(R.id.title_close)
    ImageView close;

    @BindView(R.id.title_tv)
    TextView title;


    /**
     * Stays null until the goods-info request succeeds, so select and share check it before using
     * it.
     */
    private Product product;
    private PopupWindow popupWindow;
    private String goodsId;
    private String goodsName;

    /**
     * Points into the popup that was built most recently, and is null before the first popup is
     * built. onActivityResult writes the picked address here.
     */
    private TextView addressView;
    private String addressId;
    private String consignee;
    private String address;
    private String mobile;
    /**
     * Zero until the popup's buy button sets it. The get button treats zero as "nothing chosen".
     */
    private int quantity;
    /**
     * Read once in initView from the user session; the value "0" is handled as not logged in.
     */
    private String userId;
    public static final String TAG = "ProductActivity";
    /**
     * Holds a reference to this activity so the anonymous callbacks below can use it as a Context
     * without the ProductActivity.this qualifier.
     */
    private ProductActivity activity;

    public ProductActivity() {
        activity = this;
    }

    /**
     * Posts the "id" extra to the goods-info endpoint. A code of "1" fills the views and stores
     * the product; any other code shows the server's message.
     */
    private void initData() {
        final Intent intent = getIntent();
        String id = intent.getStringExtra("id");
        OkHttpUtils
                .post().url(ApiUrls.goodsInfoUrl).addParams("id", id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(activity, e.toString(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Map<String ,String> map = JsonUtils.toMap(response);
                        if ("1".equals(map.get("code"))) {
                            Type type = new TypeToken<Product>() {
                            }.getType();
                            // "info" is a JSON string nested inside the response map and is parsed
                            // a second time into a Product.
                            ProductActivity.this.product= (Product) JsonUtils.fromJson(map.get("info"),type);
                            Glide.with(activity).load(ApiUrls.baseUrl + product.getGoods_img()).into(image);
                            name.setText(product.getGoods_name());
                            score.setText(product.getMarket_price() + "积分");
                            desc.setText(product.getKeywords());
                            // The link handler reads goodsId and goodsName, so the intro link only
                            // opens a real page once this response has arrived.
                            goodsId = product.getGoods_id();
                            goodsName = product.getGoods_name();
                        } else {
                            Toast.makeText(activity, map.get("message"), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Relies on the binding having run first, because every listener here is attached to a bound
     * view.
     */
    private void initView() {
        userId = UserSession.INSTANCE.getSafeUid();
        close.setOnClickListener(v -> finish());
        title.setText("商品详情页");
        // The two tabs share this pattern: hide all four tip views, then show one pair. The page
        // starts on the introduction pair.
        hideTipViews();
        tipLinear.setVisibility(View.VISIBLE);
        introduceView.setVisibility(View.VISIBLE);
        link.setOnClickListener(v -> {
            Intent intent = new Intent(this, BrowserActivity.class);
            intent.putExtra(FormKeys.INSTANCE.getLinkKey(),
                    ApiUrls.goodsIntroUrl + goodsId);
            intent.putExtra(FormKeys.INSTANCE.getTitleKey(), goodsName);
            startActivity(intent);
        });
        tip.setOnClickListener(v -> {
            hideTipViews();
            tipImage.setVisibility(View.VISIBLE);
            tipView.setVisibility(View.VISIBLE);
        });
        introduce.setOnClickListener(v -> {
            hideTipViews();
            tipLinear.setVisibility(View.VISIBLE);
            introduceView.setVisibility(View.VISIBLE);
        });
        select.setOnClickListener(v -> {
            // Ignored until the product has loaded, because the popup reads its image, price and
            // stock.
            if (product != null) showPopupWindow();
        });
        get.setOnClickListener(v -> {
            // quantity is only above zero after the popup's buy button has run, and the popup only
            // opens once product is set, so product is non-null in the else branch.
            if (quantity == 0) {
                Toast.makeText(activity, "请选择规格及数量", Toast.LENGTH_SHORT).show();
            } else {
                if ("0".equals(userId)) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    Intent intent = new Intent(this, OrderDoneActivity.class);
                    intent.putExtra("aid", addressId);
                    intent.putExtra("uname", consignee);
                    intent.putExtra("uaddress", address);
                    intent.putExtra("uphone", mobile);
                    intent.putExtra("pname", product.getGoods_name());
                    intent.putExtra("pid", product.getGoods_id());
                    intent.putExtra("pnum", quantity + "");
                    // Total points are the unit market price times the quantity. A price of "50"
                    // with quantity 3 gives "150". The price string has to parse as an int here.
                    intent.putExtra("pscore", Integer.parseInt(product.getMarket_price()) * (quantity) + "");
                    intent.putExtra("uid", userId);
                    intent.putExtra("pimage", ApiUrls.baseUrl + product.getGoods_img());
                    startActivity(intent);
                }
            }
        });
        share.setOnClickListener(v -> {
            if (product == null) return;
            UMImage image = new UMImage(this,
                    ApiUrls.baseUrl + product.getGoods_img());
            // The shared link is the site's product page for this goods id, using the same base
            // URL as the images.
            String url = ApiUrls.baseUrl + "/?ct=product&goods_id=" + product.getGoods_id();
            UMWeb web = new UMWeb(url);
            web.setTitle(product.getGoods_name());
            web.setThumb(image);
            web.setDescription(product.getKeywords());
            new ShareAction(this)
                    .withMedia(web)
                    .setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                    .setCallback(shareListener).open();
        });
        // The share entry is only visible to logged-in users.
        if (LoginChecker.isLoggedIn()) {
            share.setVisibility(View.VISIBLE);
        }else{
            share.setVisibility(View.GONE);

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_product);
        // Must come before initView, which attaches listeners to the bound fields.
        ButterKnife.bind(this);
        initView();
        initData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes an open popup when the activity leaves the foreground, which also runs the
        // dismiss listener that restores the window alpha.
        if (null != popupWindow) {
            popupWindow.dismiss();
        }
    }

    /**
     * Builds a new popup each time it is called, so the counter starts from the layout's initial
     * text rather than from the previous quantity. The popup fills the screen, is focusable and is
     * shown anchored to the bottom of the title root.
     */
    private void showPopupWindow() {
        View view = LayoutInflater.from(this).inflate(R.layout.product_popwindow, null, false);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // A background drawable is set together with outside touchability so that touches outside
        // the content dismiss the popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        //设置动画
        popupWindow.setAnimationStyle(R.style.PopupAnimation);
        //底部位置显示
        popupWindow.showAtLocation(root, Gravity.BOTTOM, 0, 0);
        // Dims the whole activity window to 70% opacity while the popup is open. The dismiss
        // listener sets it back to 1.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);
        popupWindow.setOnDismissListener(() -> {
            WindowManager.LayoutParams lp1 = getWindow().getAttributes();
            //  恢复透明度
            lp1.alpha = 1f;
            getWindow().setAttributes(lp1);
        });
        //        自定义view控件
        TextView count = view.findViewById(R.id.carts_count);
        TextView subtract = view.findViewById(R.id.carts_subtract);
        View bg = view.findViewById(R.id.product_bg);
        TextView plus = view.findViewById(R.id.carts_plus);
        ImageView image = view.findViewById(R.id.product_image);
        TextView score = view.findViewById(R.id.product_price);
        TextView amount = view.findViewById(R.id.product_amount);
        TextView buy = view.findViewById(R.id.pop_buy);
        LinearLayout addressLinear = view.findViewById(R.id.product_address_linear);
        addressView = view.findViewById(R.id.product_address);

        // Logged-out users see a prompt and cannot open the address picker, so the address fields
        // keep their previous values.
        if ("0".equals(userId)) {
            addressView.setText("请登录后选择地址");
            addressLinear.setClickable(false);
        } else {
            UserImpl.INSTANCE.selectAddress(new AddressListCallback() {
                @Override
                public void onAddresses(@NotNull List<Address> addresses) {
                    // An empty list leaves the address fields as they were. Otherwise the first
                    // saved address becomes the default, with province, city and street joined
                    // without separators.
                    if (addresses.isEmpty()) return;
                    addressId = addresses.get(0).getId();
                    address = addresses.get(0).getProvince() + addresses.get(0).getCity() + addresses.get(0).getUaddress();
                    consignee = addresses.get(0).getConsignee();
                    mobile = addresses.get(0).getMobile();
                    addressView.setText(address);
                }

                @Override
                public void error(@NotNull String msg) {

                }
            });
            addressLinear.setOnClickListener(v -> {
                Intent intent = new Intent(this, AddressActivity.class);
                intent.putExtra(FormKeys.INSTANCE.getSelectKey(), true);
                // Request code 1 is the one onActivityResult checks for.
                startActivityForResult(intent, 1);
            });
        }

        bg.setOnClickListener(v -> {
            popupWindow.dismiss();
        });
        subtract.setOnClickListener(v -> {
            // Decrements but clamps at zero: "0" minus 1 stays "0". The plus button has no upper
            // bound and does not check the stock shown in amount.
            count.setText(Integer.toString(Math.max(0, Integer.parseInt(count.getText().toString()) - 1)));
        });
        plus.setOnClickListener(v -> {
            count.setText(Integer.toString(Integer.parseInt(count.getText().toString()) + 1));
        });
        amount.setText(product.getGoods_number());
        Glide.with(this).load(ApiUrls.baseUrl + product.getGoods_img()).into(image);
        score.setText(product.getMarket_price() + "积分");
        buy.setOnClickListener(v -> {
            // Commits the counter value to the activity and shows it on the select row. A
            // committed 0 still counts as nothing chosen for the get button.
            quantity = Integer.parseInt(count.getText().toString());
            popupWindow.dismiss();
            selectTv.setText("已选择:" + quantity);
        });
        // The popup's root view must be focusable in touch mode to receive the back key below.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);

        view.setOnKeyListener((v, keyCode, event) -> {
            if ((keyCode == KeyEvent.KEYCODE_BACK)) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
            // Returning false leaves the back key unconsumed after the popup has been dismissed.
            return false;
        });
    }

    /**
     * Hides both tabs' content so a caller can then make exactly one pair visible.
     */
    private void hideTipViews() {
        introduceView.setVisibility(View.GONE);
        tipView.setVisibility(View.GONE);
        tipLinear.setVisibility(View.GONE);
        tipImage.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_FIRST_USER result for request 1 counts as a picked address, and data is
        // then expected to carry the Address under the select key.
        if (resultCode == RESULT_FIRST_USER && requestCode == 1) {
            Address address = (Address) data.getSerializableExtra(FormKeys.INSTANCE.getSelectKey());
            // Unlike the default taken from the address list, this shows only the street part,
            // without province and city.
            this.address = address.getUaddress();
            addressId = address.getId();
            consignee = address.getConsignee();
            mobile = address.getMobile();
            addressView.setText(this.address);
        }
    }
    /**
     * Reports the share outcome with a toast. Start is ignored, and errors append the throwable's
     * message.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(activity, "分享成功", Toast.LENGTH_LONG).show();

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(activity, "分享失败" + t.getMessage(), Toast.LENGTH_LONG).show();

        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(activity, "分享取消", Toast.LENGTH_LONG).show();

        }
    };

}
