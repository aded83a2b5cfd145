/*
 * Login screen: it pre-fills the account and password fields from the "lanvavik" SharedPreferences
 * file, checks that both are non-empty, and passes them to LoginApi together with the checkbox
 * state. On success it opens MainActivity and finishes itself. onCreate must bind the views
 * through ButterKnife before setupListeners runs, because the pre-fill and every listener touch
 * bound fields. Guest login goes through UserImpl with a GuestLoginCallback. createGuestDialog
 * builds a view that shows a pair of credentials, and its start button runs the same doLogin path.
 */
package lanvavik.bjkyzh.combo.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gushenge.atools.util.AView;

import lanvavik.bjkyzh.combo.R;
import lanvavik.bjkyzh.combo.api.LoginApi;
import lanvavik.bjkyzh.combo.kotlin.MyApplication;
import lanvavik.bjkyzh.combo.kotlin.activities.AccountRgActivity;
import lanvavik.bjkyzh.combo.kotlin.activities.BaseActivity;
import lanvavik.bjkyzh.combo.kotlin.activities.MainActivity;
import lanvavik.bjkyzh.combo.kotlin.activities.RegisterActivity;
import lanvavik.bjkyzh.combo.kotlin.utils.DialogHelper;
import lanvavik.bjkyzh.combo.kotlin.utils.LoginChecker;
import lanvavik.bjkyzh.combo.kotlin.impls.UserImpl;
import lanvavik.bjkyzh.combo.listener.LoginListener;

import org.jetbrains.anko.ToastsKt;

public class LoginActivity extends BaseActivity {
    @BindView(R.id.et_user)
    EditText etUser;
    @BindView(R.id.et_pass)
    EditText etPass;
    @BindView(R.id.login_check)
    CheckBox loginCheck;
    @BindView(R.id.tv_wjmm)
    TextView tvWjmm;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.tv_reg_user)
    TextView tvRegUser;
    @BindView(R.id.tv_reg_phone)
    TextView tvRegPhone;
    @BindView(R.id.line1)
    TextView line1;
    @BindView(R.id.line2)
    TextView line2;
    @BindView(R.id.guest)
    TextView guest;
    @BindView(R.id.titlebar)
    RelativeLayout titlebar;
    @BindView(R.id.close)
    LinearLayout close;
    @BindView(R.id.showpass)
    ImageView showpass;
    /**
     * Set to this in onCreate and used as the Context inside lambdas and the anonymous
     * LoginListener. It is null until onCreate runs.
     */
    LoginActivity activity;
    /**
     * The start button in createGuestDialog dismisses this dialog, so it must hold the dialog
     * showing that view before the button is tapped.
     */
    AlertDialog dialog;
    public SharedPreferences prefs;
    /**
     * Hold the trimmed values read on the latest login click.
     */
    private String user, pass;
    /**
     * Only its parity is read. Starting at 0 means the first tap reveals the password.
     */
    private int showPassCount = 0;

    private void setupListeners() {
        // Pads the title bar's top by the status bar height so its content starts below the status
        // bar.
        DialogHelper.INSTANCE.setPadding(titlebar, 0, DialogHelper.INSTANCE.getStatusBarHeight(this), 0, 0);
        prefs = MyApplication.Companion.getInstance().getSharedPreferences("lanvavik", Context.MODE_PRIVATE);
        // Pre-fills both fields from keys "3" and "4". A missing key yields empty text.
        etUser.setText(prefs.getString("3", ""));
        etPass.setText(prefs.getString("4", ""));

        btnLogin.setOnClickListener(v -> {
            // Trimming makes whitespace-only input count as empty. For example, "  " becomes "",
            // so the toast shows and no request is sent.
            user = etUser.getText().toString().trim();
            pass = etPass.getText().toString().trim();
            if ("".equals(user) || "".equals(pass)) {
                ToastsKt.toast(activity, "账号或密码为空");
            } else {
                // The checkbox decides the rememberPassword argument passed to LoginApi.
                if (loginCheck.isChecked()) {
                    doLogin(user, pass, true);
                } else {
                    doLogin(user, pass, false);
                }
            }


        });
        tvRegUser.setOnClickListener(v -> startActivity(new Intent(activity, AccountRgActivity.class)));
        tvRegPhone.setOnClickListener(v -> startActivity(new Intent(activity, RegisterActivity.class)));

        tvWjmm.setOnClickListener(v -> startActivity(new Intent(activity, RetrievePwActivity.class)));
        // The phone-registration link and its divider line1 are shown only when
        // LoginChecker.isRegisterEnabled returns true.
        if (LoginChecker.isRegisterEnabled(this)) {
            tvRegPhone.setVisibility(View.VISIBLE);
            line1.setVisibility(View.VISIBLE);
        } else {
            tvRegPhone.setVisibility(View.GONE);
            line1.setVisibility(View.GONE);
        }
        guest.setOnClickListener(v -> {
            // The callback receives this activity so it can act on it once the guest request
            // returns.
            UserImpl.INSTANCE.guestLogin(new GuestLoginCallback(this));
        });
        close.setOnClickListener(v -> {
            finish();
        });
        // Odd click count shows the password, even count hides it
        showpass.setOnClickListener(view -> {
            if (showPassCount % 2 == 0) {
                etPass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                showpass.setImageDrawable(getResources().getDrawable(R.drawable.show_pw));
                showPassCount++;
            } else {
                etPass.setTransformationMethod(PasswordTransformationMethod.getInstance());
                showpass.setImageDrawable(getResources().getDrawable(R.drawable.show_pw_no));
                showPassCount++;
            }
        });
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.act_login);
        ButterKnife.bind(this);
        AView.Companion.setStatusBar(this, false);
        setupListeners();
    }

    /**
     * Sends the credentials through LoginApi.login. The success callback shows a toast, starts
     * MainActivity and finishes this screen; LoginError takes no action here.
     */
    void doLogin(String user, String pass, boolean rememberPassword) {
        new LoginApi().login(activity, user, pass, rememberPassword, new LoginListener() {
            @Override
            public void LoginSuccess(String message) {
                ToastsKt.toast(activity, "登录成功");
                Intent intent = new Intent(activity, MainActivity.class);
                // With FLAG_ACTIVITY_CLEAR_TOP, if MainActivity is already in the task, the
                // activities above it are removed. finish() then removes this login screen too.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }

            @Override
            public void LoginError(String message) {
                // 登录失败
            }
        });
    }


    /**
     * Inflates guest_dialog and labels it with the given account and password. The start button
     * logs in with exactly those values and uses the checkbox state at the moment of the tap for
     * rememberPassword.
     */
    final View createGuestDialog(String user, String pass) {
        View view = View.inflate(activity, R.layout.guest_dialog, null);
        TextView nameView = view.findViewById(R.id.name);
        TextView passView = view.findViewById(R.id.passowrd);
        TextView start = view.findViewById(R.id.guest_start);
        nameView.setText("账号: " + user);
        passView.setText("密码: " + pass);
        start.setOnClickListener(v -> {

            doLogin(user, pass, loginCheck.isChecked());
            dialog.dismiss();
        });
        return view;
    }


}
