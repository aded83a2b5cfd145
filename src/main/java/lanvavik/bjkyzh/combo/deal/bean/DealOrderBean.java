/*
 * Plain data holder of five strings for one trade order. DealOrderAdapter shows gname, title and
 * price (after a yuan sign), and shows status only outside bought mode. Every field stays null
 * until its setter runs.
 */
package lanvavik.bjkyzh.combo.deal.bean;

/**
 * One of the user's trade orders.
 */
public class DealOrderBean {
    private String id;
    private String gname;
    private String title;
    private String price;
    private String status;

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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
