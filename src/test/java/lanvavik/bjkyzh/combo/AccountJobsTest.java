package lanvavik.bjkyzh.combo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.method.HideReturnsTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import lanvavik.bjkyzh.combo.activity.ProductActivity;
import lanvavik.bjkyzh.combo.activity.RetrievePwActivity;
import lanvavik.bjkyzh.combo.backend.Backend;
import lanvavik.bjkyzh.combo.kotlin.activities.AccountRgActivity;
import lanvavik.bjkyzh.combo.kotlin.activities.LoginActivity;
import lanvavik.bjkyzh.combo.kotlin.activities.MainActivity;
import lanvavik.bjkyzh.combo.kotlin.activities.ModifPasswordActivity;
import lanvavik.bjkyzh.combo.kotlin.activities.RegisterActivity;
import lanvavik.bjkyzh.combo.kotlin.config.UserSession;
import lanvavik.bjkyzh.combo.kotlin.utils.LoginChecker;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Log in (both screens), guest accounts, registering, retrieving and changing a password. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    static final ByteArrayOutputStream LOG = new ByteArrayOutputStream();
    private Backend backend;
    private PrintStream console;

    @Before
    public void setUp() {
        console = System.out;
        OutputStream tee = new OutputStream() {
            @Override
            public void write(int b) {
                console.write(b);
                synchronized (LOG) {
                    LOG.write(b);
                }
            }
        };
        System.setOut(new PrintStream(tee, true));
        backend = startBackend();
    }

    /**
     * A fresh backend on the address the app already uses: the app reads gamehub.baseUrl once per
     * test run (class loader), so every later backend takes the first one's port.
     */
    static Backend startBackend() {
        if (System.getProperty("gamehub.baseUrl") == null) {
            Backend first = Backend.start(0);
            System.setProperty("gamehub.baseUrl", "http://127.0.0.1:" + first.port());
            return first;
        }
        String url = lanvavik.bjkyzh.combo.config.ApiUrls.baseUrl;
        return Backend.start(Integer.parseInt(url.substring(url.lastIndexOf(':') + 1)));
    }

    @After
    public void stopBackend() {
        backend.stop();
        System.setOut(console);
    }

    /** The code the backend issued last for the target (it prints what it would have sent). */
    static String codeFor(String target) {
        String code = null;
        synchronized (LOG) {
            Matcher m = Pattern.compile("\\[backend\\] code (\\d+) for " + Pattern.quote(target)).matcher(LOG.toString());
            while (m.find()) code = m.group(1);
        }
        return code;
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Starts the screen that the activity started last, as the app asked for it. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(type, intent);
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** Waits for a toast with this text. */
    static void toast(String text) {
        AppRun.runUntil(() -> text.equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 8_000);
        assertEquals(text, String.valueOf(ShadowToast.getTextOfLatestToast()));
    }

    static void toastStarting(String text) {
        AppRun.runUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(text), 8_000);
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()), String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(text));
    }

    static String pref(String key) {
        return RuntimeEnvironment.getApplication().getSharedPreferences("lanvavik", Context.MODE_PRIVATE).getString(key, "");
    }

    @Test
    public void kotlinLoginFromTheMePageChecksFieldsShowsPasswordAndRemembers() {
        MainActivity main = open(MainActivity.class, new Intent());
        while (shadowOf(main).getNextStartedActivity() != null) {
            // drops the permission request
        }
        main.showMeTab();
        AppRun.runUntil(() -> false, 300);
        click(main, R.id.head);
        LoginActivity login = next(main, LoginActivity.class);

        click(login, R.id.btn_login);
        toast("账号或密码为空");
        type(login, R.id.et_user, "demo");
        type(login, R.id.et_pass, "wrong1");
        click(login, R.id.btn_login);
        toast("账号或密码错误");

        click(login, R.id.showpass);
        click(login, R.id.showpass);
        EditText pass = login.findViewById(R.id.et_pass);
        assertTrue(pass.getTransformationMethod() instanceof HideReturnsTransformationMethod);

        type(login, R.id.et_pass, "123456");
        ((android.widget.CheckBox) login.findViewById(R.id.login_check)).setChecked(true);
        click(login, R.id.btn_login);
        assertTrue(AppRun.runUntil(login::isFinishing, 8_000));
        assertEquals("10001", UserSession.INSTANCE.getUid());
        // one store: the Java screens read the same login
        assertEquals("10001", pref("5"));
        assertEquals("demo", pref("3"));
        assertEquals("123456", pref("4"));
    }

    @Test
    public void javaLoginFromTheProductPage() {
        ProductActivity product = open(ProductActivity.class, new Intent().putExtra("id", "301"));
        AppRun.runUntil(() -> ((TextView) product.findViewById(R.id.product_name)).length() > 0, 8_000);
        click(product, R.id.product_select);
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.carts_plus).performClick();
        popup.findViewById(R.id.pop_buy).performClick();
        click(product, R.id.product_get);
        lanvavik.bjkyzh.combo.activity.LoginActivity login = next(product, lanvavik.bjkyzh.combo.activity.LoginActivity.class);

        click(login, R.id.btn_login);
        toast("账号或密码为空");
        type(login, R.id.et_user, "seller");
        type(login, R.id.et_pass, "654321");
        click(login, R.id.btn_login);
        toast("账号或密码错误");
        type(login, R.id.et_pass, "123456");
        click(login, R.id.btn_login);
        toast("登录成功");
        Intent home = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // the Kotlin side sees the Java login
        assertTrue(LoginChecker.isLoggedIn());
        assertEquals("10002", UserSession.INSTANCE.getUid());
    }

    @Test
    public void guestButtonsOfBothScreensMakeAnAccountAndStartLogsIn() {
        LoginActivity login = open(LoginActivity.class, new Intent());
        click(login, R.id.guestlogin);
        AppRun.runUntil(() -> ShadowDialog.getLatestDialog() != null, 8_000);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        String account = ((TextView) dialog.findViewById(R.id.login_account)).getText().toString();
        assertTrue(account, account.matches("账号: guest\\d{6}"));
        assertTrue(((TextView) dialog.findViewById(R.id.passowrd)).getText().toString().matches("密码: \\d{6}"));
        dialog.findViewById(R.id.guest_start).performClick();
        assertTrue(AppRun.runUntil(login::isFinishing, 8_000));
        assertTrue(LoginChecker.isLoggedIn());

        UserSession.INSTANCE.setToken("");
        lanvavik.bjkyzh.combo.activity.LoginActivity java = open(lanvavik.bjkyzh.combo.activity.LoginActivity.class, new Intent());
        click(java, R.id.guest);
        AppRun.runUntil(() -> ShadowDialog.getLatestDialog() != dialog, 8_000);
        AlertDialog second = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(account, ((TextView) second.findViewById(R.id.name)).getText().toString());
        second.findViewById(R.id.guest_start).performClick();
        toast("登录成功");
        assertTrue(LoginChecker.isLoggedIn());
    }

    @Test
    public void registerByPhoneWithItsCodeAndByUserName() {
        RegisterActivity reg = open(RegisterActivity.class, new Intent());
        type(reg, R.id.username, "1390000");
        click(reg, R.id.btn_success);
        toast("手机号码格式错误");
        type(reg, R.id.username, "13900000009");
        click(reg, R.id.btn_success);
        toast("验证码不能为空！");
        click(reg, R.id.btn_yzm);
        TextView button = reg.findViewById(R.id.btn_yzm);
        AppRun.runUntil(() -> button.getText().toString().endsWith("秒后可重新发送"), 8_000);
        assertFalse(button.isClickable());
        type(reg, R.id.reg_code, codeFor("13900000009"));
        type(reg, R.id.password2, "abc123");
        click(reg, R.id.btn_success);
        AppRun.runUntil(reg::isFinishing, 8_000);
        assertEquals(MainActivity.class.getName(), AppRun.startedScreen(reg));
        assertTrue(LoginChecker.isLoggedIn());
        String phoneUser = UserSession.INSTANCE.getUid();

        AccountRgActivity byName = open(AccountRgActivity.class, new Intent());
        type(byName, R.id.username, "newplayer");
        type(byName, R.id.password, "abc123");
        type(byName, R.id.repassword, "abc124");
        click(byName, R.id.commit);
        toast("两次输入密码不一致");
        type(byName, R.id.username, "demo");
        type(byName, R.id.repassword, "abc123");
        click(byName, R.id.commit);
        toast("用户名已存在");
        type(byName, R.id.username, "newplayer");
        click(byName, R.id.commit);
        AppRun.runUntil(byName::isFinishing, 8_000);
        assertEquals(MainActivity.class.getName(), AppRun.startedScreen(byName));
        assertFalse(phoneUser.equals(UserSession.INSTANCE.getUid()));
        assertFalse(UserSession.INSTANCE.getUid().isEmpty());
    }

    @Test
    public void retrievePasswordThenLogInWithIt() {
        lanvavik.bjkyzh.combo.activity.LoginActivity login = open(lanvavik.bjkyzh.combo.activity.LoginActivity.class, new Intent());
        click(login, R.id.tv_wjmm);
        RetrievePwActivity rp = next(login, RetrievePwActivity.class);
        click(rp, R.id.retrieve_pw_next);
        toast("请输入用户名");
        type(rp, R.id.retrieve_pw_1_et, "demo");
        click(rp, R.id.retrieve_pw_next);
        type(rp, R.id.retrieve_pw_2_code_et, "123456");
        click(rp, R.id.retrieve_pw_next);
        toast("验证码未发送成功，请重新获取");
        type(rp, R.id.retrieve_pw_2_phone_et, "13800000002");
        click(rp, R.id.retrieve_pw_2_getcode);
        toast("手机号与账号绑定的手机号不一致");
        type(rp, R.id.retrieve_pw_2_phone_et, "13800000001");
        click(rp, R.id.retrieve_pw_2_getcode);
        toastStarting("验证码已发送");
        type(rp, R.id.retrieve_pw_2_code_et, codeFor("13800000001"));
        click(rp, R.id.retrieve_pw_next);
        assertEquals(View.VISIBLE, rp.findViewById(R.id.retrieve_pw_3).getVisibility());
        type(rp, R.id.retrieve_pw_3_newpw_et, "newpass1");
        type(rp, R.id.retrieve_pw_3_vepw_et, "newpass2");
        click(rp, R.id.retrieve_pw_next);
        toast("两次密码不一致");
        type(rp, R.id.retrieve_pw_3_vepw_et, "newpass1");
        click(rp, R.id.retrieve_pw_next);
        toast("密码重置成功,请使用新密码登录");
        assertTrue(rp.isFinishing());

        type(login, R.id.et_user, "demo");
        type(login, R.id.et_pass, "newpass1");
        click(login, R.id.btn_login);
        toast("登录成功");
        assertEquals("10001", UserSession.INSTANCE.getUid());
    }

    @Test
    public void changePasswordChecksLengthRepeatAndSameAsOld() {
        UserSession.INSTANCE.setUid("10001");
        ModifPasswordActivity change = open(ModifPasswordActivity.class, new Intent());
        String[][] cases = {
                {"12345", "abcdef", "abcdef", "旧密码不能小于6位"},
                {"123456", "abcde", "abcde", "新密码不能小于6位"},
                {"123456", "abcdef", "abcdeg", "两次输入密码不一致"},
                {"123456", "123456", "123456", "新旧密码不能相同"},
                {"654321", "abcdef", "abcdef", "原密码错误"},
                {"123456", "abcdef", "abcdef", "密码修改成功"},
        };
        for (String[] c : cases) {
            type(change, R.id.old_pw, c[0]);
            type(change, R.id.new_pw, c[1]);
            type(change, R.id.repw, c[2]);
            click(change, R.id.commit);
            toast(c[3]);
        }
        assertTrue(change.isFinishing());
        assertEquals("abcdef", UserSession.INSTANCE.getMobileDataSettings().savedPassword());
    }
}
