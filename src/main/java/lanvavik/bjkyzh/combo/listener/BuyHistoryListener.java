/*
 * Result callback: error gets a message, and success gets a code text with a list of
 * BuyHistoryData.
 */
package lanvavik.bjkyzh.combo.listener;

import java.util.List;

import lanvavik.bjkyzh.combo.bean.BuyHistoryData;

public interface BuyHistoryListener {
    void error(String msg);

    void success(String code, List<BuyHistoryData> data);
}
