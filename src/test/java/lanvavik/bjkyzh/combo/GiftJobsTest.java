/*
 * Drives the gift screens end to end under Robolectric, against the backend that the
 * AppRun.BackendRule rule manages for each test. The static helpers chain together. tapMainGrid
 * opens MainActivity on a tab, waits for that tab's grid and taps one cell, returning the Intent
 * it started. giftCentre feeds that Intent into GameActivity. row lays a RecyclerView out so a
 * holder exists for a position, and waitDialog polls for a dialog newer than a given one. The
 * tests cover paging, retry after a failed page, search, claiming a code, the logged-out paths and
 * the claimed-gift list. MyGamesJobsTest reuses logIn, row, text and tapMainGrid.
 */
package lanvavik.bjkyzh.combo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import lanvavik.bjkyzh.combo.activity.GiftActivity;
import lanvavik.bjkyzh.combo.activity.LB_SearchActivity;
import lanvavik.bjkyzh.combo.kotlin.activities.GameActivity;
import lanvavik.bjkyzh.combo.kotlin.activities.GameDetailActivity;
import lanvavik.bjkyzh.combo.kotlin.activities.LoginActivity;
import lanvavik.bjkyzh.combo.kotlin.activities.MainActivity;
import lanvavik.bjkyzh.combo.kotlin.config.UserSession;
import lanvavik.bjkyzh.combo.kotlin.fragments.MeFragment;
import lanvavik.bjkyzh.combo.kotlin.fragments.WealFragment;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Every test runs in a simulated Android environment, wrapped by the backend rule below.
 */
@RunWith(RobolectricTestRunner.class)
public class GiftJobsTest {

    @Rule
    public final AppRun.BackendRule backend = new AppRun.BackendRule();

    /** Logs the demo user in the way the app's login stores it. */
    static void logIn() {
        // Only the uid is set. A test that never calls this gets the logged-out behaviour, for
        // example the 请先登录 toast.
        UserSession.INSTANCE.setUid("10001");
    }

