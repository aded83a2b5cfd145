/*
 * Walks the user through a three-step password reset: username, then phone plus SMS code, then a
 * new password entered twice. The single next button decides the current step from which of the
 * three panels is visible, validates that step's input, and either switches panels or, on the last
 * step, posts the reset. Field values from earlier steps are kept in fields and reused later:
 * userName goes with the code request, and verifyCode goes with the final reset together with
 * userId and sessionId. A countdown timer class controls the get-code label between sends.
 */
package lanvavik.bjkyzh.combo.activity;

import lanvavik.bjkyzh.combo.config.ApiUrls;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zhy.http.okhttp.OkHttpUtils;

import lanvavik.bjkyzh.combo.R;
import lanvavik.bjkyzh.combo.kotlin.activities.BaseActivity;

public class RetrievePwActivity extends BaseActivity {
    @BindView(R.id.retrieve_pw_next)
    Button next;
    @BindView(R.id.retrieve_pw_1)
    LinearLayout rp1;
    @BindView(R.id.retrieve_pw_2)
    LinearLayout rp2;
    @BindView(R.id.retrieve_pw_3)
    LinearLayout rp3;
    @BindView(R.id.retrieve_pw_1_et)
    EditText rp1Et;
    @BindView(R.id.retrieve_pw_2_code_et)
    EditText rp2CodeEt;
    @BindView(R.id.retrieve_pw_2_phone_et)
    EditText rp2PhoneEt;
    @BindView(R.id.retrieve_pw_3_newpw_et)
    EditText rp3NewEt;
    @BindView(R.id.retrieve_pw_3_vepw_et)
    EditText rp3VeEt;
    @BindView(R.id.retrieve_pw_2_getcode)
    TextView rp2GetCode;
    @BindView(R.id.retrieve_pw_3_iv)
    ImageView rp3Iv;
    @BindView(R.id.retrieve_pw_3_tv)
    TextView rp3Tv;
    @BindView(R.id.retrieve_pw_2_iv)
    ImageView rp2Iv;
    @BindView(R.id.retrieve_pw_2_tv)
    TextView rp2Tv;
    @BindView(R.id.retrieve_pw_1_iv)
    ImageView rp1Iv;
    @BindView(R.id.retrieve_pw_1_tv)
    TextView rp1Tv;

    @BindView(R.id.title_root)
    ConstraintLayout root;


    @BindView(R.id.title_close)
    ImageView titleClose;

    @BindView(R.id.title_tv)
    TextView titleTv;


    /**
     * Created in onCreate with a 60-second span and one-second ticks.
     */
    CodeCountDownTimer countDownTimer;
    /**
     * Sent as "sessionid", and userId as "uid", in the final reset request. These fields are
     * package-private and nothing in this class assigns them.
     */
    String sessionId;
    String userId;
    private String userName;
    private String phone;
    private String verifyCode;
    /**
     * Starts false. Step two will not advance until it is true, whatever code has been typed.
     */
    boolean codeSent = false;

