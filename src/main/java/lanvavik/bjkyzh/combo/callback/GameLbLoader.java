/*
 * Contract that loads data for a given id and hands it to a listener.
 */
package lanvavik.bjkyzh.combo.callback;

import android.app.Activity;

import lanvavik.bjkyzh.combo.listener.GameLBDataListener;

public interface GameLbLoader {
    void loadGameLbData(Activity activity, String id, GameLBDataListener listener);
}