    /**
     * A RecyclerView creates holders only during layout, so without measure and layout
     * findViewHolderForAdapterPosition returns null and itemView throws. The 20000-pixel height
     * lets far rows such as position 12 be bound; a position that still falls outside it would
     * give null the same way.
     */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * A missing id gives a NullPointerException, and a view that is not a TextView gives a
     * ClassCastException.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Taps item `position` of a main-screen tab's grid and returns the screen it starts. */
    static Intent tapMainGrid(int tab, Class<? extends Fragment> page, int position) {
        // setup() takes the activity through create, start and resume, so its fragments exist
        // before the tab switch.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Callers pass tab 2 with WealFragment and tab 4 with MeFragment.
        main.showTab(tab);
        // Running the queued main-looper work commits the fragment transaction, so the fragment is
        // attached before the search below.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Takes the first fragment of the requested class; get() throws NoSuchElementException if
        // the tab did not add one.
        Fragment fragment = main.getSupportFragmentManager().getFragments().stream().filter(page::isInstance).findFirst().get();
        RecyclerView grid = fragment.getView().findViewById(R.id.recyclerView);
        // Waits up to 10 s until the cell exists; for example, position 1 needs at least 2 items.
        assertTrue(AppRun.runUntil(() -> grid.getAdapter().getItemCount() > position, 10_000));
        // Empties the queue of started intents, so the one read after the tap belongs to the tap
        // alone.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // drops what the main screen started on its own (the permission request)
        }
        row(grid, position).performClick();
        // Returns null if the tap started nothing; callers dereference the result directly.
        return shadowOf(main).getNextStartedActivity();
    }

    static RecyclerView giftCentre() {
        // Cell 1 of the welfare grid must start GameActivity, and the title check confirms that it
        // opened as the gift centre.
        Intent intent = tapMainGrid(2, WealFragment.class, 1);
        assertEquals(GameActivity.class.getName(), intent.getComponent().getClassName());
        GameActivity activity = Robolectric.buildActivity(GameActivity.class, intent).setup().get();
        assertEquals("礼包中心", text(activity.getWindow().getDecorView(), R.id.tvTitle));
        RecyclerView list = activity.findViewById(R.id.myRecycle);
        // Waits only for the adapter to exist; callers check the item count themselves.
        assertTrue(AppRun.runUntil(() -> list.getAdapter() != null, 10_000));
        return list;
    }

    static AlertDialog waitDialog(Dialog before) {
        // Pass null for the first dialog. The runUntil result is ignored, so on a timeout the old
        // dialog or null comes back and the caller's assertion fails instead.
        AppRun.runUntil(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() != null, 10_000);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static String message(Dialog dialog) {
        return text(dialog.getWindow().getDecorView(), android.R.id.message);
    }

    @Test
    public void giftCentreFromTheWelfareGridListsLikedLimitedAndAllGiftsAndPagesToTheEnd() throws Exception {
        RecyclerView list = giftCentre();
        // two strips, then the ten gift packs of the replacement's first page
        assertEquals(12, list.getAdapter().getItemCount());
        // Row 0 is the other strip; row 1 is the limited strip with two entries.
        View limited = row(list, 1);
        assertEquals("限时礼包", text(limited, R.id.lb_strip_title));
        assertEquals(2, ((LinearLayout) limited.findViewById(R.id.lb_strip_list)).getChildCount());
        // Gift packs start at position 2 because the two strips come first.
        View first = row(list, 2);
        assertEquals("苍穹神剑新手礼包", text(first, R.id.lb_item_name));
        assertEquals("银两x10000, 经验丹x5 | 剩余5个", text(first, R.id.lb_item_content));

        SmartRefreshLayout refresh = ((Activity) list.getContext()).findViewById(R.id.gift_refresh);
        // The array is checked after the load, expecting start 12 and count 1. This shows that
        // page two was appended after the existing 12 rows rather than the list being rebuilt.
        int[] inserted = AppRun.insertions(list.getAdapter());
        AppRun.loadMore(refresh);
        assertTrue(AppRun.runUntil(() -> list.getAdapter().getItemCount() == 13, 10_000));
        assertArrayEquals(new int[] {12, 1}, inserted);
        assertEquals("疯狂弹弹球新手礼包", text(row(list, 12), R.id.lb_item_name));
        // A third load finds nothing more: the toast is checked straight away and the count stays
        // 13.
        AppRun.loadMore(refresh);
        assertEquals("没有更多礼包了", String.valueOf(ShadowToast.getTextOfLatestToast()));
        assertEquals(13, list.getAdapter().getItemCount());
    }

    @Test
    public void aGiftPageThatFailedToLoadIsAskedForAgain() {
        RecyclerView list = giftCentre();
        SmartRefreshLayout refresh = ((Activity) list.getContext()).findViewById(R.id.gift_refresh);
        // After this call the next page request fails with the network toast.
        backend.after();
        AppRun.loadMore(refresh);
        assertTrue(AppRun.runUntil(() -> "网络连接失败,请稍后重试".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 10_000));
        // The retry reaches 13 rows, so the failed page was requested again instead of being
        // counted as loaded.
        backend.before();
        AppRun.loadMore(refresh);
        assertTrue(AppRun.runUntil(() -> list.getAdapter().getItemCount() == 13, 10_000));
    }

    @Test
    public void giftSearchListsMatchesAndShowsTheRepliesTextWhenNothingMatches() {
        RecyclerView list = giftCentre();
        Activity centre = (Activity) list.getContext();
        EditText input = centre.findViewById(R.id.lb_serach);
        // Whitespace alone counts as empty input: there is a toast and no screen is started.
        input.setText("  ");
        centre.findViewById(R.id.btn_serach).performClick();
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast().toString());
        assertEquals(null, shadowOf(centre).getNextStartedActivity());

        input.setText("龙城");
        centre.findViewById(R.id.btn_serach).performClick();
        Intent search = shadowOf(centre).getNextStartedActivity();
        assertEquals(LB_SearchActivity.class.getName(), search.getComponent().getClassName());
        LB_SearchActivity found = Robolectric.buildActivity(LB_SearchActivity.class, search).setup().get();
        ListView results = found.findViewById(R.id.myRecycle);
        assertTrue(AppRun.runUntil(() -> results.getAdapter() != null, 10_000));
        assertEquals(1, results.getAdapter().getCount());
        // getView with a null convertView builds a fresh row to read.
        View match = results.getAdapter().getView(0, null, results);
        assertEquals("龙城霸业至尊礼包", text(match, R.id.lb_item_name));

        // Launched directly with a query that matches nothing; the backend's reply text is
        // expected as the toast.
        Robolectric.buildActivity(LB_SearchActivity.class, new Intent().putExtra("text", "没有这个游戏")).setup();
        assertTrue(AppRun.runUntil(() -> "没有找到相关礼包".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 10_000));
    }

    @Test
    public void giftDetailClaimsAndShowsTheCodeAndClaimingAgainGivesTheSameCode() {
        logIn();
        RecyclerView list = giftCentre();
        View gift = row(list, 2);
        // Tapping the row itself opens the detail dialog; null is passed because no earlier dialog
        // exists.
        gift.performClick();
        AlertDialog detail = waitDialog(null);
        // The message lines are content, remaining count and validity. Only the start of the date
        // is fixed, so startsWith is used.
        assertTrue(message(detail).startsWith("银两x10000, 经验丹x5\n剩余5个\n有效期: 20"));
        // The positive button claims the gift, and the code arrives in a new dialog.
        detail.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AlertDialog claimed = waitDialog(detail);
        assertEquals("礼包码: CQSJ-A1B2C3", message(claimed));

        // A second claim through the row's own button must return the same code, not a new one.
        gift.findViewById(R.id.lb_item_get).performClick();
        AlertDialog again = waitDialog(claimed);
        assertEquals("礼包码: CQSJ-A1B2C3", message(again));
    }

    @Test
    public void claimingLoggedOutShowsTheRepliesMessage() {
        RecyclerView list = giftCentre();
        row(list, 2).findViewById(R.id.lb_item_get).performClick();
        assertTrue(AppRun.runUntil(() -> ShadowToast.getTextOfLatestToast() != null, 10_000));
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast().toString());
    }

    @Test
    public void gameDetailGiftRowSendsLoggedOutUsersToLoginAndClaimsThroughTheKotlinCall() {
        // The activity gets no intent extras; the value saved here is the only game input the test
        // supplies.
        UserSession.INSTANCE.getLocalSettings().save("102");
        GameDetailActivity game = Robolectric.buildActivity(GameDetailActivity.class).setup().get();
        // detail_gifts can be null until the screen's layout is in place, so both conditions are
        // polled.
        assertTrue(AppRun.runUntil(() -> game.findViewById(R.id.detail_gifts) != null
                && ((LinearLayout) game.findViewById(R.id.detail_gifts)).getChildCount() == 1, 10_000));
        LinearLayout gifts = game.findViewById(R.id.detail_gifts);
        // Logged out, the gift button opens LoginActivity instead of claiming.
        gifts.getChildAt(0).findViewById(R.id.gift_get).performClick();
        assertEquals(LoginActivity.class.getName(), AppRun.startedScreen(game));
        logIn();
        gifts.getChildAt(0).findViewById(R.id.gift_get).performClick();
        // Once logged in, the same button shows the code in an alert dialog.
        assertTrue(AppRun.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 10_000));
        assertEquals("LCBY-7788A", message(ShadowAlertDialog.getLatestAlertDialog()));
    }

    @Test
    public void myGiftsFromTheMePageListTheClaimedGiftsWithTheirCodes() throws Exception {
        logIn();
        // Claims gift 205 for uid 10001 straight against the backend, bypassing the UI, so the
        // list below has exactly one entry. setDoOutput makes the request a POST with a form body.
        HttpURLConnection claim = (HttpURLConnection) new URL(System.getProperty("gamehub.baseUrl") + "/?ct=azlb&ac=get_lb").openConnection();
        claim.setDoOutput(true);
        try (OutputStream out = claim.getOutputStream()) {
            out.write("uid=10001&gid=205".getBytes(StandardCharsets.UTF_8));
        }
        // getResponseCode sends the request; the test requires 200 before going on.
        assertEquals(200, claim.getResponseCode());

        // Cell 0 of the Me tab must open GiftActivity.
        Intent intent = tapMainGrid(4, MeFragment.class, 0);
        assertEquals(GiftActivity.class.getName(), intent.getComponent().getClassName());
        GiftActivity mine = Robolectric.buildActivity(GiftActivity.class, intent).setup().get();
        ListView list = mine.findViewById(R.id.gift_list);
        assertTrue(AppRun.runUntil(() -> list.getAdapter() != null, 10_000));
        assertEquals(1, list.getAdapter().getCount());
        View gift = list.getAdapter().getView(0, null, list);
        assertEquals("消消乐体力礼包", text(gift, R.id.gift_item_name));
        assertEquals("礼包码: XXL-ABCD01", text(gift, R.id.gift_item_key));
    }
}