    private void setupListeners() {
        titleClose.setOnClickListener(view -> {
            finish();
        });
        titleTv.setText("重置密码");

        // Uses userName from step one as "petname", so the code request depends on that step
        // having passed.
        rp2GetCode.setOnClickListener((view) -> {
            phone = rp2PhoneEt.getText().toString().trim();
            OkHttpUtils.post().url(ApiUrls.reCodeUrl).addParams("phone", phone)
                    .addParams("petname", userName)
                    .build().execute(new RetrievePwCodeCallback(this));
        });
        next.setOnClickListener(v -> {//下一步点击事件
            // The visible panel is the step state: at most one of the three is shown at a time by
            // this handler.
            if (rp1.getVisibility() == View.VISIBLE) {//第一布的下一步
                userName = rp1Et.getText().toString().trim();
                if ("".equals(userName))
                    Toast.makeText(this, "请输入用户名", Toast.LENGTH_SHORT).show();
                else {
                    rp1.setVisibility(View.GONE);
                    rp2.setVisibility(View.VISIBLE);
                    // Swaps the step indicators, dimming the finished step and highlighting the
                    // next one.
                    rp1Iv.setImageDrawable(getResources().getDrawable(R.drawable.retrieve_pw_1));
                    rp1Tv.setTextColor(getResources().getColor(R.color.colorPrimary_no));
                    rp2Iv.setImageDrawable(getResources().getDrawable(R.drawable.retrieve_pw_2_choose));
                    rp2Tv.setTextColor(getResources().getColor(R.color.colorPrimary));
                    rp2PhoneEt.setFocusableInTouchMode(true);
                    rp2PhoneEt.setFocusable(true);

                    // Moves the cursor into the phone field, which is made focusable first so
                    // requestFocus can take effect.
                    rp2PhoneEt.requestFocus();
                }
            } else if (rp2.getVisibility() == View.VISIBLE) {//第二布的下一步
                verifyCode = rp2CodeEt.getText().toString().trim();
                if ("".equals(verifyCode))
                    Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
                else if (!codeSent)
                    Toast.makeText(this, "验证码未发送成功，请重新获取", Toast.LENGTH_SHORT).show();
                else {
                    rp2.setVisibility(View.GONE);
                    rp3.setVisibility(View.VISIBLE);
                    rp2Iv.setImageDrawable(getResources().getDrawable(R.drawable.retrieve_pw_2));
                    rp2Tv.setTextColor(getResources().getColor(R.color.colorPrimary_no));
                    rp3Iv.setImageDrawable(getResources().getDrawable(R.drawable.retireve_pw_3_choose));
                    rp3Tv.setTextColor(getResources().getColor(R.color.colorPrimary));
                    // Relabels the button for the last step, where the next press submits instead
                    // of advancing.
                    next.setText("完成");
                }
            } else if (rp3.getVisibility() == View.VISIBLE) {//第三布的下一步=提交
                String newPassword = rp3NewEt.getText().toString().trim();
                String reNewPassword = rp3VeEt.getText().toString().trim();

                // The checks run in order, so an empty password reports "empty" rather than "too
                // short". Six characters after trimming is the minimum accepted.
                if (newPassword.length() == 0) {
                    Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
                } else if (newPassword.length() < 6) {
                    Toast.makeText(this, "密码不能小于6位", Toast.LENGTH_SHORT).show();
                } else if (!reNewPassword.equals(newPassword)) {
                    Toast.makeText(this, "两次密码不一致", Toast.LENGTH_SHORT).show();
                } else {
                    OkHttpUtils.post().url(ApiUrls.rePasswdUrl).addParams("uid", userId)
                            .addParams("passwd", newPassword).addParams("code", verifyCode)
                            .addParams("sessionid",sessionId)
                            .build().execute(new RetrievePwResetCallback(this));
                }
            }
        });
        // When the confirm field gains focus, it sends focus back to the new-password field if
        // that field is empty or shorter than six characters.
        rp3VeEt.setOnFocusChangeListener((v, hasFocus) -> {
            if(hasFocus){
                String newPassword = rp3NewEt.getText().toString().trim();
                if (newPassword.length() == 0){
                    Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
                    focusEditText(rp3NewEt);
                }else if(rp3NewEt.length() < 6){
                    Toast.makeText(this, "密码不能小于6位", Toast.LENGTH_SHORT).show();
                    focusEditText(rp3NewEt);
                }
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_retrievepw);
        ButterKnife.bind(this);
        countDownTimer = new CodeCountDownTimer(60 * 1000, 1000);
        setupListeners();
    }

    /**
     * Makes the field focusable, focuses it and asks the input method to show the keyboard for it.
     */
    public void focusEditText(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }

    /**
     * Manages the get-code label. While counting it is not clickable and shows the remaining
     * seconds; on finish it becomes clickable again.
     */
    class CodeCountDownTimer extends CountDownTimer {
        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            rp2GetCode.setText("重新获取验证码");
            rp2GetCode.setClickable(true);
            rp2GetCode.setTextColor(getResources().getColor(R.color.colorPrimary));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            rp2GetCode.setClickable(false);
            // Whole seconds are truncated: 42,500 ms left shows as "42".
            rp2GetCode.setText(millisUntilFinished / 1000 + " 秒后可重新发送");
            rp2GetCode.setTextColor(getResources().getColor(R.color.colorPrimary_no));
        }
    }
}
