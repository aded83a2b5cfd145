/*
 * Contract for logging in with name, password and a remember-password flag, reporting through a
 * listener.
 */
package lanvavik.bjkyzh.combo.callback;

import android.app.Activity;

import lanvavik.bjkyzh.combo.listener.LoginListener;

public interface LoginRequester {
    void login(Activity activity, String name, String pass, boolean rememberPassword, LoginListener listener);
}
