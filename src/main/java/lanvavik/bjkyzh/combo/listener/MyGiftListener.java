/*
 * Result callback: success gets a code text and a list of MyGiftData, and error gets a message.
 */
package lanvavik.bjkyzh.combo.listener;

import java.util.List;

import lanvavik.bjkyzh.combo.bean.MyGiftData;

public interface MyGiftListener {
    void success(String code, List<MyGiftData> data);

    void error(String msg);
}
