/*
 * Contract for loading gift data for a uid and reporting it to a listener.
 */
package lanvavik.bjkyzh.combo.callback;

import android.app.Activity;

import lanvavik.bjkyzh.combo.listener.MyGiftListener;

public interface MyGiftLoader {
    void loadMyGift(Activity activity, String uid, MyGiftListener listener);
}
