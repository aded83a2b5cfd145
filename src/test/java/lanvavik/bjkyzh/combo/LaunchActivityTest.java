package lanvavik.bjkyzh.combo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import lanvavik.bjkyzh.combo.kotlin.activities.LaunchActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

    @Test
    public void splashStaysWithToastWhenConfigurationCannotBeLoaded() {
        AppRun.baseUrl(); // no backend runs there
        LaunchActivity activity = AppRun.launch(".COMBO").get();

        AppRun.runUntil(() -> ShadowToast.getTextOfLatestToast() != null, 10_000);
        assertEquals("APP配置文件加载失败,请连接网络后重新进入APP", String.valueOf(ShadowToast.getTextOfLatestToast()));
        // The timer was cancelled: after its 3 s nothing was started and the splash is still up.
        AppRun.runUntil(() -> false, 3_500);
        assertNull(AppRun.startedScreen(activity));
        assertFalse(activity.isFinishing());
    }
}
