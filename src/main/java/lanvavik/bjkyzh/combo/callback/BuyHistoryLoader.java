/*
 * Contract for loading a uid's buy history and reporting it to a listener.
 */
package lanvavik.bjkyzh.combo.callback;

import android.app.Activity;

import lanvavik.bjkyzh.combo.listener.BuyHistoryListener;

public interface BuyHistoryLoader {
    void loadBuyHistory(Activity activity, String uid, BuyHistoryListener listener);
}
