/*
 * Reacts to the guest-login result for LoginActivity. When the reply carries data, it builds a
 * dialog from the guest user name and password through the activity's createGuestDialog and shows
 * it. With no data, or on error, it shows a toast instead.
 */
package lanvavik.bjkyzh.combo.activity;

import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import lanvavik.bjkyzh.combo.R;
import lanvavik.bjkyzh.combo.kotlin.beans.GuestLogin;

/**
 * Shows the guest account's name and password in a dialog; its start button logs in with them.
 */
class GuestLoginCallback implements lanvavik.bjkyzh.combo.kotlin.callbacks.GuestLoginCallback {
    private final LoginActivity activity;

    GuestLoginCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGuestLogin(GuestLogin guestLogin) {
        if (guestLogin.getData() != null) {
            // The dialog is stored in the activity's dialog field, where other activity code can
            // reach it. setCancelable(false) keeps back presses and outside taps from closing it.
            activity.dialog = new AlertDialog.Builder(activity, R.style.guestDialog)
                    .setView(activity.createGuestDialog(guestLogin.getData().getUser_name(), guestLogin.getData().getPasswd()))
                    .setCancelable(false)
                    .create();
            activity.dialog.show();
        } else {
            Toast.makeText(activity, "登录失败,请稍后重试", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void error(String error) {
        Toast.makeText(activity, error, Toast.LENGTH_SHORT).show();
    }
}
