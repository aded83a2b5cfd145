package lanvavik.bjkyzh.combo;

import android.app.Activity;
import lanvavik.bjkyzh.combo.backend.Backend;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's start under its host, Robolectric (README: "Start"): starts the backend replacement on a free
 * local port, points the app at it (gamehub.baseUrl), launches the .COMBO launcher alias, follows the screens
 * the app opens by itself and prints where it arrived. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        Backend backend = Backend.start(0);
        System.setProperty("gamehub.baseUrl", "http://127.0.0.1:" + backend.port());
        try {
            Activity screen = AppRun.launch(".COMBO").get();
            System.out.println("Started: " + screen.getClass().getName());
            AppRun.runUntil(() -> false, 3_500);
            String next = AppRun.startedScreen(screen);
            System.out.println(next != null
                    ? "Reached screen: " + next
                    : "Stayed on the splash (LaunchActivity), toast: " + ShadowToast.getTextOfLatestToast());
        } finally {
            backend.stop();
        }
    }
}
