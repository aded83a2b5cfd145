/*
 * Exercises the app's start through LaunchActivity. A first start passes the guide to a home feed
 * with items, and a later start goes straight to the main screen. A launch reply without data
 * still lets the splash move on. A splash destroyed before its launch reply arrives opens nothing.
 * The last two tests first fetch real replies from the backend, then replace it (answer) with a
 * stub that serves those bodies, holding or altering the launch reply.
 */
package lanvavik.bjkyzh.combo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CompletableFuture;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import lanvavik.bjkyzh.combo.kotlin.activities.GuideActivity;
import lanvavik.bjkyzh.combo.kotlin.activities.LaunchActivity;
import lanvavik.bjkyzh.combo.kotlin.activities.MainActivity;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Rule
    public final AppRun.BackendRule backend = new AppRun.BackendRule();

    @Test
    public void firstStartGoesThroughTheGuideToTheHomeFeed() {
        LaunchActivity splash = AppRun.launch(".COMBO").get();
        // The wait's result is not checked here; on timeout the next assert fails on null.
        AppRun.runUntil(() -> AppRun.startedScreen(splash) != null, 6_000);
        assertEquals(GuideActivity.class.getName(), AppRun.startedScreen(splash));

        // The guide is built fresh rather than from the splash's intent.
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        guide.findViewById(R.id.now_in).performClick();
        Intent main = org.robolectric.Shadows.shadowOf(guide).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        MainActivity home = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        RecyclerView chosen = home.findViewById(R.id.rv_list);
        assertTrue(AppRun.runUntil(() -> chosen.getAdapter() != null && chosen.getAdapter().getItemCount() > 0, 10_000));
        // Robolectric creates no row views until the list is measured and laid out. Width is exact
        // at 1080, and a height spec of 0 is UNSPECIFIED.
        chosen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
        chosen.layout(0, 0, 1080, 2000);
        TextView name = chosen.getChildAt(0).findViewById(R.id.name);
        assertTrue(name.getText().length() > 0);

        // The guide shows once: the next start goes straight to the main screen.
        while (org.robolectric.Shadows.shadowOf(home).getNextStartedActivity() != null) {
            // drops what the main screen started (the permission request)
        }
        // The guide state left by the first start still holds inside this test.
        LaunchActivity again = AppRun.launch(".COMBO").get();
        AppRun.runUntil(() -> AppRun.startedScreen(again) != null, 6_000);
        assertEquals(MainActivity.class.getName(), AppRun.startedScreen(again));
    }

    private String backendReply(String ac) throws Exception {
        // Sends ct=azapp and the given ac as a GET and returns the body as text.
        try (InputStream in = new URL("http://127.0.0.1:" + backend.port() + "/?ct=azapp&ac=" + ac).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void launchReplyWithoutDataLetsTheSplashGoOnToTheNextScreen() throws Exception {
        // Fetched first, because answer stops the backend.
        String config = backendReply("config");
        // The launch request gets code 1 with an empty message and no data; every other call gets
        // the real config reply.
        backend.answer(200, query -> query.contains("ac=welcome") ? "{\"code\":1,\"message\":\"\"}" : config);
        LaunchActivity splash = AppRun.launch(".COMBO").get();
        assertTrue(AppRun.runUntil(() -> AppRun.startedScreen(splash) != null, 6_000));
    }

    @Test
    public void splashLeftBeforeItsTimerAndItsLaunchReplyOpensNoScreen() throws Exception {
        String config = backendReply("config");
        String welcome = backendReply("welcome");
        // The stub's handler blocks on join, so the launch reply stays held until the splash is
        // gone.
        CompletableFuture<String> launchReply = new CompletableFuture<>();
        backend.answer(200, query -> query.contains("ac=welcome") ? launchReply.join() : config);
        ActivityController<LaunchActivity> splash = AppRun.launch(".COMBO");
        // The splash is destroyed before its reply can arrive.
        splash.pause().stop().destroy();
        launchReply.complete(welcome);
        // Nothing may be started during the whole six seconds.
        assertFalse(AppRun.runUntil(() -> AppRun.startedScreen(splash.get()) != null, 6_000));
    }
}
