/*
 * Holds one mall product record as text fields, each with a getter and setter that only read or
 * assign it. Every value is kept as a String, including prices, stock counts, dates and flags, so
 * no conversion, validation or defaulting happens here. Fields that are never set stay null.
 * Accessor names keep the snake_case field names, as in getGoods_id, so bean tools see properties
 * named like goods_id.
 */
package lanvavik.bjkyzh.combo.bean;

/**
 * Has only the implicit no-argument constructor, so it must be filled through the setters or by
 * reflection.
 */
public class Product {
    /**
     * goods_id, cat_id, brand_id, suppliers_id and bonus_type_id are ids held as text. Equality
     * checks on them are exact, but sorting them is not numeric.
     */
    private String goods_id;
    private String cat_id;
    private String goods_sn;
    private String goods_name;
    private String suppliers_id;
    private String goods_name_style;
    private String click_count;
    private String brand_id;
    private String provider_name;
    /**
     * goods_number is text, so comparing it with warn_number as strings misorders values. For
     * example, "9".compareTo("10") is positive, so convert both before any stock check.
     */
    private String goods_number;
    private String goods_weight;
    /**
     * The three prices are independent strings. Nothing here keeps promote_price below shop_price
     * or checks a format such as "12.50".
     */
    private String market_price;
    private String shop_price;
    private String promote_price;
    /**
     * The promotion window is two unrelated strings, and neither their format nor whether start
     * comes before end is checked here.
     */
    private String promote_start_date;
    private String promote_end_date;

    private String keywords;
    private String goods_brief;
    /**
     * The thumbnail, main and original image fields are separate values, and none is derived from
     * another.
     */
    private String goods_thumb;
    private String goods_img;
    private String original_img;
    /**
     * The is_* fields are flags stored as text. Tests must compare against the exact text the data
     * uses rather than read a boolean.
     */
    private String is_real;
    private String extension_code;
    private String is_on_sale;
    private String is_alone_sale;
    private String is_shipping;
    /**
     * integral, give_integral and rank_integral are three separate text amounts with no link kept
     * between them.
     */
    private String integral;
    /**
     * add_time and last_update are stored as given. Nothing here parses them or refreshes
     * last_update when a setter runs.
     */
    private String add_time;
    private String sort_order;
    private String is_delete;
    private String is_best;
    private String is_new;
    private String is_hot;
    private String is_promote;
    private String bonus_type_id;
    private String last_update;
    private String goods_type;
    private String seller_note;
    private String give_integral;
    private String rank_integral;

    private String is_check;
    private String warn_number;

    /**
     * Getters and setters appear in a different order from the fields; each pair matches its field
     * by name, not by position.
     */
    public String getBonus_type_id() {
        return bonus_type_id;
    }

    public void setBonus_type_id(String bonus_type_id) {
        this.bonus_type_id = bonus_type_id;
    }

    public String getGoods_type() {
        return goods_type;
    }

    public void setGoods_type(String goods_type) {
        this.goods_type = goods_type;
    }

    public String getGoods_name_style() {
        return goods_name_style;
    }

    public void setGoods_name_style(String goods_name_style) {
        this.goods_name_style = goods_name_style;
    }

    public String getClick_count() {
        return click_count;
    }

    public void setClick_count(String click_count) {
        this.click_count = click_count;
    }

    public String getSeller_note() {
        return seller_note;
    }

    public void setSeller_note(String seller_note) {
        this.seller_note = seller_note;
    }

    public String getProvider_name() {
        return provider_name;
    }

    public void setProvider_name(String provider_name) {
        this.provider_name = provider_name;
    }

    public String getIs_check() {
        return is_check;
    }

    /**
     * Setters replace the field even with null or an empty string, erasing the previous value.
     */
    public void setIs_check(String is_check) {
        this.is_check = is_check;
    }


    public String getWarn_number() {
        return warn_number;
    }

    public void setWarn_number(String warn_number) {
        this.warn_number = warn_number;
    }

    public String getLast_update() {
        return last_update;
    }

    public void setLast_update(String last_update) {
        this.last_update = last_update;
    }

    public String getSuppliers_id() {
        return suppliers_id;
    }

    public void setSuppliers_id(String suppliers_id) {
        this.suppliers_id = suppliers_id;
    }

    public String getGive_integral() {
        return give_integral;
    }

