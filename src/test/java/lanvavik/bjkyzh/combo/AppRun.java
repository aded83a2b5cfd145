package lanvavik.bjkyzh.combo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import androidx.recyclerview.widget.RecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.UnaryOperator;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;
import lanvavik.bjkyzh.combo.backend.Backend;
import lanvavik.bjkyzh.combo.kotlin.activities.LaunchActivity;
import okhttp3.Dispatcher;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Runs the app's own start under Robolectric: its launcher alias, its looper and its network calls. */
public final class AppRun {

    private AppRun() {
    }

    /** Starts LaunchActivity through the given launcher alias (".COMBO", ".H5" or ".SY"). */
    public static ActivityController<LaunchActivity> launch(String alias) {
        Intent intent = new Intent(Intent.ACTION_MAIN)
                .setComponent(new ComponentName("lanvavik.bjkyzh.combo", "lanvavik.bjkyzh.combo" + alias));
        return Robolectric.buildActivity(LaunchActivity.class, intent).setup();
    }

    /** Runs the main looper until the condition holds or the time is up; returns the condition. */
    public static boolean runUntil(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return condition.getAsBoolean();
    }

    /** Runs the main looper until every form post of the app (okhttputils) is answered and its reply handed on. */
    public static boolean settle() {
        Dispatcher calls = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        return runUntil(() -> calls.runningCallsCount() + calls.queuedCallsCount() == 0, 10_000);
    }

    /** Runs the main looper, its clock included (animations and delayed posts), until the condition holds or the time is up. */
    public static boolean await(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            runUntil(() -> false, 10);
        }
        return condition.getAsBoolean();
    }

    /** The class name of the screen that the activity started last, or null. */
    public static String startedScreen(Activity activity) {
        Intent next = shadowOf(activity).peekNextStartedActivity();
        return next == null || next.getComponent() == null ? null : next.getComponent().getClassName();
    }

    /**
     * Starts the backend replacement and points the app at it. The app reads its address once per test JVM
     * (static fields outlive each test), so the backend takes the port the address already names, if any.
     */
    public static Backend startBackend() {
        String url = System.getProperty("gamehub.baseUrl");
        Backend backend;
        try {
            backend = Backend.start(url == null ? 0 : Integer.parseInt(url.substring(url.lastIndexOf(':') + 1)));
        } catch (RuntimeException busy) {
            backend = Backend.start(0);
        }
        System.setProperty("gamehub.baseUrl", "http://127.0.0.1:" + backend.port());
        return backend;
    }

    /** A test's backend replacement: started (startBackend, or the given start) before the test, stopped after it. */
    public static final class BackendRule extends ExternalResource {
        private final Supplier<Backend> start;
        private Backend backend;
        private HttpServer stand;

        public BackendRule() {
            this(AppRun::startBackend);
        }

        public BackendRule(Supplier<Backend> start) {
            this.start = start;
        }

        @Override
        protected void before() {
            backend = start.get();
        }

        @Override
        protected void after() {
            if (stand != null) stand.stop(0);
            backend.stop();
        }

        /** Stops the backend; then each call to its address is answered with the status and the JSON that answer gives for the call's query. */
        public void answer(int status, UnaryOperator<String> answer) throws IOException {
            int port = port();
            backend.stop();
            stand = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            stand.createContext("/", ex -> {
                byte[] body = answer.apply(ex.getRequestURI().getRawQuery()).getBytes(StandardCharsets.UTF_8);
                ex.sendResponseHeaders(status, body.length);
                ex.getResponseBody().write(body);
                ex.close();
            });
            stand.start();
        }

        public int port() {
            return backend.port();
        }
    }

    /** Holds the last range that the adapter reported inserted, as {start, count}. */
    public static int[] insertions(RecyclerView.Adapter<?> adapter) {
        int[] last = {-1, 0};
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                last[0] = start;
                last[1] = count;
            }
        });
        return last;
    }

    /** Holds whether the adapter has reported its whole data set changed since this call. */
    public static boolean[] reloads(RecyclerView.Adapter<?> adapter) {
        boolean[] changed = {false};
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                changed[0] = true;
            }
        });
        return changed;
    }

    /** Pulls the list up once the layout is at rest: its footer starts the screen's load-more, its animation runs. */
    public static void loadMore(SmartRefreshLayout layout) {
        await(() -> layout.getState() == RefreshState.None, 10_000);
        if (!layout.autoLoadMore()) {
            throw new AssertionError("no load-more started in state " + layout.getState());
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }
}
