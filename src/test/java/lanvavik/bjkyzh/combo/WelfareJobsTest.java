/*
 * Checks the welfare tab of the main screen and the screens it leads to (sign-in, task centre,
 * point detail and customer service) under Robolectric against the backend replacement. Each test
 * opens a screen, waits with AppRun.await until the backend's reply shows in views or toasts, then
 * clicks entries and checks the intent that each click started through clickOpens. layout gives a
 * list a fixed size so that its rows exist as child views. drawableOf compares a row's icon by the
 * resource id the drawable was created from. Expected numbers such as 1200 points, 3 tasks or 12
 * income records come from the backend's seed for user 10001.
 */
package lanvavik.bjkyzh.combo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import java.time.LocalDate;
import lanvavik.bjkyzh.combo.config.ApiUrls;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import lanvavik.bjkyzh.combo.deal.DealActivity;
import lanvavik.bjkyzh.combo.kotlin.activities.BrowserActivity;
import lanvavik.bjkyzh.combo.kotlin.activities.GameActivity;
import lanvavik.bjkyzh.combo.kotlin.activities.MainActivity;
import lanvavik.bjkyzh.combo.kotlin.activities.PointDetailActivity;
import lanvavik.bjkyzh.combo.kotlin.activities.RankActivity;
import lanvavik.bjkyzh.combo.kotlin.activities.ScoreMarketActivity;
import lanvavik.bjkyzh.combo.kotlin.activities.ServerActivity;
import lanvavik.bjkyzh.combo.kotlin.activities.ServiceActivity;
import lanvavik.bjkyzh.combo.kotlin.activities.SignActivity;
import lanvavik.bjkyzh.combo.kotlin.activities.TaskCenterActivity;
import lanvavik.bjkyzh.combo.kotlin.config.UserSession;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Welfare tab, sign-in, task centre, point detail and customer service against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class WelfareJobsTest {

    /**
     * The rule field must be public for JUnit to apply it. The last test uses it to change the
     * backend's replies.
     */
    @Rule
    public final AppRun.BackendRule backend = new AppRun.BackendRule();

    private static String url(String path) {
        // baseUrl is read at each call, so expected links carry the port that the backend got in
        // this run.
        return ApiUrls.baseUrl + path;
    }

    /** Lays the list out at the given size, so that its rows exist as child views. */
    static void layout(View list, int width, int height) {
        // Both sizes are EXACTLY, so the list takes the given size whatever its content wants.
        list.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, width, height);
    }

    /** Clicks the view and returns the screen the activity started for it. */
    static Intent clickOpens(Activity activity, View view) {
        // Empties the queue, so the intent returned below is the one this click started and not
        // one left over from setup.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // drops what was started before (the permission request)
        }
        view.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        return next;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static int drawableOf(ImageView image) {
        // The drawable's creation resource id makes icons comparable with R.drawable constants.
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void welfareTabOpensEachEntryByItsTypeAndTheHeaderButtons() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BottomNavigationView navigation = main.findViewById(R.id.navigation);
        navigation.setSelectedItemId(R.id.function);
        // The result of await is ignored here. The grid is read on the next line, and the next
        // await asserts its contents.
        AppRun.await(() -> main.findViewById(R.id.recyclerView) != null, 5_000);
        RecyclerView grid = main.findViewById(R.id.recyclerView);
        // The welfare grid has six entries, and each is checked below by the screen it opens.
        assertTrue(AppRun.await(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 6, 10_000));
        layout(grid, 1080, 3000);
        assertEquals("排行榜", ((TextView) grid.getChildAt(0).findViewById(R.id.name)).getText().toString());

        assertEquals(RankActivity.class.getName(), clickOpens(main, grid.getChildAt(0)).getComponent().getClassName());
        Intent games = clickOpens(main, grid.getChildAt(1));
        assertEquals(GameActivity.class.getName(), games.getComponent().getClassName());
        // The games entry passes type 2. The default of 0 means a missing extra fails the check.
        assertEquals(2, games.getIntExtra("type", 0));
        assertEquals(ServiceActivity.class.getName(), clickOpens(main, grid.getChildAt(2)).getComponent().getClassName());
        assertEquals(ServerActivity.class.getName(), clickOpens(main, grid.getChildAt(3)).getComponent().getClassName());
        Intent link = clickOpens(main, grid.getChildAt(4));
        assertEquals(BrowserActivity.class.getName(), link.getComponent().getClassName());
        assertEquals("活动公告", link.getStringExtra("title"));
        assertEquals(url("/?ct=aznews&ac=info&az=1&id=401"), link.getStringExtra("url"));
        // The sixth entry starts nothing and only shows a toast.
        grid.getChildAt(5).performClick();
        assertEquals("功能暂未开放", String.valueOf(ShadowToast.getTextOfLatestToast()));

        // The three header buttons open sign-in, the task centre and the trade centre.
        assertEquals(SignActivity.class.getName(), clickOpens(main, main.findViewById(R.id.sign)).getComponent().getClassName());
        assertEquals(TaskCenterActivity.class.getName(), clickOpens(main, main.findViewById(R.id.taskCenter)).getComponent().getClassName());
        assertEquals(DealActivity.class.getName(), clickOpens(main, main.findViewById(R.id.scoreMarket)).getComponent().getClassName());
    }

    @Test
    public void signInShowsTheMonthSignsTodayOnceAndReSignsAPastDay() {
        UserSession.INSTANCE.setUid("10001");
        SignActivity sign = Robolectric.buildActivity(SignActivity.class).setup().get();
        RecyclerView days = sign.findViewById(R.id.recyclerView);
        TextView score = sign.findViewById(R.id.score);
        // The seed's 1200 points appearing shows that the month data has loaded.
        assertTrue(AppRun.await(() -> "1200".equals(score.getText().toString()), 10_000));
        LocalDate today = LocalDate.now();
        // There is one item per day of the current month, for example 30 in April.
        assertEquals(today.lengthOfMonth(), days.getAdapter().getItemCount());

        sign.findViewById(R.id.sign).performClick();
        // Signing today adds 10 points, from 1200 to 1210.
        assertTrue(AppRun.await(() -> "1210".equals(score.getText().toString()), 10_000));
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("签到成功,获得10积分"));
        // The size is large enough that each day's holder exists before
        // findViewHolderForAdapterPosition is asked for it.
        layout(days, 6000, 200);
        // Today is at position dayOfMonth minus 1: the 15th is position 14.
        assertEquals(R.drawable.sign_item_signed, drawableOf(days.findViewHolderForAdapterPosition(today.getDayOfMonth() - 1).itemView.findViewById(R.id.image)));

        // Signing again: the replacement refuses and the points stay.
        days.findViewHolderForAdapterPosition(today.getDayOfMonth() - 1).itemView.performClick();
        // Signing today again gives a toast, and the score stays at 1210.
        assertTrue(AppRun.await(() -> "今天已经签到过了".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 10_000));
        assertEquals("1210", score.getText().toString());

        // A past day of this month that is not signed yet can be signed afterwards (none exists on the 1st to 3rd).
        int past = -1;
        // d runs from 1 up to yesterday, at positions 0 and up, and the loop stops at the first
        // day whose icon is the unsigned one.
        for (int d = 1; d < today.getDayOfMonth() && past < 0; d++) {
            if (drawableOf(days.findViewHolderForAdapterPosition(d - 1).itemView.findViewById(R.id.image)) == R.drawable.sign_item_no) past = d;
        }
        // On the 1st no earlier day exists, past stays -1 and this part is skipped.
        if (past > 0) {
            TextView left = sign.findViewById(R.id.sign_info3);
            // sign_info3 counts down from 3 to 2 when one past day is signed, while the points go
            // from 1210 to 1220.
            assertEquals("3", left.getText().toString());
            days.findViewHolderForAdapterPosition(past - 1).itemView.performClick();
            assertTrue(AppRun.await(() -> "1220".equals(score.getText().toString()), 10_000));
            assertEquals("2", left.getText().toString());
            layout(days, 6000, 200);
            assertEquals(R.drawable.sign_item_signed, drawableOf(days.findViewHolderForAdapterPosition(past - 1).itemView.findViewById(R.id.image)));
        }
    }

    @Test
    public void taskCentreShowsTasksAndPointsAndOpensEachTask() {
        UserSession.INSTANCE.setUid("10001");
        TaskCenterActivity tasks = Robolectric.buildActivity(TaskCenterActivity.class).setup().get();
        RecyclerView list = tasks.findViewById(R.id.recyclerView);
        // The seed has three tasks. The first opens sign-in, the second only toasts and the third
        // opens the rules page.
        assertTrue(AppRun.await(() -> list.getAdapter().getItemCount() == 3, 10_000));
        assertEquals("1200", ((TextView) tasks.findViewById(R.id.tvPoint)).getText().toString());
        layout(list, 1080, 3000);
        assertEquals("每日签到", ((TextView) list.getChildAt(0).findViewById(R.id.tvName)).getText().toString());

        assertEquals(SignActivity.class.getName(), clickOpens(tasks, list.getChildAt(0)).getComponent().getClassName());
        list.getChildAt(1).performClick();
        assertEquals("功能暂未开放", String.valueOf(ShadowToast.getTextOfLatestToast()));
        Intent rules = clickOpens(tasks, list.getChildAt(2));
        assertEquals(BrowserActivity.class.getName(), rules.getComponent().getClassName());
        assertEquals(url("/?ct=aznews&ac=info&az=1&id=403"), rules.getStringExtra("url"));
        // The title's more button opens the point detail, and scoreMarket opens the score market.
        assertEquals(PointDetailActivity.class.getName(), clickOpens(tasks, tasks.findViewById(R.id.ivTitleMore)).getComponent().getClassName());
        assertEquals(ScoreMarketActivity.class.getName(), clickOpens(tasks, tasks.findViewById(R.id.scoreMarket)).getComponent().getClassName());
    }

    @Test
    public void pointDetailTabsShowIncomeAndExpenseRecordsPageByPage() {
        UserSession.INSTANCE.setUid("10001");
        PointDetailActivity detail = Robolectric.buildActivity(PointDetailActivity.class).setup().get();
        ViewPager pager = detail.findViewById(R.id.viewPager);
        // The pager has both pages as children once it has built them.
        AppRun.await(() -> pager.getChildCount() == 2, 5_000);
        RecyclerView income = pager.getChildAt(0).findViewById(R.id.recyclerview);
        RecyclerView expense = pager.getChildAt(1).findViewById(R.id.recyclerview);
        // Income shows a first page of 10 records and expense shows 1.
        assertTrue(AppRun.await(() -> income.getAdapter().getItemCount() == 10 && expense.getAdapter().getItemCount() == 1, 10_000));
        layout(expense, 1080, 3000);
        assertEquals("-150", text(expense.getChildAt(0), R.id.tvPoints));
        assertEquals("兑换商品", text(expense.getChildAt(0), R.id.tvSummary));

        // Income has 12 records: a refresh shows the first 10, load-more adds the next page after them, then no more.
        SmartRefreshLayout refresh = pager.getChildAt(0).findViewById(R.id.root);
        // Waits for the first load's refresh to end, so that autoRefresh starts a new one.
        assertTrue(AppRun.await(() -> refresh.getState() == RefreshState.None, 5_000));
        // reloaded[0] is used below as the sign that the refresh reloaded the adapter.
        boolean[] reloaded = AppRun.reloads(income.getAdapter());
        assertTrue(refresh.autoRefresh());
        // After the refresh the count is still 10: the first page replaced the rows instead of
        // being added to them.
        assertTrue(AppRun.await(() -> reloaded[0] && refresh.getState() == RefreshState.None && income.getAdapter().getItemCount() == 10, 10_000));
        layout(income, 1080, 3000);
        assertEquals("+1240", text(income.getChildAt(0), R.id.tvPoints));
        AppRun.loadMore(refresh);
        assertTrue(AppRun.await(() -> income.getAdapter().getItemCount() == 12, 10_000));
        // A taller layout gives all 12 rows child views.
        layout(income, 1080, 20000);
        assertEquals("+1240", text(income.getChildAt(0), R.id.tvPoints));
        // Row 10 is the first record of page two, placed after the ten from page one.
        assertEquals("签到", text(income.getChildAt(10), R.id.tvSummary));
        AppRun.loadMore(refresh);
        // A third page has nothing, so a toast is shown and the count stays 12.
        assertTrue(AppRun.await(() -> "没有更多了".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 5_000));
        assertEquals(12, income.getAdapter().getItemCount());
    }

    @Test
    public void pointDetailIncomeTabStillLoadsItsNextPageAfterTheExpenseTabIsRefreshed() {
        UserSession.INSTANCE.setUid("10001");
        ViewPager pager = Robolectric.buildActivity(PointDetailActivity.class).setup().get().findViewById(R.id.viewPager);
        AppRun.await(() -> pager.getChildCount() == 2, 5_000);
        RecyclerView income = pager.getChildAt(0).findViewById(R.id.recyclerview);
        RecyclerView expense = pager.getChildAt(1).findViewById(R.id.recyclerview);
        SmartRefreshLayout expenseRefresh = pager.getChildAt(1).findViewById(R.id.root);
        assertTrue(AppRun.await(() -> income.getAdapter().getItemCount() == 10 && expense.getAdapter().getItemCount() == 1
                && expenseRefresh.getState() == RefreshState.None, 10_000));
        // Only the expense tab is refreshed. The income tab's paging must carry on from its own
        // first page.
        boolean[] reloaded = AppRun.reloads(expense.getAdapter());
        assertTrue(expenseRefresh.autoRefresh());
        assertTrue(AppRun.await(() -> reloaded[0], 10_000));
        AppRun.loadMore(pager.getChildAt(0).findViewById(R.id.root));
        // Income still loads page two and goes from 10 to 12 records.
        assertTrue(AppRun.await(() -> income.getAdapter().getItemCount() == 12, 10_000));
    }

    @Test
    public void customerServiceShowsTheContactsAndDialsThePhone() {
        ServiceActivity service = Robolectric.buildActivity(ServiceActivity.class).setup().get();
        TextView phone = service.findViewById(R.id.service_phone);
        // contains is used because the phone text carries a label before the number.
        assertTrue(AppRun.await(() -> phone.getText().toString().contains("400-800-1234"), 10_000));
        assertEquals("邮箱 : service@gamehub.example", ((TextView) service.findViewById(R.id.service_email)).getText().toString());
        assertEquals("QQ : 800012345", ((TextView) service.findViewById(R.id.service_qq)).getText().toString());
        phone.performClick();
        Intent dial = shadowOf(service).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The click dials with a tel: Uri and does not place the call.
        assertEquals("tel:400-800-1234", dial.getDataString());
    }

    @Test
    public void customerServiceSaysSoWhenTheServerAnswersWithAnError() throws Exception {
        // Every query is answered with status 500 and a body of {}, and the screen must show its
        // failure toast.
        backend.answer(500, query -> "{}");
        Robolectric.buildActivity(ServiceActivity.class).setup();
        assertTrue(AppRun.await(() -> "查询失败".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 10_000));
    }
}
