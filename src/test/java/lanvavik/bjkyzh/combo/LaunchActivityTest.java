/*
 * Checks that the splash screen shows the configuration-failure toast when the app's backend
 * address gives no answer. A timeout in the wait shows up as a failed comparison of the toast
 * text.
 */
package lanvavik.bjkyzh.combo;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

    @Test
    public void splashShowsToastWhenConfigurationCannotBeLoaded() {
        // The app's backend address answers nothing: the configuration call fails.
        AppRun.startBackend().stop();
        AppRun.launch(".COMBO");

        AppRun.runUntil(() -> ShadowToast.getTextOfLatestToast() != null, 10_000);
        assertEquals("APP配置文件加载失败,请连接网络后重新进入APP", String.valueOf(ShadowToast.getTextOfLatestToast()));
    }
}
