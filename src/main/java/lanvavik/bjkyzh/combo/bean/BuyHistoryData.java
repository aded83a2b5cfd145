/*
 * Holds one redemption order as six strings, each with a getter and setter. BuyHistoryAdapter
 * reads all six to fill a history row.
 */
package lanvavik.bjkyzh.combo.bean;

/**
 * One points-mall redemption order.
 */
public class BuyHistoryData {
    private String order_sn;
    private String goods_name;
    /**
     * This is a path relative to the API base url; BuyHistoryAdapter prefixes ApiUrls.baseUrl
     * before loading it.
     */
    private String goods_img;
    /**
     * This and order_amount are kept as text and shown exactly as received, without parsing.
     */
    private String goods_num;
    private String order_amount;
    private String add_time;

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_img() {
        return goods_img;
    }

    public void setGoods_img(String goods_img) {
        this.goods_img = goods_img;
    }

    public String getGoods_num() {
        return goods_num;
    }

    public void setGoods_num(String goods_num) {
        this.goods_num = goods_num;
    }

    public String getOrder_amount() {
        return order_amount;
    }

    public void setOrder_amount(String order_amount) {
        this.order_amount = order_amount;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }
}
