/*
 * Drives the app's account screens under Robolectric against a fresh backend for each test,
 * covering the Java and Kotlin login screens, guest accounts, both ways of registering, password
 * retrieval and password change. Each screen is opened from the intent the previous one started,
 * so extras and order match a real run. Input is typed and clicked directly, and each check waits
 * until the expected toast text appears. Verification codes are read back from what the backend
 * prints, which a System.out tee installed once per JVM collects into LOG. The session
 * (UserSession) and the "lanvavik" preferences are the state that the screens share.
 */
package lanvavik.bjkyzh.combo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.method.HideReturnsTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import lanvavik.bjkyzh.combo.activity.*;
import lanvavik.bjkyzh.combo.backend.Backend;
import lanvavik.bjkyzh.combo.kotlin.activities.*;
import lanvavik.bjkyzh.combo.kotlin.activities.LoginActivity;
import lanvavik.bjkyzh.combo.kotlin.config.UserSession;
import lanvavik.bjkyzh.combo.kotlin.utils.LoginChecker;
import org.junit.Rule;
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

    /**
     * The explicit import makes the simple name LoginActivity mean the Kotlin screen, so the Java
     * screen of the same name is reached through its full name here.
     */
    static final Class<lanvavik.bjkyzh.combo.activity.LoginActivity> JAVA_LOGIN = lanvavik.bjkyzh.combo.activity.LoginActivity.class;
    /**
     * Holds everything printed to System.out since the tee was installed, for every test in the
     * JVM. It is never cleared, so codeFor has to pick the latest match.
     */
    static final StringBuffer LOG = new StringBuffer();
    private static PrintStream tee;
    @Rule
    public final AppRun.BackendRule backend = new AppRun.BackendRule(AccountJobsTest::startBackend);

    /** A fresh backend (AppRun.startBackend); what it prints is kept for codeFor. */
    static Backend startBackend() {
        // Installing the tee again on top of itself would write every byte into LOG twice.
        if (System.out != tee) {
            PrintStream console = System.out;
            // Each byte goes to the previous console and is appended to LOG as one char. Only
            // single-byte text such as digits and ASCII targets therefore matches as written.
            tee = new PrintStream(new OutputStream() {
                @Override
                public void write(int b) {
                    console.write(b);
                    LOG.append((char) b);
                }
            }, true);
            System.setOut(tee);
        }
        return AppRun.startBackend();
    }

    /** Runs the main looper and its clock until the condition holds (at most 8 s). */
    static boolean until(BooleanSupplier condition) {
        // Returns false on timeout rather than failing, so callers that ignore the result depend
        // on the asserts that follow.
        return AppRun.await(condition, 8_000);
    }

    /**
     * Keeps the last code printed for the target, or null if none was printed. For example, if LOG
     * holds "code 1111 for 139…" and later "code 2222 for 139…", the result is "2222".
     */
    static String codeFor(String target) {
        String code = null;
        Matcher m = Pattern.compile("\\[backend\\] code (\\d+) for " + Pattern.quote(target)).matcher(LOG);
        while (m.find()) code = m.group(1);
        return code;
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Takes and removes the next intent the screen started, checks that it names the expected
     * class, and opens that class with the same intent.
     */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(type, intent);
    }

    /** The product page's popup (quantity, address). */
    static View popup(ProductActivity product) {
        // Waits for the product's reply to fill the page before pressing select.
        until(() -> ((TextView) product.findViewById(R.id.product_name)).length() > 0);
        click(product, R.id.product_select);
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    static MainActivity mePage() {
        MainActivity main = open(MainActivity.class, new Intent());
        // getNextStartedActivity removes each intent, so this empty loop drains the queue.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // drops the permission screen
        }
        main.showMeTab();
        until(() -> main.findViewById(R.id.recyclerView) != null);
        return main;
    }

    /**
     * fields alternates a view id with its text, e.g. (R.id.et_user, "demo", R.id.et_pass, "x")
     * sets two fields. An odd count throws.
     */
    static void type(Activity a, Object... fields) {
        for (int i = 0; i < fields.length; i += 2) ((EditText) a.findViewById((Integer) fields[i])).setText((String) fields[i + 1]);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    static void toast(String text) {
        // String.valueOf turns a missing toast into "null". Only the start of the toast is
        // compared, so "登录成功…" satisfies "登录成功".
        until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(text));
        assertEquals(text, String.valueOf(ShadowToast.getTextOfLatestToast()).substring(0, text.length()));
    }

    static void clickToast(Activity a, int id, String text) {
        click(a, id);
        toast(text);
    }

    static String pref(String key) {
        // A missing key reads as "".
        return RuntimeEnvironment.getApplication().getSharedPreferences("lanvavik", Context.MODE_PRIVATE).getString(key, "");
    }

    @Test
    public void kotlinLoginFromTheMePageChecksFieldsShowsPasswordAndRemembers() {
        MainActivity main = mePage();
        click(main, R.id.head);
        LoginActivity login = next(main, LoginActivity.class);
        clickToast(login, R.id.btn_login, "账号或密码为空");
        type(login, R.id.et_user, "demo", R.id.et_pass, "wrong1");
        clickToast(login, R.id.btn_login, "账号或密码错误");
        // Two clicks on showpass must leave the password field showing its text.
        click(login, R.id.showpass);
        click(login, R.id.showpass);
        assertTrue(((EditText) login.findViewById(R.id.et_pass)).getTransformationMethod() instanceof HideReturnsTransformationMethod);

        type(login, R.id.et_pass, "123456");
        ((CheckBox) login.findViewById(R.id.login_check)).setChecked(true);
        click(login, R.id.btn_login);
        assertTrue(until(login::isFinishing));
        // one store: the Java screens read the same login
        assertEquals("10001", pref("5"));
        // The values are concatenated so a single equals checks the user name and the password
        // together.
        assertEquals("demo" + "123456", pref("3") + pref("4"));
    }

    @Test
    public void javaLoginFromTheProductPage() {
        ProductActivity product = open(ProductActivity.class, new Intent().putExtra("id", "301"));
        View popup = popup(product);
        assertEquals("请登录后选择地址", ((TextView) popup.findViewById(R.id.product_address)).getText().toString());
        // Pressing buy without a login leads to product_get opening the Java login screen.
        popup.findViewById(R.id.carts_plus).performClick();
        popup.findViewById(R.id.pop_buy).performClick();
        click(product, R.id.product_get);
        Activity login = next(product, JAVA_LOGIN);

        clickToast(login, R.id.btn_login, "账号或密码为空");
        type(login, R.id.et_user, "seller", R.id.et_pass, "654321");
        clickToast(login, R.id.btn_login, "账号或密码错误");
        type(login, R.id.et_pass, "123456");
        clickToast(login, R.id.btn_login, "登录成功");
        // A successful Java login starts MainActivity.
        assertEquals(MainActivity.class.getName(), AppRun.startedScreen(login));
        // the Kotlin side sees the Java login
        assertEquals("10002", UserSession.INSTANCE.getUid());
    }

    static String dialogText(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    @Test
    public void guestButtonsOfBothScreensMakeAnAccountAndStartLogsIn() {
        LoginActivity login = open(LoginActivity.class, new Intent());
        // The Kotlin guest dialog must show "guest" plus six digits and a numeric password.
        click(login, R.id.guestlogin);
        until(() -> ShadowDialog.getLatestDialog() != null);
        String account = dialogText(R.id.login_account);
        assertTrue(account, account.matches("账号: guest\\d{6}"));
        assertTrue(dialogText(R.id.passowrd).matches("密码: \\d+"));
        ShadowDialog.getLatestDialog().findViewById(R.id.guest_start).performClick();
        assertTrue(until(LoginChecker::isLoggedIn));

        // The uid is cleared so the Java screen starts logged out. The dialog shadow is reset so
        // the wait below sees the new dialog, not the old one.
        UserSession.INSTANCE.setUid("");
        ShadowDialog.reset();
        Activity java = open(JAVA_LOGIN, new Intent());
        click(java, R.id.guest);
        until(() -> ShadowDialog.getLatestDialog() != null);
        // The Java dialog must show the same guest account text, label included.
        assertEquals(account, dialogText(R.id.name));
        ShadowDialog.getLatestDialog().findViewById(R.id.guest_start).performClick();
        toast("登录成功");
    }

    @Test
    public void registerByPhoneWithItsCodeAndByUserName() {
        LoginActivity login = open(LoginActivity.class, new Intent());
        click(login, R.id.tv_reg_phone);
        RegisterActivity reg = next(login, RegisterActivity.class);
        // A seven-digit number fails the format check, and the eleven-digit one then fails only on
        // the empty code.
        type(reg, R.id.username, "1390000");
        clickToast(reg, R.id.btn_success, "手机号码格式错误");
        type(reg, R.id.username, "13900000009");
        clickToast(reg, R.id.btn_success, "验证码不能为空！");
        click(reg, R.id.btn_yzm);
        TextView button = reg.findViewById(R.id.btn_yzm);
        // A running countdown shows as the resend text on the button while the button is not
        // clickable. until advances the clock for this.
        assertTrue(until(() -> button.getText().toString().endsWith("秒后可重新发送") && !button.isClickable()));
        type(reg, R.id.reg_code, codeFor("13900000009"), R.id.password2, "abc123");
        click(reg, R.id.btn_success);
        until(reg::isFinishing);
        assertEquals(MainActivity.class.getName(), AppRun.startedScreen(reg));
        String phoneUser = UserSession.INSTANCE.getUid();

        // The Kotlin login screen is still open, so it starts the second registration.
        click(login, R.id.tv_reg_user);
        AccountRgActivity byName = next(login, AccountRgActivity.class);
        // The repeat differs first; then "demo" is taken; then "newplayer" succeeds.
        type(byName, R.id.username, "demo", R.id.password, "abc123", R.id.repassword, "abc124");
        clickToast(byName, R.id.commit, "两次输入密码不一致");
        type(byName, R.id.repassword, "abc123");
        clickToast(byName, R.id.commit, "用户名已存在");
        type(byName, R.id.username, "newplayer");
        click(byName, R.id.commit);
        until(byName::isFinishing);
        assertEquals(MainActivity.class.getName(), AppRun.startedScreen(byName));
        // Both registrations must leave a non-empty uid, and the two must differ.
        assertFalse(phoneUser.isEmpty() || UserSession.INSTANCE.getUid().isEmpty() || phoneUser.equals(UserSession.INSTANCE.getUid()));
    }

    @Test
    public void retrievePasswordThenLogInWithIt() {
        Activity login = open(JAVA_LOGIN, new Intent());
        click(login, R.id.tv_wjmm);
        RetrievePwActivity rp = next(login, RetrievePwActivity.class);
        clickToast(rp, R.id.retrieve_pw_next, "请输入用户名");
        type(rp, R.id.retrieve_pw_1_et, "demo");
        click(rp, R.id.retrieve_pw_next);
        type(rp, R.id.retrieve_pw_2_code_et, "123456");
        // A code typed before one was requested is refused.
        clickToast(rp, R.id.retrieve_pw_next, "验证码未发送成功，请重新获取");
        type(rp, R.id.retrieve_pw_2_phone_et, "13800000002");
        // A phone that is not the one bound to "demo" gets no code.
        clickToast(rp, R.id.retrieve_pw_2_getcode, "手机号与账号绑定的手机号不一致");
        type(rp, R.id.retrieve_pw_2_phone_et, "13800000001");
        clickToast(rp, R.id.retrieve_pw_2_getcode, "验证码已发送");
        type(rp, R.id.retrieve_pw_2_code_et, codeFor("13800000001"));
        click(rp, R.id.retrieve_pw_next);
        assertEquals(View.VISIBLE, rp.findViewById(R.id.retrieve_pw_3).getVisibility());
        clickToast(rp, R.id.retrieve_pw_next, "密码不能为空");
        // Passwords are checked for being empty, then length below six, then mismatch.
        type(rp, R.id.retrieve_pw_3_newpw_et, "abc", R.id.retrieve_pw_3_vepw_et, "abc");
        clickToast(rp, R.id.retrieve_pw_next, "密码不能小于6位");
        type(rp, R.id.retrieve_pw_3_newpw_et, "newpass1", R.id.retrieve_pw_3_vepw_et, "newpass2");
        clickToast(rp, R.id.retrieve_pw_next, "两次密码不一致");
        type(rp, R.id.retrieve_pw_3_vepw_et, "newpass1");
        clickToast(rp, R.id.retrieve_pw_next, "密码重置成功,请使用新密码登录");

        // The first Java login screen is still alive and takes the new password.
        type(login, R.id.et_user, "demo", R.id.et_pass, "newpass1");
        clickToast(login, R.id.btn_login, "登录成功");
        assertEquals("10001", UserSession.INSTANCE.getUid());
    }

    @Test
    public void changePasswordChecksLengthRepeatAndSameAsOld() {
        UserSession.INSTANCE.setUid("10001");
        ModifPasswordActivity change = open(ModifPasswordActivity.class, new Intent());
        // Each row is old, new, repeat and the expected toast. Only the last row succeeds, so
        // "123456" is still the old password until then.
        String[][] cases = {
                {"12345", "abcdef", "abcdef", "旧密码不能小于6位"},
                {"123456", "abcdef", "abcdeg", "两次输入密码不一致"},
                {"123456", "123456", "123456", "新旧密码不能相同"},
                {"654321", "abcdef", "abcdef", "原密码错误"},
                {"123456", "abcdef", "abcdef", "密码修改成功"},
        };
        for (String[] c : cases) {
            type(change, R.id.old_pw, c[0], R.id.new_pw, c[1], R.id.repw, c[2]);
            clickToast(change, R.id.commit, c[3]);
        }
        // Checked right after the success toast, without waiting.
        assertTrue(change.isFinishing());
        assertEquals("abcdef", UserSession.INSTANCE.getLocalSettings().savedPassword());
    }
}
