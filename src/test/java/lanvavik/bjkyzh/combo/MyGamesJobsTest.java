/*
 * Follows the My Games screen opened from the Me page through its three pages: collections, where
 * a favourite is removed and another added; footprints, after a game is opened; and finished
 * downloads. Setup reuses GiftJobsTest's login, grid tapping and row layout. A download request is
 * created through OkDownload before the screen opens, so the downloads page has exactly one entry,
 * named by the map in extra1.
 */
package lanvavik.bjkyzh.combo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.lzy.okserver.OkDownload;
import java.util.HashMap;
import java.util.Map;
import lanvavik.bjkyzh.combo.activity.MyGameActivity;
import lanvavik.bjkyzh.combo.fragment.CollectFragment;
import lanvavik.bjkyzh.combo.fragment.DownloadFragment;
import lanvavik.bjkyzh.combo.fragment.FootFragment;
import lanvavik.bjkyzh.combo.kotlin.activities.GameDetailActivity;
import lanvavik.bjkyzh.combo.kotlin.config.UserSession;
import lanvavik.bjkyzh.combo.kotlin.fragments.MeFragment;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyGamesJobsTest {

    @Rule
    public final AppRun.BackendRule backend = new AppRun.BackendRule();

    private static String name(RecyclerView list, int position) {
        return GiftJobsTest.text(GiftJobsTest.row(list, position), R.id.item_mygame_name);
    }

    /**
     * Finds the page by fragment class; get() throws if MyGameActivity did not add that fragment.
     */
    private static View page(MyGameActivity activity, Class<?> type) {
        return activity.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get().getView();
    }

    private static void awaitToast(String text) {
        assertTrue(AppRun.runUntil(() -> text.equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 10_000));
        // The reset keeps a later wait from being met by this toast.
        ShadowToast.reset();
    }

    @Test
    public void myGamesCollectionsFootprintsAndDownloadsFromTheMePage() {
        GiftJobsTest.logIn();
        Map<String, String> extra = new HashMap<>();
        extra.put("name", "龙城霸业");
        OkDownload.request("mygames-102", "http://127.0.0.1:9/102.apk").fileName("102.apk").extra1((java.io.Serializable) extra);
        // Cell 1 of the Me tab must open MyGameActivity.
        Intent intent = GiftJobsTest.tapMainGrid(4, MeFragment.class, 1);
        assertEquals(MyGameActivity.class.getName(), intent.getComponent().getClassName());
        MyGameActivity mine = Robolectric.buildActivity(MyGameActivity.class, intent).setup().get();
        RecyclerView collects = page(mine, CollectFragment.class).findViewById(R.id.collect_recycler);
        // the two collected games, the title row, then four recommendations
        assertTrue(AppRun.runUntil(() -> collects.getAdapter().getItemCount() == 7, 10_000));
        assertEquals("龙城霸业", name(collects, 0));
        assertEquals("H5传奇", name(collects, 1));

        // Removing the first favourite drops the count from 7 to 6 and moves H5传奇 to the top.
        GiftJobsTest.row(collects, 0).findViewById(R.id.item_mygame_delete).performClick();
        awaitToast("已取消收藏");
        assertTrue(AppRun.runUntil(() -> collects.getAdapter().getItemCount() == 6, 10_000));
        assertEquals("H5传奇", name(collects, 0));

        // Row 2 is now the first recommendation: H5传奇 is at 0 and the title row at 1.
        View recommended = GiftJobsTest.row(collects, 2);
        String picked = GiftJobsTest.text(recommended, R.id.item_mygame_name);
        recommended.findViewById(R.id.item_mygame_show).performClick();
        awaitToast("收藏成功");
        // A newly collected game is listed first.
        assertTrue(AppRun.runUntil(() -> name(collects, 0).equals(picked), 10_000));

        // tapping a game opens its page; the footprints then list it first
        GiftJobsTest.row(collects, 1).performClick();
        // Row 1 is H5传奇 again. Opening it must start GameDetailActivity and also store its id in
        // the session.
        Intent page = shadowOf(mine).getNextStartedActivity();
        assertEquals(GameDetailActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("131", UserSession.INSTANCE.gameId());
        GameDetailActivity detail = Robolectric.buildActivity(GameDetailActivity.class, page).setup().get();
        TextView title = detail.findViewById(R.id.name);
        assertTrue(AppRun.runUntil(() -> "H5传奇".contentEquals(title.getText()), 10_000));

        // The footprints page must list the opened game first and the earlier footprint second.
        mine.findViewById(R.id.foot_layout).performClick();
        RecyclerView foots = page(mine, FootFragment.class).findViewById(R.id.collect_recycler);
        assertTrue(AppRun.runUntil(() -> foots.getAdapter().getItemCount() > 3 && name(foots, 0).equals("H5传奇"), 10_000));
        assertEquals("苍穹神剑", name(foots, 1));

        mine.findViewById(R.id.down_layout).performClick();
        // Lets the page switch run so DownloadFragment's view exists before it is looked up.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        RecyclerView downloads = page(mine, DownloadFragment.class).findViewById(R.id.recycler_complete);
        assertEquals(1, downloads.getAdapter().getItemCount());
        assertEquals("龙城霸业", GiftJobsTest.text(GiftJobsTest.row(downloads, 0), R.id.download_name));
    }
}
