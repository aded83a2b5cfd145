/*
 * Single-method callback that receives one Game_Lb_DataInfo together with a list of GiftVertical;
 * it has no failure method.
 */
package lanvavik.bjkyzh.combo.listener;

import java.util.List;

import lanvavik.bjkyzh.combo.bean.Game_Lb_DataInfo;
import lanvavik.bjkyzh.combo.bean.GiftVertical;

public interface GameLBDataListener {
    void Success(Game_Lb_DataInfo dataInfo, List<GiftVertical> related);
}
