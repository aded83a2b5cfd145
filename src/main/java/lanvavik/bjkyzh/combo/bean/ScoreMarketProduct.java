/*
 * Holds one points-mall product as four strings. ScoreProductAdapter shows name, image and price
 * in a grid cell and passes goods_id as the "id" extra when it opens the product screen.
 */
package lanvavik.bjkyzh.combo.bean;

/**
 * A points-mall product in the grid.
 */
public class ScoreMarketProduct {
    private String goods_id;
    private String goods_name;
    /**
     * This is a relative path; ScoreProductAdapter prefixes ApiUrls.baseUrl before loading it.
     */
    private String goods_img;
    private String market_price;

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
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

    public String getMarket_price() {
        return market_price;
    }

    public void setMarket_price(String market_price) {
        this.market_price = market_price;
    }
}
