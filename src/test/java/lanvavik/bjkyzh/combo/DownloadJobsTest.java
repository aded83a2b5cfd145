/*
 * Drives the download, update and settings screens under Robolectric and checks the results
 * against the local backend started by the BackendRule. The setUp step clears the FileProvider
 * root cache and logs in as uid 10001, and the teardown removes every OkDownload task, so each
 * test starts with an empty task map. The helpers move from one screen to the next by taking the
 * intent that the current screen started and building its activity. The installed helper waits for
 * a finished download to be handed to the package installer, then checks the intent and the file.
 */
package lanvavik.bjkyzh.combo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.lzy.okgo.model.Progress;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadTask;
import com.xiaochen.progressroundbutton.AnimDownloadProgressButton;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;
import lanvavik.bjkyzh.combo.activity.MyGameActivity;
import lanvavik.bjkyzh.combo.download.DownloadAllActivity;
import lanvavik.bjkyzh.combo.kotlin.MyApplication;
import lanvavik.bjkyzh.combo.kotlin.activities.AboutActivity;
import lanvavik.bjkyzh.combo.kotlin.activities.GameDetailActivity;
import lanvavik.bjkyzh.combo.kotlin.activities.LoginActivity;
import lanvavik.bjkyzh.combo.kotlin.activities.MainActivity;
import lanvavik.bjkyzh.combo.kotlin.activities.SelectActivity;
import lanvavik.bjkyzh.combo.kotlin.activities.UpdateAppActivity;
import lanvavik.bjkyzh.combo.kotlin.config.UserSession;
import lanvavik.bjkyzh.combo.kotlin.fragments.MeFragment;
import lanvavik.bjkyzh.combo.kotlin.utils.LoginChecker;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Downloads, app update and settings through their screens, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class DownloadJobsTest {

    /**
     * The version name expected in the settings and about screens. The part before the
     * parenthesis, "2.1-build20191111", is the name the update screen and about page show; 227 is
     * the version code the backend offers.
     */
    private static final String APP_VERSION = "2.1-build20191111(227)";

    /**
     * Starts and stops the local backend around each test. Every screen's network calls here are
     * answered by it.
     */
    @Rule
    public final AppRun.BackendRule backend = new AppRun.BackendRule();
    /**
     * Robolectric's application for the running test. Started screens, broadcasts and the package
     * manager are all read through it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // FileProvider keeps its roots for the process; each test here has new storage folders
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // sCache is a private static map, so it is opened by reflection. The clear must happen
        // before any screen asks FileProvider for a URI, or stale roots from an earlier test would
        // be used.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // A non-empty uid counts as logged in. The first test sets it to an empty string to act
        // logged out.
        UserSession.INSTANCE.setUid("10001");
    }

    @After
    public void removeDownloads() {
        // Removes every task, and the true also asks for their files to be deleted. Tests that
        // assert an empty task map rely on this.
        OkDownload.getInstance().removeAll(true);
    }

    /** Drops the screens started so far (the main screen's permission request). */
    private void drain() {
        // Each call takes one intent off Robolectric's started-activity queue. The loop ends once
        // the queue is empty, so nothing earlier can be mistaken for the screen a later step
        // starts.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // dropped
        }
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // Consumes the oldest started intent. If nothing was started, this is null and the next
        // line fails the test with a NullPointerException.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup() runs create, start, resume and makes the screen visible. The activity gets the
        // exact intent its caller built, extras included.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static RecyclerView laidOut(RecyclerView list) {
        // Waits up to 10 s for the asynchronous load to give the list an adapter with at least one
        // row.
        assertTrue(AppRun.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0, 10_000));
        // Without a measure and layout pass the RecyclerView holds no child views, so
        // getChildAt(0) would be null. 1080 by 2000 pixels is tall enough for the rows read here.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        return list;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String toast() {
        // String.valueOf turns a missing toast into "null", so the comparison fails with a message
        // instead of a NullPointerException.
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    private GameDetailActivity gamePage(Activity from, String gid) {
        // Starts the game detail screen from the given activity. The next line then picks it up
        // from that activity's started-intent queue.
        LoginChecker.openGameDetail(from, gid);
        GameDetailActivity page = next(from, GameDetailActivity.class);
        // The download button becomes visible once the game data has loaded, and the tests press
        // it only after that.
        assertTrue(AppRun.await(() -> page.findViewById(R.id.download).getVisibility() == View.VISIBLE, 10_000));
        return page;
    }

    /** Waits for the button to say "安装" and the installer to be started, then checks its intent and the downloaded file. */
    private static void installed(Activity screen, AnimDownloadProgressButton button, String fileName) {
        // peekNextStartedActivity leaves the intent in the queue, so the get on the next line
        // returns that same installer intent.
        assertTrue(AppRun.await(() -> "安装".contentEquals(button.getText()) && shadowOf(screen).peekNextStartedActivity() != null, 10_000));
        Intent install = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("lanvavik.bjkyzh.combo.fileprovider", install.getData().getAuthority());
        assertEquals(fileName, install.getData().getLastPathSegment());
        // Without the read-grant flag the installer could not open the content URI.
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // 512 * 1024 = 524288 bytes, the size of the package the backend serves.
        assertEquals(512 * 1024, new File(UserSession.INSTANCE.getDownloadSettings().getDownloadDir(), fileName).length());
    }

    @Test
    public void gamePageDownloadsTheApkListsTheTaskAndHandsItToTheInstaller() {
        // "my games" with its downloads tab stays open below the game page
        MyGameActivity myGames = Robolectric.buildActivity(MyGameActivity.class).setup().get();
        // Opens the downloads tab so it is listening before the download starts.
        myGames.findViewById(R.id.down_layout).performClick();
        // the tab's view is made again after a visit to the collections, and listens once
        myGames.findViewById(R.id.collect_layout).performClick();
        // Coming back after the collections tab recreates the tab's view. The single extra toast
        // checked later shows that it still listens only once.
        myGames.findViewById(R.id.down_layout).performClick();
        // The game page is started from "my games", so that screen stays below it during the
        // download.
        GameDetailActivity page = gamePage(myGames, "101");
        AnimDownloadProgressButton button = page.findViewById(R.id.download);
        assertEquals("下载", button.getText().toString());

        // logged out, the tap asks for the login first
        UserSession.INSTANCE.setUid("");
        // The tap is refused while logged out: the login screen is started and no task is created.
        button.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(OkDownload.getInstance().getTaskMap().isEmpty());
        UserSession.INSTANCE.setUid("10001");
        button.performClick();
        // Counts the toasts before the download, so that exactly one more, the all-downloads-ended
        // message, can be asserted afterwards.
        int toasts = ShadowToast.shownToastCount();
        installed(page, button, "苍穹神剑.apk");
        assertEquals("所有下载任务已结束", toast());
        assertEquals(toasts + 1, ShadowToast.shownToastCount());

        page.findViewById(R.id.titleMore).performClick();
        // The title bar's more button opens the download list. Its finished-tasks list must hold
        // just this one game, offered for install.
        RecyclerView list = laidOut(next(page, DownloadAllActivity.class).findViewById(R.id.recycler_complete));
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("苍穹神剑", ((TextView) list.getChildAt(0).findViewById(R.id.download_name)).getText().toString());
        assertEquals("安装", ((TextView) list.getChildAt(0).findViewById(R.id.download_action)).getText().toString());
    }

    @Test
    public void installedPackageIsDeletedWithItsTaskOnlyWhenDeleteAfterInstallIsOn() throws Exception {
        // a finished download whose file is a real package: the build's resource package, named lanvavik.bjkyzh.combo
        File apk = new File(UserSession.INSTANCE.getDownloadSettings().getDownloadDir(), "combo.apk");
        // The download folder is new for each test, so it has to be created before the copy.
        apk.getParentFile().mkdirs();
        // The build's resource package is a real package file named for this app, so it serves as
        // the downloaded package.
        Files.copy(Paths.get("target/resources.ap_"), apk.toPath());
        // Port 9 on localhost is never contacted. The task is only registered and is never
        // started.
        DownloadTask task = OkDownload.request("combo", "http://127.0.0.1:9/combo.apk");
        task.progress.filePath = apk.getPath();
        // The task is marked finished by hand, as if its download had completed into filePath.
        task.progress.status = Progress.FINISH;

        UserSession.INSTANCE.getDownloadSettings().setDeleteSwitch(false);
        // The broadcast names this app's own package. With the delete switch off, the file has to
        // stay.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:lanvavik.bjkyzh.combo")));
        // Runs the queued broadcast receivers on the main looper before the file is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(apk.exists());

        UserSession.INSTANCE.getDownloadSettings().setDeleteSwitch(true);
        // With the switch on, a package added under a different name must not delete the file. The
        // match is by package name.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:other.app")));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(apk.exists());
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:lanvavik.bjkyzh.combo")));
        shadowOf(Looper.getMainLooper()).idle();
        // Only the matching package with the switch on removes the file, and the assertion below
        // shows that the task goes with it.
        assertFalse(apk.exists());
        assertNull(OkDownload.getInstance().getTask("combo"));
    }

    @Test
    public void mobileNetworkSwitchedOffInSettingsStopsTheDownloadOnMobileData() {
        // Robolectric's active network is mobile data
        SelectActivity settings = Robolectric.buildActivity(SelectActivity.class).setup().get();
        // The mobile-network switch starts checked, as the settings test shows, so this tap turns
        // mobile downloads off.
        settings.findViewById(R.id.select_net).performClick();
        GameDetailActivity page = gamePage(settings, "102");

        page.findViewById(R.id.download).performClick();
        // A condition that is never true turns the await into a plain 300 ms wait, which gives the
        // refused download time to toast.
        AppRun.await(() -> false, 300);
        assertEquals("当前为移动网络,请在设置中允许使用移动网络下载", toast());
        assertTrue(OkDownload.getInstance().getTaskMap().isEmpty());
        // The button keeps its initial label because no download began.
        assertEquals("下载", text(page, R.id.download));
    }

    @Test
    public void newerVersionShowsTheDialogAndTheUpdateScreenDownloadsIt() throws Exception {
        // an older build is installed than the 227 the backend offers
        PackageInfo installed = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        // Version name 2.0 and code 226 make the installed build one step older than the 227 the
        // backend reports.
        installed.versionName = "2.0";
        installed.setLongVersionCode(226);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The update check runs asynchronously after the main screen starts. The dialog is the
        // first sign that it found the newer version.
        assertTrue(AppRun.await(() -> ShadowDialog.getLatestDialog() != null, 10_000));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("检测到APP有新版本", ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        // Drops the permission request the main screen started, so next() below finds the update
        // screen.
        drain();
        ((androidx.appcompat.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the positive button's click start the update screen before its intent is read.
        shadowOf(Looper.getMainLooper()).idle();

        UpdateAppActivity update = next(main, UpdateAppActivity.class);
        assertTrue(AppRun.await(() -> text(update, R.id.version).length() > 0, 10_000));
        // The update screen shows the installed and offered values as "old -> new": names 2.0 and
        // 2.1-build20191111, codes 226 and 227.
        assertEquals("2.0 -> 2.1-build20191111", text(update, R.id.version));
        assertEquals("226 -> 227", text(update, R.id.versionCode));
        assertTrue(text(update, R.id.info).contains("1. 新增交易中心"));
        AnimDownloadProgressButton start = update.findViewById(R.id.start);
        assertEquals(View.VISIBLE, start.getVisibility());
        start.performClick();
        // The update is downloaded under its version name plus ".apk" and goes through the same
        // installer checks as a game.
        installed(update, start, "2.1-build20191111.apk");
    }

    @Test
    public void withoutNewerVersionTheChecksStaySilentAndSettingsShowTheInstalledVersion() {
        // The package info is left as it is here, so the installed version equals the offered one
        // and no update dialog may appear.
        Robolectric.buildActivity(MainActivity.class).setup();
        SelectActivity settings = Robolectric.buildActivity(SelectActivity.class).setup().get();
        drain();
        // The version label fills in asynchronously, so it is waited for rather than read at once.
        assertTrue(AppRun.await(() -> text(settings, R.id.select_update_tv).equals(APP_VERSION), 10_000));
        settings.findViewById(R.id.select_update).performClick();
        // A 1.5 s pause after the manual check leaves time for any dialog or screen to appear. The
        // assertions below then show that none did.
        AppRun.await(() -> false, 1_500);
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(settings).getNextStartedActivity());
    }

    @Test
    public void settingsFromTheMePageShowDirectoryCacheSwitchesVersionAndAbout() throws Exception {
        // 1500 bytes in the app's external files folder, which is counted as cache.
        File cached = new File(app.getExternalFilesDir(null), "cache.bin");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[1500]);
        }
        // A registered task that clearing the cache is expected to remove as well.
        OkDownload.request("old", "http://127.0.0.1:9/old.apk");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.me);
        // The me fragment is added on the tab change, possibly later, so it is waited for before
        // it is looked up.
        AppRun.await(() -> main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof MeFragment), 10_000);
        Fragment me = main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof MeFragment).findFirst().get();
        RecyclerView nav = laidOut(me.getView().findViewById(R.id.recyclerView));
        drain();
        // The me page's third row, index 2, opens settings.
        nav.getChildAt(2).performClick(); // "设置", type 5
        SelectActivity settings = next(main, SelectActivity.class);

        assertEquals("/Android/data/lanvavik.bjkyzh.combo/download", text(settings, R.id.select_download_dir));
        // 1500 / 1024 = 1.4648…, shown with two decimals as 1.46KB.
        assertEquals("1.46KB", text(settings, R.id.select_cache_tv));
        assertTrue(AppRun.await(() -> text(settings, R.id.select_update_tv).equals(APP_VERSION), 10_000));
        settings.findViewById(R.id.select_cache).performClick();
        // After the clear the size reads "0 B", the file is gone and the task map is empty.
        assertEquals("0 B", text(settings, R.id.select_cache_tv));
        assertFalse(cached.exists());
        assertTrue(OkDownload.getInstance().getTaskMap().isEmpty());

        settings.findViewById(R.id.select_net).performClick();
        settings.findViewById(R.id.select_delete).performClick();
        // A fresh settings screen reads both switches back from storage. The off state shows that
        // the two taps were saved.
        SelectActivity again = Robolectric.buildActivity(SelectActivity.class).setup().get();
        assertFalse(((android.widget.Switch) again.findViewById(R.id.select_net)).isChecked());
        assertFalse(((android.widget.Switch) again.findViewById(R.id.select_delete)).isChecked());

        again.findViewById(R.id.select_about).performClick();
        AboutActivity about = next(again, AboutActivity.class);
        assertEquals("版本号: 2.1-build20191111", text(about, R.id.version));
        // The contact text comes from the backend, so the test waits for it to arrive.
        assertTrue(AppRun.await(() -> text(about, R.id.contact).length() > 0, 10_000));
        assertEquals("邮箱 : service@gamehub.example\n电话 : 400-800-1234\nQQ : 800012345", text(about, R.id.contact));
    }

    @Test
    public void downloadCountTakesOneToFiveAndAppliesAfterARestart() {
        SelectActivity settings = Robolectric.buildActivity(SelectActivity.class).setup().get();
        // The default concurrent download count is 3.
        assertEquals("3 个", text(settings, R.id.select_download_count));
        // Each pair is an input and the toast it must produce. 12345678901 is too large for an
        // int, and it is still reported the same as 6; only "1" is accepted.
        String[][] cases = {{"", "数量不能为空"}, {"0", "数量必须为正整数"}, {"6", "数量不能大于5"}, {"12345678901", "数量不能大于5"}, {"1", "重启APP后生效"}};
        for (String[] c : cases) {
            settings.findViewById(R.id.select_download_count_root).performClick();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            ((EditText) shadowOf(dialog).getView()).setText(c[0]);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Runs the toast posted by the click before it is compared.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(c[1], toast());
        }
        assertEquals("1个", text(settings, R.id.select_download_count));
        // Saving the count leaves the running pool at 3.
        assertEquals(3, OkDownload.getInstance().getThreadPool().getMaximumPoolSize());
        ((MyApplication) app).onCreate();
        // Running the application's onCreate again rebuilds the pool with the saved count of 1,
        // which stands in for a restart.
        assertEquals(1, OkDownload.getInstance().getThreadPool().getMaximumPoolSize());
    }
}
