/*
 * Plain data holder of five strings for one product row. DealAdapter loads icon with Glide into
 * the row image and shows title, gname and price, the price after a yuan sign. Fields not set stay
 * null.
 */
package lanvavik.bjkyzh.combo.deal.bean;

/**
 * An account offered for sale.
 */
public class DealProduct {
    private String id;
    private String gname;
    private String title;
    private String price;
    private String icon;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGname() {
        return gname;
    }

    public void setGname(String gname) {
        this.gname = gname;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