    public void setGive_integral(String give_integral) {
        this.give_integral = give_integral;
    }

    public String getRank_integral() {
        return rank_integral;
    }

    public void setRank_integral(String rank_integral) {
        this.rank_integral = rank_integral;
    }

    public String getIs_delete() {
        return is_delete;
    }

    public void setIs_delete(String is_delete) {
        this.is_delete = is_delete;
    }

    public String getIs_best() {
        return is_best;
    }

    public void setIs_best(String is_best) {
        this.is_best = is_best;
    }

    public String getIs_new() {
        return is_new;
    }

    public void setIs_new(String is_new) {
        this.is_new = is_new;
    }

    public String getIs_hot() {
        return is_hot;
    }

    public void setIs_hot(String is_hot) {
        this.is_hot = is_hot;
    }

    public String getIs_promote() {
        return is_promote;
    }

    public void setIs_promote(String is_promote) {
        this.is_promote = is_promote;
    }


    /**
     * No equals or hashCode is defined, so two records with the same goods_id are still distinct
     * objects to collections.
     */
    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getCat_id() {
        return cat_id;
    }

    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;
    }

    public String getGoods_sn() {
        return goods_sn;
    }

    public void setGoods_sn(String goods_sn) {
        this.goods_sn = goods_sn;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getBrand_id() {
        return brand_id;
    }

    public void setBrand_id(String brand_id) {
        this.brand_id = brand_id;
    }

    public String getGoods_number() {
        return goods_number;
    }

    public void setGoods_number(String goods_number) {
        this.goods_number = goods_number;
    }

    public String getGoods_weight() {
        return goods_weight;
    }

    public void setGoods_weight(String goods_weight) {
        this.goods_weight = goods_weight;
    }

    public String getMarket_price() {
        return market_price;
    }

    public void setMarket_price(String market_price) {
        this.market_price = market_price;
    }

    /**
     * Returns the raw text, so a missing price comes back as null rather than zero. Callers doing
     * arithmetic must handle that.
     */
    public String getShop_price() {
        return shop_price;
    }

    public void setShop_price(String shop_price) {
        this.shop_price = shop_price;
    }

    public String getPromote_price() {
        return promote_price;
    }

    public void setPromote_price(String promote_price) {
        this.promote_price = promote_price;
    }

    public String getPromote_start_date() {
        return promote_start_date;
    }

    public void setPromote_start_date(String promote_start_date) {
        this.promote_start_date = promote_start_date;
    }

    public String getPromote_end_date() {
        return promote_end_date;
    }

    public void setPromote_end_date(String promote_end_date) {
        this.promote_end_date = promote_end_date;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getGoods_brief() {
        return goods_brief;
    }

    public void setGoods_brief(String goods_brief) {
        this.goods_brief = goods_brief;
    }

    public String getGoods_thumb() {
        return goods_thumb;
    }

    public void setGoods_thumb(String goods_thumb) {
        this.goods_thumb = goods_thumb;
    }

    public String getGoods_img() {
        return goods_img;
    }

    public void setGoods_img(String goods_img) {
        this.goods_img = goods_img;
    }

    public String getOriginal_img() {
        return original_img;
    }

    public void setOriginal_img(String original_img) {
        this.original_img = original_img;
    }

    public String getIs_real() {
        return is_real;
    }

    public void setIs_real(String is_real) {
        this.is_real = is_real;
    }

    public String getExtension_code() {
        return extension_code;
    }

    public void setExtension_code(String extension_code) {
        this.extension_code = extension_code;
    }

    public String getIs_on_sale() {
        return is_on_sale;
    }

    public void setIs_on_sale(String is_on_sale) {
        this.is_on_sale = is_on_sale;
    }

    public String getIs_alone_sale() {
        return is_alone_sale;
    }

    public void setIs_alone_sale(String is_alone_sale) {
        this.is_alone_sale = is_alone_sale;
    }

    public String getIs_shipping() {
        return is_shipping;
    }

    public void setIs_shipping(String is_shipping) {
        this.is_shipping = is_shipping;
    }

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getSort_order() {
        return sort_order;
    }

    /**
     * Like every setter here, it stores the text unchanged. A sort key such as "10" sorts before
     * "9" unless it is converted first.
     */
    public void setSort_order(String sort_order) {
        this.sort_order = sort_order;
    }

}
