package lanvavik.bjkyzh.combo;

import lanvavik.bjkyzh.combo.kotlin.activities.LaunchActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's start under its host, Robolectric (README: "Start"): launches the .COMBO launcher alias,
 * lets the splash timer run and prints the screen the app reached. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        LaunchActivity splash = AppRun.launch(".COMBO").get();
        AppRun.runUntil(() -> AppRun.startedScreen(splash) != null, 5_000);
        String screen = AppRun.startedScreen(splash);
        System.out.println(screen != null
                ? "Reached screen: " + screen
                : "Stayed on the splash (LaunchActivity), toast: " + ShadowToast.getTextOfLatestToast());
    }
}
