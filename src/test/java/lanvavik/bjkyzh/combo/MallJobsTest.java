/*
 * Exercises the points mall under Robolectric: the mall grid on the deal tab and in
 * ScoreMarketActivity, the product page with its spec popup, the order screen, redeem history,
 * sharing, and an error that arrives after its screen is destroyed. grid waits for a row count and
 * lays the grid out so getChildAt can be used. product, popup and order chain together, so each
 * redeem test starts on a loaded product page and ends on OrderDoneActivity. Each test picks its
 * user through the UserSession uid: 10001 has points and an address, 10002 has no address and no
 * history, and an empty uid acts as a guest.
 */
package lanvavik.bjkyzh.combo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import java.net.ServerSocket;
import java.net.Socket;
import lanvavik.bjkyzh.combo.activity.LoginActivity;
import lanvavik.bjkyzh.combo.activity.BuyHistoryActivity;
import lanvavik.bjkyzh.combo.activity.OrderDoneActivity;
import lanvavik.bjkyzh.combo.activity.ProductActivity;
import lanvavik.bjkyzh.combo.kotlin.activities.MainActivity;
import lanvavik.bjkyzh.combo.kotlin.activities.ScoreMarketActivity;
import lanvavik.bjkyzh.combo.kotlin.config.UserSession;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Points mall, product and redeem, redeem history against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class MallJobsTest {

    /**
     * Wraps each test. The mall-error test also calls after() and before() directly to take the
     * backend away and bring it back.
     */
    @Rule
    public final AppRun.BackendRule backend = new AppRun.BackendRule();

    /**
     * String.valueOf turns a missing toast into "null", so comparisons never throw.
     */
    private static String toast() {
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    /** Waits for the mall grid (user header + goods) to hold the given number of rows. */
    private static RecyclerView grid(android.app.Activity host, int rows) {
        // The grid is looked up inside the poll because the view may not exist yet when waiting
        // starts.
        assertTrue(AppRun.await(() -> {
            RecyclerView grid = host.findViewById(R.id.score_recycler);
            return grid != null && grid.getAdapter() != null && grid.getAdapter().getItemCount() == rows;
        }, 10_000));
        assertTrue(AppRun.settle()); // page 1 is loaded more than once (view, resume): every reply is read
        RecyclerView grid = host.findViewById(R.id.score_recycler);
        // The grid is given a 1080-wide size so its children exist. getChildAt indexes laid-out
        // views, with child 0 the user header.
        WelfareJobsTest.layout(grid, 1080, 6000);
        return grid;
    }

    @Test
    public void dealTabShowsUserAndGoodsPageByPage() {
        UserSession.INSTANCE.setUid("10001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.deal);
        // Seven rows are the user header plus six goods.
        RecyclerView grid = grid(main, 7);
        assertEquals("演示玩家", WelfareJobsTest.text(grid.getChildAt(0), R.id.score_header_name));
        assertEquals("积分: 1200", WelfareJobsTest.text(grid.getChildAt(0), R.id.score_header_points));
        assertEquals("10元话费充值卡", WelfareJobsTest.text(grid.getChildAt(1), R.id.score_item_name));
        assertEquals("1000积分", WelfareJobsTest.text(grid.getChildAt(1), R.id.score_item_price));

        SmartRefreshLayout refresh = main.findViewById(R.id.ivPointRoot);
        // After one load-more, the array is expected to hold start 7 and count 1: one good is
        // appended after the first page.
        int[] inserted = AppRun.insertions(grid.getAdapter());
        AppRun.loadMore(refresh);
        grid(main, 8);
        assertArrayEquals(new int[] {7, 1}, inserted);
        AppRun.loadMore(refresh);
        // The next load-more finds no further page and reports it with a toast.
        assertTrue(AppRun.await(() -> "没有更多数据了".equals(toast()), 5_000));
    }

    @Test
    public void scoreMarketScreenOpensAGoodAndTheRedeemHistory() {
        UserSession.INSTANCE.setUid("10001");
        ScoreMarketActivity market = Robolectric.buildActivity(ScoreMarketActivity.class).setup().get();
        RecyclerView grid = grid(market, 7);
        // Child 2 is the second good, since child 0 is the header. Its id must reach
        // ProductActivity as the "id" extra.
        Intent product = WelfareJobsTest.clickOpens(market, grid.getChildAt(2));
        assertEquals(ProductActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("302", product.getStringExtra("id"));
        // The redeem-history button lives inside the header row.
        Intent history = WelfareJobsTest.clickOpens(market, grid.getChildAt(0).findViewById(R.id.score_header_history));
        assertEquals(BuyHistoryActivity.class.getName(), history.getComponent().getClassName());
    }

    /** Opens the product page of the given good, once its details have loaded. */
    private static ProductActivity product(String goodsId) {
        // Takes the goods id through the same "id" extra the market puts on its intent.
        ProductActivity page = Robolectric.buildActivity(ProductActivity.class, new Intent().putExtra("id", goodsId)).setup().get();
        TextView name = page.findViewById(R.id.product_name);
        // A non-empty name is the sign that the details have loaded.
        assertTrue(AppRun.await(() -> name.getText().length() > 0, 10_000));
        return page;
    }

    /** Taps the spec selector; returns the popup's view. */
    private static View popup(ProductActivity page) {
        page.findViewById(R.id.product_select).performClick();
        // Reads the newest popup from the application shadow. In the missing-good test this is
        // null, because no popup was shown.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup.getContentView();
    }

    /** Opens the product page, picks the quantity in the popup and taps 立即兑换; returns the order screen. */
    private static OrderDoneActivity order(String goodsId, int plus, boolean addressLoads) {
        ProductActivity page = product(goodsId);
        page.findViewById(R.id.product_get).performClick();
        // Tapping the order button before a spec is chosen only shows this toast.
        assertEquals("请选择规格及数量", toast());

        View pop = popup(page);
        for (int i = 0; i < plus; i++) pop.findViewById(R.id.carts_plus).performClick();
        TextView address = pop.findViewById(R.id.product_address);
        // When no address is expected, this waits only 1.5 s. The wait's result is ignored; the
        // assertion below makes the real check either way.
        AppRun.await(() -> address.getText().toString().contains("北京市"), addressLoads ? 10_000 : 1_500);
        assertEquals(addressLoads, address.getText().toString().contains("北京市"));
        // Confirming in the popup copies the quantity into the page's selection text.
        pop.findViewById(R.id.pop_buy).performClick();
        assertEquals("已选择:" + (1 + plus), WelfareJobsTest.text(page.getWindow().getDecorView(), R.id.product_select_tv));

        // With a spec chosen, the same button now has to start the order screen.
        Intent next = WelfareJobsTest.clickOpens(page, page.findViewById(R.id.product_get));
        assertEquals(OrderDoneActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(OrderDoneActivity.class, next).setup().get();
    }

    @Test
    public void redeemPlacesTheOrderSpendsThePointsAndListsItInTheHistory() {
        UserSession.INSTANCE.setUid("10001");
        // Good 302 with quantity 2, one plus tap, costs 600 points on the order screen.
        OrderDoneActivity done = order("302", 1, true);
        assertEquals("600", WelfareJobsTest.text(done.getWindow().getDecorView(), R.id.order_score));
        assertEquals("张三", WelfareJobsTest.text(done.getWindow().getDecorView(), R.id.order_name));
        done.findViewById(R.id.order_get).performClick();
        // The order screen finishes itself once the redeem succeeds.
        assertTrue(AppRun.await(done::isFinishing, 10_000));
        assertEquals("兑换成功,消耗600积分", toast());

        BuyHistoryActivity history = Robolectric.buildActivity(BuyHistoryActivity.class).setup().get();
        ListView list = history.findViewById(R.id.buyhistory_list);
        assertTrue(AppRun.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1, 10_000));
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("游戏主题鼠标垫", WelfareJobsTest.text(row, R.id.buyhistory_item_name));
        assertEquals("600积分", WelfareJobsTest.text(row, R.id.buyhistory_item_amount));

        // A fresh market screen must show the balance left after the 600-point redeem.
        ScoreMarketActivity market = Robolectric.buildActivity(ScoreMarketActivity.class).setup().get();
        assertEquals("积分: 600", WelfareJobsTest.text(grid(market, 7).getChildAt(0), R.id.score_header_points));
    }

    @Test
    public void redeemRefusals() {
        // Not enough points: the replacement's message, the order screen stays.
        UserSession.INSTANCE.setUid("10001");
        // Good 305 at quantity 1; the backend refuses and reports the shortfall, and the order
        // screen stays open.
        OrderDoneActivity done = order("305", 0, true);
        done.findViewById(R.id.order_get).performClick();
        assertTrue(AppRun.await(() -> "积分不足,还差3800积分".equals(toast()), 10_000));
        assertFalse(done.isFinishing());

        // No address: the order screen's own message, nothing is sent.
        UserSession.INSTANCE.setUid("10002");
        // Uid 10002 has no address, so the address wait is short and the address is expected to be
        // missing.
        OrderDoneActivity none = order("306", 0, false);
        none.findViewById(R.id.order_get).performClick();
        assertEquals("请选择地址", toast());
    }

    @Test
    public void productPageOrdersOnlyALoadedGoodInAPositiveQuantityAndSendsGuestsToLogin() {
        UserSession.INSTANCE.setUid("10001");
        // An unknown id gives the 商品不存在 toast. After that, neither the selector nor share may open
        // a popup.
        ProductActivity missing = Robolectric.buildActivity(ProductActivity.class, new Intent().putExtra("id", "999")).setup().get();
        assertTrue(AppRun.await(() -> "商品不存在".equals(toast()), 10_000));
        missing.findViewById(R.id.product_select).performClick();
        missing.findViewById(R.id.product_share).performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());

        ProductActivity page = product("302");
        View pop = popup(page);
        // Two subtract taps starting from 1; confirming and ordering after them still gives the
        // choose-spec toast and starts nothing.
        pop.findViewById(R.id.carts_subtract).performClick();
        pop.findViewById(R.id.carts_subtract).performClick();
        pop.findViewById(R.id.pop_buy).performClick();
        page.findViewById(R.id.product_get).performClick();
        assertEquals("请选择规格及数量", toast());
        assertNull(AppRun.startedScreen(page));

        // An empty uid is a guest: a confirmed selection leads to LoginActivity instead of the
        // order screen.
        UserSession.INSTANCE.setUid("");
        ProductActivity guest = product("302");
        popup(guest).findViewById(R.id.pop_buy).performClick();
        guest.findViewById(R.id.product_get).performClick();
        assertEquals(LoginActivity.class.getName(), AppRun.startedScreen(guest));
    }

    @Test
    public void aMallErrorThatArrivesAfterTheScreenIsGoneIsStillShown() throws Exception {
        UserSession.INSTANCE.setUid("10001");
        // The controller is kept so the lifecycle can be driven by hand below.
        ActivityController<ScoreMarketActivity> market = Robolectric.buildActivity(ScoreMarketActivity.class).setup();
        grid(market.get(), 7);
        backend.after();
        // Binding the backend's port works only once after() has let go of it. The socket accepts
        // the app's request and never answers it.
        try (ServerSocket silent = new ServerSocket(backend.port())) {
            market.pause().resume(); // page 1 is asked for again, and no reply comes
            // accept blocks until the repeated page-1 request connects, so the screen is destroyed
            // while that request is still open.
            Socket held = silent.accept();
            market.pause().stop().destroy();
            // Closing the held connection makes the request fail only after the screen is gone;
            // the failure toast must still show.
            held.close();
        }
        assertTrue(AppRun.settle());
        assertEquals("网络连接失败,请稍后重试", toast());
        // Restores the backend before the rule's own teardown.
        backend.before();
    }

    @Test
    public void emptyRedeemHistoryShowsThePlaceholder() {
        UserSession.INSTANCE.setUid("10002");
        // Uid 10002 has no redeems, so the placeholder shows and the list is hidden.
        BuyHistoryActivity history = Robolectric.buildActivity(BuyHistoryActivity.class).setup().get();
        View none = history.findViewById(R.id.buyhistory_linear);
        assertTrue(AppRun.await(() -> none.getVisibility() == View.VISIBLE, 10_000));
        assertEquals(View.GONE, history.findViewById(R.id.buyhistory_list).getVisibility());
    }

    @Test
    public void shareIsOfferedToALoggedInUserAndReportsTheOutcome() {
        // No uid has been set in this test, so share must be hidden.
        ProductActivity guest = Robolectric.buildActivity(ProductActivity.class, new Intent().putExtra("id", "302")).setup().get();
        assertEquals(View.GONE, guest.findViewById(R.id.product_share).getVisibility());

        UserSession.INSTANCE.setUid("10001");
        ProductActivity page = Robolectric.buildActivity(ProductActivity.class, new Intent().putExtra("id", "302")).setup().get();
        TextView name = page.findViewById(R.id.product_name);
        assertTrue(AppRun.await(() -> name.getText().length() > 0, 10_000));
        page.findViewById(R.id.product_share).performClick();
        AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
        // Item 0 of the share board picks the first target; the toast reports the failure text
        // after 分享失败.
        shadowOf(board).clickOnItem(0);
        assertEquals("分享失败share SDK not available here", toast());
    }
}
