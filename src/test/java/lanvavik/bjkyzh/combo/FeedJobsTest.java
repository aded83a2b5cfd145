/*
 * Drives the start, home, category, search, rank, server list, game detail and web screens under
 * Robolectric against the local backend, asserting what each shows and which screen it starts.
 * Lists are read through the rows helper, which takes the data list held by a BaseQuickAdapter by
 * reflection instead of going through the views. Rows are only clicked after the layout helper has
 * given the list views a size, because RecyclerView creates no children before that. The started
 * helper walks the started-intent queue, discarding unrelated intents such as the permission
 * request, until it reaches the wanted screen. Game pages are opened through LoginChecker and read
 * their game id back, and the backend's own HTTP answers are fetched with get() to check what the
 * app sent.
 */
package lanvavik.bjkyzh.combo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.drawable.GradientDrawable;
import android.webkit.WebView;
import android.widget.ImageView;
import lanvavik.bjkyzh.combo.kotlin.activities.LoginActivity;
import lanvavik.bjkyzh.combo.kotlin.fragments.GameDealFragment;
import lanvavik.bjkyzh.combo.kotlin.fragments.GameServerFragment;
import lanvavik.bjkyzh.combo.kotlin.utils.LoginChecker;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;
import lanvavik.bjkyzh.combo.download.DownloadAllActivity;
import lanvavik.bjkyzh.combo.fragment.ScoreMarketFragment;
import lanvavik.bjkyzh.combo.kotlin.activities.BrowserActivity;
import lanvavik.bjkyzh.combo.kotlin.activities.GameActivity;
import lanvavik.bjkyzh.combo.kotlin.activities.GameDetailActivity;
import lanvavik.bjkyzh.combo.kotlin.activities.H5Activity;
import lanvavik.bjkyzh.combo.kotlin.activities.LaunchActivity;
import lanvavik.bjkyzh.combo.kotlin.activities.MainActivity;
import lanvavik.bjkyzh.combo.kotlin.activities.RankActivity;
import lanvavik.bjkyzh.combo.kotlin.activities.SearchActivity;
import lanvavik.bjkyzh.combo.kotlin.activities.ServerActivity;
import lanvavik.bjkyzh.combo.kotlin.adapters.ChosenGameAdapter;
import lanvavik.bjkyzh.combo.kotlin.adapters.HomeBottomTabAdapter;
import lanvavik.bjkyzh.combo.kotlin.beans.Game;
import lanvavik.bjkyzh.combo.kotlin.beans.Server;
import lanvavik.bjkyzh.combo.kotlin.beans.Text;
import lanvavik.bjkyzh.combo.kotlin.config.UserSession;
import lanvavik.bjkyzh.combo.kotlin.fragments.HomeFragment;
import lanvavik.bjkyzh.combo.kotlin.fragments.MeFragment;
import lanvavik.bjkyzh.combo.kotlin.fragments.SortFragment;
import lanvavik.bjkyzh.combo.kotlin.fragments.WealFragment;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Start, home feed, game lists, search, rank, server list, game page and web pages, through the app's own screens. */
@RunWith(RobolectricTestRunner.class)
public class FeedJobsTest {

    /**
     * Starts and stops the local backend around each test. Its port feeds backendUrl.
     */
    @Rule
    public final AppRun.BackendRule backend = new AppRun.BackendRule();

    static boolean waitFor(BooleanSupplier condition) {
        // Every asynchronous load here is given up to 10 s. The result must still be asserted
        // true, because the wait itself only returns false on timeout.
        return AppRun.await(condition, 10_000);
    }

