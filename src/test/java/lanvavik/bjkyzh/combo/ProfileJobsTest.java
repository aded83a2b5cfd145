/*
 * Drives the profile, safety, address and me screens through Robolectric against a local backend
 * that the rule starts through AccountJobsTest::startBackend, checking on-screen text and toasts
 * after each step. Screens are opened directly or reached by clicking, and the started intents are
 * followed with helpers statically imported from AccountJobsTest, such as click, next, open,
 * toast, type and until. The static helpers declared here (row, text, waitText, back, find) locate
 * and lay out views so that rows exist before they are read or clicked. The backend keeps the data
 * between steps, so the order of steps inside each test matters. For example, an edited address
 * only shows in the list after back has resumed the list screen.
 */
package lanvavik.bjkyzh.combo;

import static lanvavik.bjkyzh.combo.AccountJobsTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import java.io.FileOutputStream;
import java.time.Duration;
import lanvavik.bjkyzh.combo.activity.*;
import lanvavik.bjkyzh.combo.kotlin.activities.*;
import lanvavik.bjkyzh.combo.kotlin.activities.LoginActivity;
import lanvavik.bjkyzh.combo.kotlin.config.UserSession;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Profile, safety, addresses and the me page, as the demo user (uid 10001) unless said otherwise. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

    /**
     * The rule field must be public for JUnit to apply it. The backend is started through
     * AccountJobsTest.startBackend rather than the rule's default.
     */
    @Rule
    public final AppRun.BackendRule backend = new AppRun.BackendRule(AccountJobsTest::startBackend);

    @Before
    public void setUp() {
        // Every test begins logged in as 10001. A test that wants a guest clears the uid itself,
        // as mePageLoggedOutAndIn does.
        UserSession.INSTANCE.setUid("10001");
    }

    /** The list's row, once it has that many, laid out. */
    static View row(RecyclerView list, int index) {
        // Fails unless the adapter exists and holds more than index items: index 3 needs at least
        // 4 rows.
        assertTrue(until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > index));
        // The width is exactly 1080 and the height spec is 0, which is UNSPECIFIED with size 0, so
        // the list measures at the height it wants. Layout then gives it 4000 pixels, so that
        // lower rows also get child views.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
        list.layout(0, 0, 1080, 4000);
        // getChildAt counts laid-out children, which equals the adapter position only while the
        // list is unscrolled, as it is here.
        return list.getChildAt(index);
    }

    static String text(Object root, int id) {
        // An Activity is searched from its window's decor view and anything else is cast to View.
        // Any other type fails on that cast, and an id that is not found fails on the TextView's
        // getText.
        View view = root instanceof Activity ? ((Activity) root).getWindow().getDecorView() : (View) root;
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static void waitText(Object root, int id, String expected) {
        // The result of until is ignored here. The assertEquals below reports the actual text if
        // the expected text never appeared.
        until(() -> expected.equals(text(root, id)));
        assertEquals(expected, text(root, id));
    }

    /** Back to the screen once its refresh animation is over. */
    static void back(ActivityController<?> screen) {
        // Runs the main looper's tasks due within the next two simulated seconds, so delayed work
        // posted there has finished before the screen resumes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Pause followed by resume gives the activity the callbacks it gets when the user comes
        // back from a screen it opened, so its resume work runs again.
        screen.pause().resume();
    }

    static <T extends View> T find(View view, Class<T> type) {
        // The search is depth-first and preorder, and the root itself counts as a match.
        if (type.isInstance(view)) return type.cast(view);
        // A plain View that is not a ViewGroup fails the loop condition at once and has no
        // children to search.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        // Null when no view of the type exists anywhere below.
        return null;
    }

    @Test
    public void profileNicknameGenderAvatarAndLogOut() throws Exception {
        // mePage comes from AccountJobsTest. Tapping the head area opens the profile data screen.
        MainActivity main = mePage();
        click(main, R.id.head);
        UserDataActivity data = next(main, UserDataActivity.class);
        waitText(data, R.id.pet_name, "演示玩家");
        assertEquals("demo", text(data, R.id.name));

        // The empty name goes first and must be refused with its own toast. Only then is the
        // non-empty name submitted, so the screen ends with the second name.
        for (String name : new String[] {"", "新昵称"}) {
            click(data, R.id.change_name);
            // The latest dialog is the one change_name just opened. Its EditText is found by type
            // among the dialog's views.
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            find(dialog.getWindow().getDecorView(), EditText.class).setText(name);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            toast(name.isEmpty() ? "昵称为空" : "修改成功");
        }
        waitText(data, R.id.pet_name, "新昵称");

        click(data, R.id.gender_select);
        ShadowDialog.getLatestDialog().findViewById(R.id.gender_woman).performClick();
        waitText(data, R.id.gender, "女");

        // avatar: picker, then crop (which writes the file it was given)
        click(data, R.id.change_head);
        Intent pick = shadowOf(data).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // A content Uri is handed back as the picker's result, and the screen must answer with a
        // crop request.
        shadowOf(data).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/1")));
        Intent crop = shadowOf(data).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop intent names its output Uri in EXTRA_OUTPUT. The test writes an 8x8 JPEG at
        // that path itself, in place of a crop app, so the screen has a real file to use.
        try (FileOutputStream out = new FileOutputStream(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The nickname step already showed the same success text, so the toasts are cleared first.
        // After that, the check below can only be met by the avatar result.
        ShadowToast.reset();
        shadowOf(data).receiveResult(crop, Activity.RESULT_OK, new Intent());
        toast("修改成功");

        click(data, R.id.log_out);
        // Logging out starts MainActivity and leaves the preference stored under key "5" empty.
        assertEquals(MainActivity.class.getName(), AppRun.startedScreen(data));
        assertEquals("", pref("5"));
        // A new me page built after logout sends a coin_root click to LoginActivity.
        MainActivity again = mePage();
        click(again, R.id.coin_root);
        assertEquals(LoginActivity.class.getName(), AppRun.startedScreen(again));
    }

    @Test
    public void safetyScoreItemsVerificationBindingAndPasswordEntry() {
        MainActivity me = mePage();
        // Row 3 of the me page's list opens the safety screen. It is built from that intent, and
        // its controller is kept for the resume later on.
        row(me.findViewById(R.id.recyclerView), 3).performClick();
        Intent open = shadowOf(me).getNextStartedActivity();
        ActivityController<SafetyActivity> controller = Robolectric.buildActivity(SafetyActivity.class, open).setup();
        SafetyActivity safety = controller.get();
        RecyclerView list = find(safety.getWindow().getDecorView(), RecyclerView.class);
        // Before any change, row 2 shows as bound and the score in fab is 60.
        assertEquals("已绑定", text(row(list, 2), R.id.status));
        assertEquals("60", text(safety, R.id.fab));

        row(list, 1).performClick();
        next(safety, ModifPasswordActivity.class);
        row(list, 2).performClick();
        toast("暂不支持解绑手机号");

        // Verification is tried three times: first with no name, then with an id number of only 4
        // digits, and last with an 18-character id number.
        row(list, 0).performClick();
        VerifiedActivity verified = next(safety, VerifiedActivity.class);
        clickToast(verified, R.id.commit, "请输入真实姓名");
        type(verified, R.id.realName, "王五", R.id.idCard, "1234");
        clickToast(verified, R.id.commit, "身份证号格式不正确");
        type(verified, R.id.idCard, "11010119900101123X");
        clickToast(verified, R.id.commit, "认证成功");

        row(list, 3).performClick();
        BindPhoneActivity bind = next(safety, BindPhoneActivity.class);
        assertEquals("绑定邮箱", text(bind, R.id.tvTitle));
        clickToast(bind, R.id.getCode, "请输入邮箱");
        type(bind, R.id.account, "demo@mail.example");
        click(bind, R.id.getCode);
        // The getCode button's text switches to the countdown once the code request is under way.
        // The code typed next comes from codeFor for the same email.
        until(() -> text(bind, R.id.getCode).endsWith("秒后可重新发送"));
        type(bind, R.id.code, codeFor("demo@mail.example"));
        clickToast(bind, R.id.commit, "绑定成功");

        // Resuming reloads the safety screen, and with verification and email binding done the
        // score rises from 60 to 100.
        controller.pause().resume();
        waitText(safety, R.id.fab, "100");
        // Rows 0 and 3 now only show toasts, because both items are already done.
        row(list, 0).performClick();
        toast("您已实名");
        row(list, 3).performClick();
        toast("暂不支持解绑邮箱");
    }

    @Test
    public void addressesAddEditDefaultDelete() {
        // The address list is opened from the profile screen. Its controller is kept so that back
        // can resume it.
        UserDataActivity profile = open(UserDataActivity.class, new Intent());
        click(profile, R.id.uaddress);
        Intent open = shadowOf(profile).getNextStartedActivity();
        ActivityController<AddressActivity> controller = Robolectric.buildActivity(AddressActivity.class, open).setup();
        AddressActivity list = controller.get();
        RecyclerView rows = list.findViewById(R.id.recyclerview);
        // The seeded first address is the default one.
        assertEquals("默认地址", text(row(rows, 0), R.id.set_default));

        click(list, R.id.add);
        AddressNewActivity add = next(list, AddressNewActivity.class);
        // A form with empty fields is refused before anything is saved.
        clickToast(add, R.id.commit, "请检查是否有未填的项");
        type(add, R.id.name, "李雷", R.id.phone, "13800000003", R.id.uaddress, "上海市浦东新区世纪大道2号");
        clickToast(add, R.id.commit, "添加成功");

        back(controller);
        // After back, the new address is row 1, after the seeded one.
        assertEquals("李雷", text(row(rows, 1), R.id.consignee));
        // Making row 1 the default moves the label. Row 1 shows the default text and row 0 now
        // offers the set-default action.
        row(rows, 1).findViewById(R.id.set_default).performClick();
        waitText(row(rows, 1), R.id.set_default, "默认地址");
        assertEquals("设为默认", text(row(rows, 0), R.id.set_default));

        row(rows, 1).findViewById(R.id.edit).performClick();
        AddressEditActivity edit = next(list, AddressEditActivity.class);
        assertEquals("李雷", text(edit, R.id.name));
        type(edit, R.id.uaddress, "上海市浦东新区世纪大道8号");
        clickToast(edit, R.id.commit, "修改成功");
        back(controller);
        // The edited address, which is now the default, is read from row 0, so the reloaded list
        // puts the default first.
        waitText(row(rows, 0), R.id.uaddress, "上海市浦东新区世纪大道8号");

        // Row 1 is now the old seeded address. Deleting it leaves one item, the added address, at
        // row 0.
        row(rows, 1).findViewById(R.id.del).performClick();
        toast("删除成功");
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("李雷", text(row(rows, 0), R.id.consignee));
    }

    @Test
    public void orderAndProductScreensPickAnAddress() {
        // The order screen takes uid, product id, count and score as string extras.
        OrderDoneActivity order = open(OrderDoneActivity.class, new Intent().putExtra("uid", "10001")
                .putExtra("pid", "301").putExtra("pnum", "1").putExtra("pscore", "100"));
        clickToast(order, R.id.order_get, "请选择地址");
        click(order, R.id.order_address_select);
        Intent ask = shadowOf(order).getNextStartedActivity();
        // The address screen opened for a result shows its selection title, and a row click
        // finishes it with a result.
        AddressActivity pick = open(AddressActivity.class, ask);
        assertEquals("选择收货地址", text(pick, R.id.tvTitle));
        row(pick.findViewById(R.id.recyclerview), 0).performClick();
        assertTrue(pick.isFinishing());
        // The two activities were built separately, so the picker's result code and intent are
        // handed to the order screen with receiveResult.
        shadowOf(order).receiveResult(ask, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        assertEquals("张三", text(order, R.id.order_name));
        assertEquals("北京市海淀区中关村大街1号", text(order, R.id.order_address));

        ProductActivity product = open(ProductActivity.class, new Intent().putExtra("id", "301"));
        View popup = popup(product);
        // The product popup shows the default address before anything is picked.
        waitText(popup, R.id.product_address, "北京市海淀区中关村大街1号");
        popup.findViewById(R.id.product_address_linear).performClick();
        ask = shadowOf(product).getNextStartedActivity();
        pick = open(AddressActivity.class, ask);
        row(pick.findViewById(R.id.recyclerview), 0).performClick();
        shadowOf(product).receiveResult(ask, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        // Picking row 0 again keeps the same default address.
        assertEquals("北京市海淀区中关村大街1号", text(popup, R.id.product_address));
    }

    @Test
    public void mePageLoggedOutAndIn() {
        UserSession.INSTANCE.setUid("");
        MainActivity out = mePage();
        RecyclerView grid = out.findViewById(R.id.recyclerView);
        // Logged out, the first grid entry is still labelled, but clicking it leads to
        // LoginActivity.
        assertEquals("我的礼包", text(row(grid, 0), R.id.key));
        row(grid, 0).performClick();
        assertEquals(LoginActivity.class.getName(), AppRun.startedScreen(out));

        UserSession.INSTANCE.setUid("10001");
        MainActivity me = mePage();
        waitText(me, R.id.name, "演示玩家");
        // Coin and VIP texts are joined so that both are checked in one assertion.
        assertEquals("100.00" + "VIP1", text(me, R.id.coin) + text(me, R.id.vip_level));
        clickToast(me, R.id.vip_root, "功能暂未开放");
        clickToast(me, R.id.money_root, "余额功能即将上线");
        click(me, R.id.recharge);
        Intent recharge = shadowOf(me).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), recharge.getComponent().getClassName());
        // The recharge page is loaded in BrowserActivity, with the uid carried in the url's query.
        assertTrue(recharge.getStringExtra("url").endsWith("/?ct=h5apppay&uid=10001"));
        RecyclerView nav = me.findViewById(R.id.recyclerView);
        row(nav, 0).performClick();
        Intent gifts = shadowOf(me).getNextStartedActivity();
        assertEquals(GiftActivity.class.getName(), gifts.getComponent().getClassName());
        assertEquals("10001", gifts.getStringExtra("uid"));
        // Row 5 opens nothing and only shows a toast.
        row(nav, 5).performClick();
        toast("功能暂未开放");

        click(me, R.id.coin_root);
        WalletActivity wallet = next(me, WalletActivity.class);
        waitText(wallet, R.id.balance, "100.00");
    }
}
