/*
 * Exercises the account-trading screens under Robolectric against the backend replacement. It
 * mixes direct HTTP calls, for actions that no screen takes, with clicks on the real screens. call
 * sends a GET to ApiUrls.baseUrl and parses a JSON object reply. moreListings uses it to register
 * users, play game 101 and put each user's sub-account on sale. rows and orders wait until a list
 * holds an exact row count, then wait for AppRun.settle, because each screen loads its first page
 * on both create and resume; only after that are rows read. clickOpens empties the queue of
 * started intents before clicking, so the intent it returns belongs to that click, and open checks
 * that intent's target class before building the activity from it.
 */
package lanvavik.bjkyzh.combo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import lanvavik.bjkyzh.combo.config.ApiUrls;
import lanvavik.bjkyzh.combo.deal.ChooseXHActivity;
import lanvavik.bjkyzh.combo.deal.DealActivity;
import lanvavik.bjkyzh.combo.deal.DealAddActivity;
import lanvavik.bjkyzh.combo.deal.DealKnowActivity;
import lanvavik.bjkyzh.combo.deal.MyDealActivity;
import lanvavik.bjkyzh.combo.kotlin.activities.MainActivity;
import lanvavik.bjkyzh.combo.kotlin.config.UserSession;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Account trading: trade centre, selling a sub-account, the user's orders, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class TradeJobsTest {

    /**
     * Each test expects the seed state at its start, with three listings on sale, although tests
     * buy and add listings.
     */
    @Rule
    public final AppRun.BackendRule backend = new AppRun.BackendRule();

    /** A call straight to the backend, for what no screen of the app does (registering, playing, paying). */
    private static JsonObject call(String query) throws IOException {
        // The query goes after "/?" as it is, without URL encoding, so every value passed in must
        // already be valid in a URL.
        HttpURLConnection c = (HttpURLConnection) new URL(ApiUrls.baseUrl + "/?" + query).openConnection();
        try (InputStream in = c.getInputStream()) {
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            // A body that does not start with "{" gives null, so callers that chain get(...) on
            // the result need a JSON object reply.
            return body.startsWith("{") ? JsonParser.parseString(body).getAsJsonObject() : null;
        }
    }

    /** Puts n more listings on sale, each by a new user who played game 101; 3 are on sale in the seed. */
    private static void moreListings(int n) throws IOException {
        for (int i = 0; i < n; i++) {
            // The new user's uid is read from the data field of the registration reply.
            String uid = call("ct=azlogin&ac=username_reg&password=123456&name=trader" + i).get("data").getAsString();
            call("ct=h5login&gid=101&uid=" + uid);
            // The xuid of the sub-account to sell is taken from the first entry of small_search's
            // result array.
            String xuid = call("ct=aztrade&ac=small_search&uid=" + uid).getAsJsonArray("result").get(0).getAsJsonObject().get("uid").getAsString();
            // Listing i gets title t plus i and price 9. With n = 9 that gives titles t0 to t8,
            // each shown as ¥9.00.
            call("ct=aztrade&ac=add_order&gid=101&title=t" + i + "&price=9&uid=" + uid + "&xuid=" + xuid);
        }
    }

    private static String toast() {
        // valueOf turns a missing toast into the text "null", so comparisons against it fail
        // without throwing.
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Waits for the trade centre list to hold the given number of rows (header + listings) and lays it out. */
    private static RecyclerView rows(View screen, int count) {
        // Waits up to 10 seconds for exactly count rows: 11 means the header plus ten listings,
        // and 0 means not even a header.
        assertTrue(AppRun.runUntil(() -> {
            RecyclerView list = screen.findViewById(R.id.deal_listview);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() == count;
        }, 10_000));
        assertTrue(AppRun.settle()); // a second reply for page 1 (create and resume both load it)
        RecyclerView list = screen.findViewById(R.id.deal_listview);
        assertEquals(count, list.getAdapter().getItemCount());
        // The exact size of 1080 by 20000 gives every row of these short lists a child view, so
        // getChildAt(i) is adapter position i.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list;
    }

    /** Waits for an order list to hold the given number of rows, and for every reply to be handled; returns the list. */
    private static ListView orders(Activity screen, int count) {
        assertTrue(AppRun.runUntil(() -> {
            ListView list = screen.findViewById(R.id.text);
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() == count;
        }, 10_000));
        // Waits out the second load, so the count read afterwards is final.
        assertTrue(AppRun.settle()); // a second reply (create and resume both load the list)
        return screen.findViewById(R.id.text);
    }

    private static View orderRow(Activity screen, int count, int position) {
        ListView list = orders(screen, count);
        // The adapter builds the row with a null convertView, so its text can be read without
        // laying the ListView out.
        return list.getAdapter().getView(position, null, list);
    }

    /** Clicks the view and returns the screen the activity started for it. */
    private static Intent clickOpens(Activity activity, View view) {
        // Drains the intents started earlier. Otherwise a screen started during setup would be
        // returned in place of this click's.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // drops what was started before
        }
        view.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        return next;
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // Fails as soon as the click opened a screen of another class than the one expected.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void tradeCentreFromTheWelfareHeaderListsPageByPageWithTheUsersCounts() throws IOException {
        // With the three seeded listings, 12 are on sale.
        moreListings(9);
        // 10002 is the seller of the seed listings, as its header counts below show.
        UserSession.INSTANCE.setUid("10002");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.function);
        // The welfare page only exists after the tab switch, so scoreMarket appears later.
        assertTrue(AppRun.runUntil(() -> main.findViewById(R.id.scoreMarket) != null, 5_000));
        DealActivity deal = open(DealActivity.class, clickOpens(main, main.findViewById(R.id.scoreMarket)));

        // 11 rows are the header plus the first page of ten of the twelve listings.
        RecyclerView list = rows(deal.findViewById(R.id.deal_root), 11);
        View header = list.getChildAt(0);
        // For 10002 the header shows nothing bought, the three seed listings selling and none
        // sold.
        assertEquals("0", text(header, R.id.deal_header_buy));
        assertEquals("3", text(header, R.id.deal_header_selling));
        assertEquals("0", text(header, R.id.deal_header_soldout));
        // The first listing row is one added above: its title starts with t and its price 9 is
        // shown as ¥9.00.
        assertTrue(text(list.getChildAt(1), R.id.deal_item_title).startsWith("t"));
        assertEquals("¥9.00", text(list.getChildAt(1), R.id.deal_item_price));

        // The recorded insertions are checked below against {11, 2}: the second page's two rows go
        // in from position 11, after the header and ten rows, instead of the list being rebuilt.
        int[] inserted = AppRun.insertions(list.getAdapter());
        AppRun.loadMore(deal.findViewById(R.id.deal_root));
        list = rows(deal.findViewById(R.id.deal_root), 13);
        assertArrayEquals(new int[] {11, 2}, inserted);
        // Row 12, the last, has a title not made by moreListings, so it is a seed listing.
        assertEquals("龙城战士 屠龙在手", text(list.getChildAt(12), R.id.deal_item_title));

        open(DealKnowActivity.class, clickOpens(deal, deal.findViewById(R.id.frag_deal_know)));
    }

    @Test
    public void tradeCentreWithNothingOnSaleShowsOnlyTheCountsAndToAGuestNothing() throws IOException {
        // the demo user tops up on the recharge page and buys all three listings
        call("ct=h5apppay&ac=pay&uid=10001&amount=500");
        // Code 1 means the purchase went through. After all three, nothing is on sale.
        for (String id : new String[] {"501", "502", "503"}) {
            assertEquals(1, call("ct=aztrade&ac=payorder&uid=10001&id=" + id).get("code").getAsInt());
        }
        UserSession.INSTANCE.setUid("10002");
        DealActivity seller = Robolectric.buildActivity(DealActivity.class).setup().get();
        // Only the header row is left, and the seller's selling count is 0.
        assertEquals("0", text(rows(seller.findViewById(R.id.deal_root), 1).getChildAt(0), R.id.deal_header_selling));

        UserSession.INSTANCE.setUid("");
        DealActivity guest = Robolectric.buildActivity(DealActivity.class).setup().get();
        // A guest gets no rows at all, not even the header.
        rows(guest.findViewById(R.id.deal_root), 0);
    }

    @Test
    public void sellPutsTheListingOnTheTradeCentreAndUnderSelling() {
        UserSession.INSTANCE.setUid("10001");
        ActivityController<DealActivity> centre = Robolectric.buildActivity(DealActivity.class).setup();
        DealActivity deal = centre.get();
        // The float button opens the screen for choosing an account to sell.
        ChooseXHActivity choose = open(ChooseXHActivity.class, clickOpens(deal, deal.findViewById(R.id.float_button)));
        ListView accounts = choose.findViewById(R.id.listview);
        // 10001 has two accounts to choose from.
        assertTrue(AppRun.runUntil(() -> accounts.getAdapter() != null && accounts.getAdapter().getCount() == 2, 10_000));
        assertEquals("demo_2", accounts.getAdapter().getItem(1));
        // Item 1 has played no game, so it is refused with a toast and the list stays as it was.
        accounts.performItemClick(null, 1, 1);
        assertEquals("该账号没有玩过任何游戏", toast());
        // Clicking item 0 replaces the entries with that account's games. The first game is at 0
        // and the list still has 2 entries.
        accounts.performItemClick(null, 0, 0);
        assertEquals("苍穹神剑", accounts.getAdapter().getItem(0));
        assertEquals(2, accounts.getAdapter().getCount());
        while (shadowOf(choose).getNextStartedActivity() != null) {
            // drops the screens started before
        }
        // A second click on item 0 chooses the game, finishes the chooser and starts the add
        // screen.
        accounts.performItemClick(null, 0, 0);
        assertTrue(choose.isFinishing());

        DealAddActivity add = open(DealAddActivity.class, shadowOf(choose).getNextStartedActivity());
        assertEquals("苍穹神剑", text(add.getWindow().getDecorView(), R.id.deal_add_gname));
        View submit = add.findViewById(R.id.deal_add_submit);
        // Submitting with no title and no price is refused before any request is sent.
        submit.performClick();
        assertEquals("请填写标题和价格", toast());
        ((EditText) add.findViewById(R.id.deal_add_order_title)).setText("一区满级剑修");
        ((EditText) add.findViewById(R.id.deal_add_price)).setText("0");
        // A price of 0 is refused by a reply that arrives later, hence the wait, and the add
        // screen stays open.
        submit.performClick();
        assertTrue(AppRun.runUntil(() -> "请输入正确的价格".equals(toast()), 10_000));
        assertFalse(add.isFinishing());
        ((EditText) add.findViewById(R.id.deal_add_price)).setText("66");
        submit.performClick();
        // Price 66 is accepted, and the add screen finishes after the reply.
        assertTrue(AppRun.runUntil(add::isFinishing, 10_000));
        assertEquals("发布成功", toast());

        centre.pause().resume(); // back in the trade centre
        // 5 rows are the header, the new listing first and the three seed listings.
        RecyclerView list = rows(deal.findViewById(R.id.deal_root), 5);
        assertEquals("一区满级剑修", text(list.getChildAt(1), R.id.deal_item_title));
        assertEquals("¥66.00", text(list.getChildAt(1), R.id.deal_item_price));
        View sellingCount = list.getChildAt(0).findViewById(R.id.deal_header_selling);
        // 10001 now has one listing selling.
        assertEquals("1", ((TextView) sellingCount).getText().toString());
        // The count's parent view is the one that takes the click and opens this user's orders.
        MyDealActivity mine = open(MyDealActivity.class, clickOpens(deal, (View) sellingCount.getParent()));
        View row = orderRow(mine, 1, 0);
        assertEquals("一区满级剑修", text(row, R.id.deal_order_title));
        assertEquals("出售中", text(row, R.id.deal_order_status));
    }

    @Test
    public void chooseAccountSaysWhenThereIsNoneOrNoneLeftToSell() {
        // A guest has no sub-accounts, which the chooser reports with a toast.
        UserSession.INSTANCE.setUid("");
        Robolectric.buildActivity(ChooseXHActivity.class).setup();
        assertTrue(AppRun.runUntil(() -> "尚未建立过游戏小号".equals(toast()), 10_000));

        UserSession.INSTANCE.setUid("10002"); // all three of the seller's accounts are on sale
        Robolectric.buildActivity(ChooseXHActivity.class).setup();
        assertTrue(AppRun.runUntil(() -> "没有可出售的小号".equals(toast()), 10_000));
    }

    @Test
    public void myOrdersListAllSellingSoldAndBoughtFromTheTradeCentreCounts() throws IOException {
        // 10001 buys listing 501, so 10002 has one listing sold and two still selling.
        assertEquals(1, call("ct=aztrade&ac=payorder&uid=10001&id=501").get("code").getAsInt());
        UserSession.INSTANCE.setUid("10002");
        DealActivity deal = Robolectric.buildActivity(DealActivity.class).setup().get();
        // 3 rows are the header plus the two listings still on sale.
        View header = rows(deal.findViewById(R.id.deal_root), 3).getChildAt(0);
        // Opening from the sold count lists only the sold order.
        MyDealActivity mine = open(MyDealActivity.class, clickOpens(deal, (View) header.findViewById(R.id.deal_header_soldout).getParent()));
        View row = orderRow(mine, 1, 0);
        assertEquals("苍穹神剑 80级剑修 全身紫装", text(row, R.id.deal_order_title));
        assertEquals("已售出", text(row, R.id.deal_order_status));
        assertEquals("¥88.00", text(row, R.id.deal_order_price));

        View tabs = mine.findViewById(R.id.my_deal_content);
        // Tab "1" lists the two orders selling. Tab "0" lists all 3: one sold and two selling.
        tabs.findViewWithTag("1").performClick();
        assertEquals("出售中", text(orderRow(mine, 2, 0), R.id.deal_order_status));
        tabs.findViewWithTag("0").performClick();
        orders(mine, 3);

        UserSession.INSTANCE.setUid("10001");
        deal = Robolectric.buildActivity(DealActivity.class).setup().get();
        // The buyer's header counts the one purchase.
        header = rows(deal.findViewById(R.id.deal_root), 3).getChildAt(0);
        assertEquals("1", text(header, R.id.deal_header_buy));
        mine = open(MyDealActivity.class, clickOpens(deal, (View) header.findViewById(R.id.deal_header_buy).getParent()));
        // On the buyer's side, the same order is listed as bought.
        row = orderRow(mine, 1, 0);
        assertEquals("苍穹神剑 80级剑修 全身紫装", text(row, R.id.deal_order_title));
        assertEquals("已购买", text(row, R.id.deal_order_status));
    }
}
