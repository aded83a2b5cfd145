/*
 * Collects the backend endpoint URLs, each built by appending a query string to baseUrl, plus two
 * SharedPreferences key names and some host and account constants. Every value is computed once
 * when the class initializes, so the base address is fixed for the process after first use.
 */
package lanvavik.bjkyzh.combo.config;

public class ApiUrls {
    // The backend address is a setting: the system property gamehub.baseUrl.
    public static final String baseUrl = System.getProperty("gamehub.baseUrl", "http://www.gamehub.example");
    /**
     * Unlike most entries, this one and the next three are not final, so any code can reassign
     * them at run time.
     */
    public static String loginUrl = baseUrl + "/?ct=azlogin";

    public static String lbUrl = baseUrl + "/?ct=azlb";

    /**
     * Ends with an empty id=. GameLbDetailApi sends the id as a POST form field instead of
     * appending it.
     */
    public static String lbInfoUrl = baseUrl + "/?ct=azlb&ac=info&id=";

    /**
     * GiftExchangeApi posts uid, gid and type here as form fields and leaves the trailing uid=
     * empty.
     */
    public static String lbListUrl = baseUrl + "/?ct=azlb&ac=get_lb&uid=";

    public static final String reCodeUrl = baseUrl + "/?ct=azlogin&ac=re_code";
    public static final String rePasswdUrl = baseUrl + "/?ct=azlogin&ac=re_passwd";
    public static final String searchLbUrl = baseUrl + "/?ct=azlb&ac=search&name=";

    public static final String mallUrl = baseUrl + "/?ct=azmall";
    public static final String goodsInfoUrl = baseUrl + "/?ct=azmall&ac=goods_info";
    public static final String goodsIntroUrl = baseUrl + "/?ct=azmall&ac=goods_jieshao&id=";
    public static final String goodsPayUrl = baseUrl + "/?ct=azmall&ac=goods_pay";
    public static final String collectAddUrl = baseUrl + "/?ct=azshouyou&ac=shoucang_add";

    public static final String mallOrdersUrl = baseUrl + "/?ct=azmall&ac=orders";

    public static final String myLbUrl = baseUrl + "/?ct=azlb&ac=mylb";

    public static final String tradeUrl = baseUrl + "/?ct=aztrade";
    public static final String tradeInfoUrl = baseUrl + "/?ct=aztrade&ac=info";
    public static final String tradeOrderUrl = baseUrl + "/?ct=aztrade&ac=order";
    public static final String sellingOrdersUrl = baseUrl + "/?ct=aztrade&ac=order&type=selling";
    public static final String soldOutOrdersUrl = baseUrl + "/?ct=aztrade&ac=order&type=soldout";

    public static final String newsInfoUrl = baseUrl + "/?ct=aznews&ac=info&az=1&id="; //id，新闻id

    /**
     * LoginApi uses these two names as SharedPreferences keys for nickname and mobile. Changing
     * either value orphans the entries saved under the old name.
     */
    public static String petNameKey = "pet_name";

    public static String phoneNumKey = "phoneNum";

    /**
     * These constants stand apart from baseUrl; none of them is derived from it or from the system
     * property.
     */
    public static final String serverHost = "203.0.113.10";
    public static final int serverPort = 21;
    public static final String appUser = "demo_user";
    public static final String appPassword = "YOUR_PASSWORD";
  //最新交易数据
    public static final String orderGameUrl = baseUrl + "/?ct=aztrade&ac=ordergame";
//搜索交易游戏
  public static final String smallSearchUrl = baseUrl + "/?ct=aztrade&ac=small_search";
//提交订单
    public static final String addOrderUrl = baseUrl + "/?ct=aztrade&ac=add_order";
//确认支付
    public static final String payOrderUrl = baseUrl + "/?ct=aztrade&ac=payorder";
    //删除订单
    public static final String orderDelUrl = baseUrl + "/?ct=aztrade&ac=order_del";
    //我的订单
  public static final String myOrderUrl = baseUrl + "/?ct=aztrade&ac=myorder";
    //编辑订单
  public static final String editOrderUrl = baseUrl + "/?ct=aztrade&ac=edit_order";
}
