/*
 * Plain data holder for the trading centre: the DealProduct rows in lists and three count strings.
 * DealAdapter shows the counts unchanged in its header and reads lists for the product rows;
 * fields never set stay null.
 */
package lanvavik.bjkyzh.combo.deal.bean;

import java.util.List;

/**
 * Trading centre data: the user's bought/selling/sold-out counts and the product list.
 */
public class Deal {
    private List<DealProduct> lists;
    private String buy;
    private String selling;
    private String soldout;

    public List<DealProduct> getLists() {
        return lists;
    }

    public void setLists(List<DealProduct> lists) {
        this.lists = lists;
    }

    public String getBuy() {
        return buy;
    }

    public void setBuy(String buy) {
        this.buy = buy;
    }

    public String getSelling() {
        return selling;
    }

    public void setSelling(String selling) {
        this.selling = selling;
    }

    public String getSoldout() {
        return soldout;
    }

    public void setSoldout(String soldout) {
        this.soldout = soldout;
    }
}