    /** The next screen of that class that the activity started (others, like the permission request, are passed over). */
    static Intent started(Activity activity, Class<?> screen) {
        // Every intent checked is consumed, including those of other classes. Intents started
        // earlier than the wanted screen are gone after the call.
        for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) return i;
        }
        // Reached when the queue runs out without a match.
        throw new AssertionError("not started: " + screen.getSimpleName());
    }

    static <T extends View> List<T> views(View root, int id) {
        List<T> out = new ArrayList<>();
        // The root itself is included, and matches are collected depth first in child order. The
        // cast is unchecked, so a view of another type only fails where the caller uses it.
        if (root.getId() == id) out.add((T) root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(views(((ViewGroup) root).getChildAt(i), id));
        }
        return out;
    }

    static View pageOf(View view, ViewGroup pager) {
        // Climbs the parents until the one whose parent is the pager, giving that pager page. The
        // view has to lie inside the pager.
        return view.getParent() == pager ? view : pageOf((View) view.getParent(), pager);
    }

    static void layout(View view) {
        // A full-screen 1080 by 1920 pass so that lists and banners inside the view create their
        // child views.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /** The rows a list adapter holds. */
    static <T> List<T> rows(RecyclerView list) {
        try {
            // mData is BaseQuickAdapter's private row list, so the adapter must be a
            // BaseQuickAdapter. Any reflection failure becomes an AssertionError.
            return (List<T>) listener(list.getAdapter(), BaseQuickAdapter.class, "mData");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static List<String> names(RecyclerView list) {
        // Assumes the list holds Game rows.
        return FeedJobsTest.<Game>rows(list).stream().map(Game::getName).collect(Collectors.toList());
    }

    static Object listener(Object view, Class<?> owner, String field) throws Exception {
        // getDeclaredField only looks at the owner class itself, so owner must be the class that
        // declares the field, not a subclass.
        Field f = owner.getDeclaredField(field);
        f.setAccessible(true);
        return f.get(view);
    }

    static String toast() {
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    String backendUrl(String path) {
        // The backend runs on localhost on the port the rule chose for this test.
        return "http://127.0.0.1:" + backend.port() + path;
    }

    String get(String path) {
        // A plain HTTP GET to the backend. The body is read whole and decoded as UTF-8, and any
        // I/O error fails the test.
        try (java.io.InputStream in = new java.net.URL(backendUrl(path)).openStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    static void login() {
        // Any non-empty uid counts as logged in, and 10001 is the user the backend's records are
        // keyed to.
        UserSession.INSTANCE.setUid("10001");
    }

    static MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void launchAliasSetsTheAppTypeAndItsImageOpensTheGameOnTheMainScreenWithItsTabs() {
        // Each launcher alias stores its own app type: .H5 gives 0, .SY gives 31561 and .COMBO
        // gives 65415.
        AppRun.launch(".H5");
        assertEquals(0, UserSession.INSTANCE.getAppType());
        login();
        AppRun.launch(".SY");
        assertEquals(31561, UserSession.INSTANCE.getAppType());
        LaunchActivity splash = AppRun.launch(".COMBO").get();
        assertEquals(65415, UserSession.INSTANCE.getAppType());

        // The splash image only gets its click listener once the start data has loaded.
        assertTrue(waitFor(() -> splash.getImage().hasOnClickListeners()));
        splash.getImage().performClick();
        // The main screen is built from the very intent the splash started, so it can act on the
        // game id the splash passed along and open that game's page.
        MainActivity home = Robolectric.buildActivity(MainActivity.class, started(splash, MainActivity.class)).setup().get();
        started(home, GameDetailActivity.class);
        assertEquals("101", UserSession.INSTANCE.gameId());

        BottomNavigationView nav = home.findViewById(R.id.navigation);
        // The items and fragment classes pair up by index. The loop ends on home so that returning
        // to an already-created tab is also checked.
        int[] items = {R.id.sort, R.id.function, R.id.deal, R.id.me, R.id.home};
        Class<?>[] tabs = {SortFragment.class, WealFragment.class, ScoreMarketFragment.class, MeFragment.class, HomeFragment.class};
        for (int i = 0; i < items.length; i++) {
            nav.setSelectedItemId(items[i]);
            shadowOf(Looper.getMainLooper()).idle();
            List<Class<?>> shown = home.getSupportFragmentManager().getFragments().stream()
                    .filter(f -> f.getId() == R.id.content && !f.isHidden()).map(Fragment::getClass).collect(Collectors.toList());
            assertEquals(List.of(tabs[i]), shown);
        }
    }

    @Test
    public void homeFeedShowsTheStoredTabsBannerNewsChosenGamesAndBottomLists() throws Exception {
        login();
        LaunchActivity splash = AppRun.launch(".COMBO").get();
        // The splash stores the home top tabs. Waiting for them lets the main screen build its
        // four tabs from storage.
        assertTrue(waitFor(() -> UserSession.INSTANCE.getIndexTop().contains("折扣")));
        MainActivity home = main();
        TabLayout tops = home.findViewById(R.id.tablayout);
        assertEquals(4, tops.getTabCount());
        assertEquals("折扣", tops.getTabAt(2).getText().toString());

        RecyclerView chosen = home.findViewById(R.id.rv_list);
        assertTrue(waitFor(() -> chosen.getAdapter() != null));
        // The chosen list sits on a pager page, and laying out that whole page also lays out the
        // banner, news list and bottom lists read below.
        View page = pageOf(chosen, home.findViewById(R.id.viewpager));
        layout(page);
        assertEquals("苍穹神剑", ((TextView) chosen.getChildAt(0).findViewById(R.id.name)).getText().toString());
        TextView see = chosen.getChildAt(0).findViewById(R.id.start);
        assertEquals("查看", see.getText().toString());
        see.performClick();
        started(home, GameDetailActivity.class);
        assertEquals("101", UserSession.INSTANCE.gameId());

        ViewGroup banner = page.findViewById(R.id.banner);
        layout(banner);
        ((ViewGroup) banner.getChildAt(0)).getChildAt(0).performClick();
        started(home, GameDetailActivity.class);
        assertEquals("101", UserSession.INSTANCE.gameId());

        ListView news = page.findViewById(R.id.news_title);
        // Passing a null view with position and id 0 clicks the first news item through its item
        // click listener.
        news.performItemClick(null, 0, 0);
        Intent browser = started(home, BrowserActivity.class);
        assertEquals("资讯详情", browser.getStringExtra("title"));
        assertTrue(browser.getStringExtra("url").endsWith("/?ct=aznews&ac=info&az=1&id=401"));

        HomeBottomTabAdapter bottom = (HomeBottomTabAdapter) ((ViewPager) page.findViewById(R.id.view_pager)).getAdapter();
        // The bottom adapter holds one game list per bottom tab. The first list has these three
        // games, and the third begins with 星海远征.
        assertEquals(List.of("苍穹神剑", "龙城霸业", "三国战纪"), bottom.getData().get(0).stream().map(Game::getName).collect(Collectors.toList()));
        assertEquals("星海远征", bottom.getData().get(2).get(0).getName());

        SwipeRefreshLayout refresh = page.findViewById(R.id.root);
        ((SwipeRefreshLayout.OnRefreshListener) listener(refresh, SwipeRefreshLayout.class, "mListener")).onRefresh();
        RecyclerView.Adapter<?> before = chosen.getAdapter();
        // The refresh replaces the adapter with a new instance, so a different adapter and a
        // stopped spinner together mark the reload as done.
        assertTrue(waitFor(() -> chosen.getAdapter() != before && !refresh.isRefreshing()));

        page.findViewById(R.id.more).performClick();
        // The more link opens the game list with type 1, which the category test also uses for the
        // full list.
        assertEquals(1, started(home, GameActivity.class).getIntExtra("type", 0));
        home.findViewById(R.id.search).performClick();
        started(home, SearchActivity.class);
        home.findViewById(R.id.download).performClick();
        started(home, DownloadAllActivity.class);

        // The H5 tab's chosen games open the H5 game.
        ViewPager tabs = home.findViewById(R.id.viewpager);
        // Page 3 is the H5 tab. Its chosen list is told apart from the other pages' lists by a
        // first game with system_type 2.
        tabs.setCurrentItem(3);
        BooleanSupplier h5Loaded = () -> views(tabs, R.id.rv_list).stream().map(v -> ((RecyclerView) v).getAdapter())
                .anyMatch(a -> a != null && ((ChosenGameAdapter) a).getGames().get(0).getSystem_type() == 2);
        assertTrue(waitFor(h5Loaded));
        RecyclerView h5 = views(tabs, R.id.rv_list).stream().map(v -> (RecyclerView) v)
                .filter(v -> v.getAdapter() != null && ((ChosenGameAdapter) v.getAdapter()).getGames().get(0).getSystem_type() == 2)
                .findFirst().get();
        layout(pageOf(h5, tabs));
        // The start button of H5 games reads 打开 and starts the H5 screen with the game's id.
        TextView open = h5.getChildAt(0).findViewById(R.id.start);
        assertEquals("打开", open.getText().toString());
        open.performClick();
        assertEquals("131", started(home, H5Activity.class).getStringExtra("gid"));
    }

    @Test
    public void sortTabAndGameListShowTheGamesOfTheChosenCategoryAndStopAfterTheLastPage() throws Exception {
        MainActivity home = main();
        ((BottomNavigationView) home.findViewById(R.id.navigation)).setSelectedItemId(R.id.sort);
        shadowOf(Looper.getMainLooper()).idle();
        TabLayout sorts = home.findViewById(R.id.sort_tab);
        RecyclerView list = home.findViewById(R.id.sort_list);
        // Waits until there are six category tabs and the first category's games have loaded.
        assertTrue(waitFor(() -> sorts.getTabCount() == 6 && !rows(list).isEmpty()));
        assertEquals(List.of("H5传奇", "苍穹神剑", "龙城霸业", "BT魔域online", "全民消消乐"), names(list));
        // 角色扮演 has six games: pulling up appends the sixth, then there is no more
        sorts.getTabAt(2).select();
        // Selecting the third tab, 角色扮演, loads its first page of five games.
        assertTrue(waitFor(() -> names(list).equals(List.of("H5传奇", "苍穹神剑", "龙城霸业", "BT魔域online", "仙途H5"))));
        SmartRefreshLayout refresh = home.findViewById(R.id.sort_refresh);
        // A load-more call asks for the next page, which holds only the sixth game.
        AppRun.loadMore(refresh);
        assertTrue(waitFor(() -> rows(list).size() == 6));
        assertEquals("幻城H5", names(list).get(5));
        AppRun.loadMore(refresh);
        // The next page is empty, so the list says there is no more and keeps its six rows.
        assertEquals("没有更多了", toast());
        assertEquals(6, rows(list).size());

        // Type 1 is the home feed's "more"; type 2 (the welfare grid) is the gift centre.
        GameActivity games = Robolectric.buildActivity(GameActivity.class, new Intent().putExtra("type", 1)).setup().get();
        RecyclerView all = games.findViewById(R.id.game_list);
        assertTrue(waitFor(() -> names(all).equals(List.of("H5传奇", "苍穹神剑", "龙城霸业", "BT魔域online", "全民消消乐"))));
    }

    @Test
    public void searchShowsHotWordsThenTheGamesMatchingTheWordOrSaysNoneMatch() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        RecyclerView hot = search.findViewById(R.id.hotList);
        // The hot words load asynchronously, and one of them is 传奇.
        assertTrue(waitFor(() -> !rows(hot).isEmpty()));
        assertTrue(FeedJobsTest.<Text>rows(hot).stream().anyMatch(t -> t.getName().equals("传奇")));
        EditText word = search.findViewById(R.id.keyword);
        View go = search.findViewById(R.id.searchButton);
        // Searching with an empty keyword only toasts and sends no request.
        go.performClick();
        assertEquals("请输入搜索内容", toast());

        word.setText("传奇");
        go.performClick();
        RecyclerView result = search.findViewById(R.id.resultList);
        // 传奇 matches two game names, in the backend's order.
        assertTrue(waitFor(() -> names(result).equals(List.of("H5传奇", "龙城霸业"))));
        word.setText("不存在的游戏");
        go.performClick();
        // A word that matches nothing empties the result list and toasts that no game was found.
        assertTrue(waitFor(() -> rows(result).isEmpty()));
        assertEquals("没有找到相关游戏", toast());
    }

    @Test
    public void rankListsHotAndNewGamesOfEachCategoryAndStopsAfterTheLastPage() throws Exception {
        RankActivity rank = Robolectric.buildActivity(RankActivity.class).setup().get();
        ViewPager outer = rank.findViewById(R.id.viewpager);
        assertTrue(waitFor(() -> outer.getChildCount() == 2 && views(outer.getChildAt(1), R.id.recyclerview).stream()
                .allMatch(v -> !rows((RecyclerView) v).isEmpty()) && !views(outer.getChildAt(1), R.id.recyclerview).isEmpty()));
        RecyclerView hot = (RecyclerView) views(outer.getChildAt(0), R.id.recyclerview).get(0);
        RecyclerView fresh = (RecyclerView) views(outer.getChildAt(1), R.id.recyclerview).get(0);
        assertTrue(waitFor(() -> rows(hot).size() == 5));
        // The hot page has six category tabs, the same count as the category screen.
        assertEquals(6, ((TabLayout) outer.getChildAt(0).findViewById(R.id.tabLayout)).getTabCount());
        assertEquals(List.of("H5传奇", "苍穹神剑", "龙城霸业", "BT魔域online", "全民消消乐"), names(hot));
        // The new-games page holds the same five games in a different order.
        assertEquals(List.of("龙城霸业", "BT魔域online", "全民消消乐", "苍穹神剑", "H5传奇"), names(fresh));

        // The hot list's parent is the refresh layout that pages it. With only five games, the
        // next page is empty.
        AppRun.loadMore((SmartRefreshLayout) hot.getParent());
        assertEquals("没有更多了", toast());
        assertEquals(5, rows(hot).size());
    }

    /** Binds the row at position from, then the one at position to, into the same view holder; returns its view. */
    static View rebound(RecyclerView list, int from, int to) {
        // The cast lets createViewHolder and bindViewHolder be called with a plain ViewHolder.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(from));
        adapter.bindViewHolder(row, from);
        // Binding a second row into the same holder copies what RecyclerView does when it recycles
        // a row. Anything the first bind showed and the second does not hide stays visible.
        adapter.bindViewHolder(row, to);
        return row.itemView;
    }

    @Test
    public void recycledRankAndGameListRowsShowOnlyTheTagsOfTheirNewGame() {
        RankActivity rank = Robolectric.buildActivity(RankActivity.class).setup().get();
        ViewPager outer = rank.findViewById(R.id.viewpager);
        assertTrue(waitFor(() -> outer.getChildCount() == 2 && !views(outer.getChildAt(0), R.id.recyclerview).isEmpty()));
        RecyclerView hot = (RecyclerView) views(outer.getChildAt(0), R.id.recyclerview).get(0);
        assertTrue(waitFor(() -> rows(hot).size() == 5));
        // Row 1 (苍穹神剑) has three tags, row 2 (龙城霸业) two.
        assertEquals(View.GONE, rebound(hot, 1, 2).findViewById(R.id.bq3).getVisibility());
        GameActivity games = Robolectric.buildActivity(GameActivity.class, new Intent().putExtra("type", 1)).setup().get();
        RecyclerView all = games.findViewById(R.id.game_list);
        assertTrue(waitFor(() -> rows(all).size() == 5));
        // The game list uses bq_3 for its third tag view, and the rule is the same.
        assertEquals(View.GONE, rebound(all, 1, 2).findViewById(R.id.bq_3).getVisibility());
    }

    @Test
    public void serverListShowsUpcomingThenOpenedServers() {
        ServerActivity servers = Robolectric.buildActivity(ServerActivity.class).setup().get();
        ViewPager pager = servers.findViewById(R.id.viewpager);
        // Both pages, upcoming and opened, must have a list with rows before they are read.
        assertTrue(waitFor(() -> views(pager, R.id.recyclerview).size() == 2
                && views(pager, R.id.recyclerview).stream().allMatch(v -> !rows((RecyclerView) v).isEmpty())));
        // Upcoming servers are shown with the game name and the server name.
        List<String> soon = FeedJobsTest.<Server>rows((RecyclerView) views(pager.getChildAt(0), R.id.recyclerview).get(0))
                .stream().map(x -> x.getGname() + " " + x.getName()).collect(Collectors.toList());
        List<String> opened = FeedJobsTest.<Server>rows((RecyclerView) views(pager.getChildAt(1), R.id.recyclerview).get(0))
                .stream().map(Server::getName).collect(Collectors.toList());
        assertEquals(List.of("H5传奇 H5传奇100服", "苍穹神剑 双线89服", "龙城霸业 龙城13区"), soon);
        assertEquals(List.of("龙城12区", "魔域S7", "双线88服", "仙途5区"), opened);
    }
    static GameDetailActivity gamePage(String gid) {
        // The page is opened through the application context. The activity is then built without
        // that intent, and the wait checks that it still takes the game id gid.
        LoginChecker.openGameDetail(RuntimeEnvironment.getApplication(), gid);
        GameDetailActivity page = Robolectric.buildActivity(GameDetailActivity.class).setup().get();
        assertTrue(waitFor(() -> page.getGameId().equals(gid)));
        return page;
    }

    static <T extends Fragment> T tab(GameDetailActivity page, Class<T> type) {
        // The first fragment of the type, or null if that tab has not been created yet.
        return (T) page.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().orElse(null);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void gamePageShowsTheGameWithItsDetailServersAndTradesAndCollectsOnlyWhenLoggedIn() {
        GameDetailActivity page = gamePage("101");
        assertEquals("苍穹神剑", text(page, R.id.name));
        // The size and category are joined with " | " after "大小: ".
        assertEquals("大小: 512M | 角色扮演", text(page, R.id.desc));
        assertEquals("9.3", text(page, R.id.score));
        assertEquals(3, ((TabLayout) page.findViewById(R.id.tab)).getTabCount());
        assertTrue(waitFor(() -> text(page, R.id.detail_content).contains("仙侠")));
        assertTrue(waitFor(() -> tab(page, GameServerFragment.class) != null && tab(page, GameServerFragment.class).getServerList().size() == 2));
        assertEquals("双线88服", tab(page, GameServerFragment.class).getServerList().get(0).getName());
        ((ViewPager) page.findViewById(R.id.viewpager)).setCurrentItem(2);
        assertTrue(waitFor(() -> tab(page, GameDealFragment.class) != null && tab(page, GameDealFragment.class).getDeals().size() == 1));
        assertEquals("苍穹神剑 80级剑修 全身紫装", tab(page, GameDealFragment.class).getDeals().get(0).getTitle());

        View collect = page.findViewById(R.id.collect);
        collect.performClick();
        // The collect tap while logged out only starts the login screen.
        started(page, LoginActivity.class);
        login();
        collect.performClick();
        // The colour of the drawable for the collected state. The collect icon must switch to it
        // and the progress dialog must close before the backend is asked.
        int on = ((GradientDrawable) page.getDrawable(R.drawable.game_xq_collect_true)).getColor().getDefaultColor();
        assertTrue(waitFor(() -> ((GradientDrawable) ((ImageView) collect).getDrawable()).getColor().getDefaultColor() == on
                && !page.getProgressDialog().isShowing()));
        // The backend's collection list for user 10001 now holds game 101.
        assertTrue(get("/?ct=azshouyou&ac=shoucang&uid=10001").contains("\"gid\":\"101\""));
        collect.performClick();
        // A second tap removes it again, which the backend's list shows after the request
        // completes.
        assertTrue(waitFor(() -> !get("/?ct=azshouyou&ac=shoucang&uid=10001").contains("\"gid\":\"101\"")));
    }

    @Test
    public void gamePageSharesOnlyWhenSwitchedOnAndSaysWhenThereIsNoPackage() {
        GameDetailActivity page = gamePage("103");
        // The share switch is read from the config at tap time; "0" only toasts.
        UserSession.INSTANCE.setConfig("{\"share\":\"0\"}");
        page.findViewById(R.id.share).performClick();
        assertEquals("分享功能暂未开放,联系客服添加分享功能", toast());
        UserSession.INSTANCE.setConfig("{\"share\":\"1\"}");
        page.findViewById(R.id.share).performClick();
        AlertDialog board = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("分享游戏", String.valueOf(shadowOf(board).getTitle()));
        // Choosing the first share target fails under Robolectric and toasts.
        shadowOf(board).clickOnItem(0);
        assertEquals("分享失败", toast());

        login();
        page.findViewById(R.id.download).performClick();
        // Game 103 has no package, so the download tap only toasts.
        assertEquals("当前游戏不支持下载,请联系客服添加游戏包", toast());
    }

    @Test
    public void h5GamePageStartsTheGameWhichLoadsFromTheBackendAndNewsOpensInTheBrowser() {
        login();
        GameDetailActivity page = gamePage("131");
        // The H5 game page has two tabs where the client game page has three.
        assertEquals(2, ((TabLayout) page.findViewById(R.id.tab)).getTabCount());
        page.findViewById(R.id.start).performClick();
        Intent game = started(page, H5Activity.class);
        H5Activity h5 = Robolectric.buildActivity(H5Activity.class, game).setup().get();
        String url = ((com.tencent.smtt.sdk.WebView) h5.findViewById(R.id.webview)).getUrl();
        // The H5 login URL carries the game id, the user id and type=1, and is loaded on the
        // backend.
        assertEquals(backendUrl("/?ct=h5login&gid=131&uid=10001&type=1"), url);
        assertTrue(get("/?ct=h5login&gid=131&uid=10001&type=1").contains("<title>H5传奇</title>"));

        Intent news = new Intent().putExtra("url", backendUrl("/?ct=aznews&ac=info&az=1&id=401")).putExtra("title", "资讯详情");
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, news).setup().get();
        assertEquals("资讯详情", text(browser, R.id.tvTitle));
        // The browser loads exactly the URL passed in the intent.
        assertEquals(news.getStringExtra("url"), shadowOf((WebView) browser.findViewById(R.id.webview)).getLastLoadedUrl());
        // The backend serves the news page, so the loaded URL leads to real content.
        assertTrue(get("/?ct=aznews&ac=info&az=1&id=401").contains("新服火爆开启"));
    }
}
