// Stands in for the app's web backend (www.gamehub.example and its sibling *.example hosts): routes /?ct=..&ac=.. to in-memory State.
package lanvavik.bjkyzh.combo.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import javax.imageio.ImageIO;

import lanvavik.bjkyzh.combo.backend.State.Address;
import lanvavik.bjkyzh.combo.backend.State.Game;
import lanvavik.bjkyzh.combo.backend.State.Gift;
import lanvavik.bjkyzh.combo.backend.State.Goods;
import lanvavik.bjkyzh.combo.backend.State.Mark;
import lanvavik.bjkyzh.combo.backend.State.Order;
import lanvavik.bjkyzh.combo.backend.State.PointRec;
import lanvavik.bjkyzh.combo.backend.State.Server;
import lanvavik.bjkyzh.combo.backend.State.Sms;
import lanvavik.bjkyzh.combo.backend.State.Trade;
import lanvavik.bjkyzh.combo.backend.State.User;
import lanvavik.bjkyzh.combo.backend.State.XiaoHao;

public final class Backend {
    static { System.setProperty("java.awt.headless", "true"); }

    private static final Pattern PHONE = Pattern.compile("1\\d{10}"), EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"),
            CARD = Pattern.compile("\\d{17}[\\dXx]"), NAME = Pattern.compile("[A-Za-z0-9_]{4,16}");
    private static final int SIGN_POINTS = 10;

    private final HttpServer server;
    private final ExecutorService pool = Executors.newFixedThreadPool(4);
    private final State st = new State();
    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final Map<String, byte[]> images = new ConcurrentHashMap<>();
    private byte[] apk;

    public static void main(String[] args) {
        Backend b = start(Integer.parseInt(args[0]));
        System.out.println("[backend] listening on http://127.0.0.1:" + b.port());
    }

    public static Backend start(int port) {
        try {
            return new Backend(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private Backend(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setExecutor(pool);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() { return server.getAddress().getPort(); }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    // ---------------------------------------------------------------- HTTP

    /** One request: query and form parameters merged (a non-empty value wins), and the base URL for links. */
    private final class Req {
        final Map<String, String> p = new HashMap<>();
        final String base;

        Req(HttpExchange ex) throws IOException {
            parse(ex.getRequestURI().getRawQuery());
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (body.length > 0 && (type == null || !type.contains("multipart"))) parse(new String(body, StandardCharsets.UTF_8));
            String host = ex.getRequestHeaders().getFirst("Host");
            base = "http://" + (host == null || host.isEmpty() ? "127.0.0.1:" + port() : host);
        }

        private void parse(String q) {
            if (q == null || q.isEmpty()) return;
            for (String pair : q.split("&")) {
                int i = pair.indexOf('=');
                String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8);
                String v = i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8);
                if (!v.isEmpty() || !p.containsKey(k)) p.put(k, v);
            }
        }

        /** First non-empty parameter of the names given, or "". */
        String s(String... names) {
            for (String n : names) {
                String v = p.get(n);
                if (v != null && !v.isEmpty()) return v;
            }
            return "";
        }

        int i(String name, int def) {
            try {
                return Integer.parseInt(s(name).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        User user() { return st.user(s("uid").trim()); }

        String img(String name) { return name == null || name.isEmpty() ? "" : name.startsWith("http") ? name : base + "/img/" + name + ".png"; }

        String url(String u) { return u == null || u.isEmpty() ? "" : u.startsWith("/") ? base + u : u; }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/img/")) {
                serveImage(ex, path.substring(5));
                return;
            }
            if (path.startsWith("/apk/")) {
                serveApk(ex, path.substring(5));
                return;
            }
            Req r = new Req(ex);
            Object out;
            synchronized (st) {
                out = route(r);
            }
            if (out == null) send(ex, 404, "application/json; charset=utf-8", gson.toJson(fail("未知接口")).getBytes(StandardCharsets.UTF_8));
            else if (out instanceof String) send(ex, 200, "text/html; charset=utf-8", ((String) out).getBytes(StandardCharsets.UTF_8));
            else send(ex, 200, "application/json; charset=utf-8", gson.toJson(out).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8", gson.toJson(fail("服务器错误")).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head || body.length == 0 ? -1 : body.length);
        if (!head) ex.getResponseBody().write(body);
    }

    private Object route(Req r) {
        switch (r.s("ct") + "/" + r.s("ac")) {
            case "azapp/config": return config();
            case "azapp/welcome": return ok("", m("image", r.img(str(st.seed.launch.get("image"))), "gid", str(st.seed.launch.get("gid"))));
            case "azapp/update": return update(r);
            case "azapp/contact": return ok("", st.seed.contact);
            case "azindex/": return home(r);
            case "azsearch/hot": return hotWords();
            case "azsearch/": return search(r);
            case "azshouyou/info": return gameInfo(r);
            case "azshouyou/info_detail": return gameDetail(r);
            case "azshouyou/info_server": return gameServers(r);
            case "azshouyou/info_trade": return gameTrades(r);
            case "azshouyou/rank": return rank(r);
            case "azshouyou/category": return list(st.seed.categories, c -> m("id", c.id, "name", c.name));
            case "azshouyou/category_game": return categoryGames(r);
            case "azshouyou/shoucang": return marks(r, false);
            case "azshouyou/zuji": return marks(r, true);
            case "azshouyou/shoucang_add": return collect(r);
            case "azshouyou/shoucang_del": return uncollect(r);
            case "azlogin/": return javaLogin(r);
            case "azlogin/login": return login(r);
            case "azlogin/mobile_code": return regCode(r);
            case "azlogin/mobile_reg": return mobileRegister(r);
            case "azlogin/username_reg": return nameRegister(r);
            case "azlogin/trial": return guest(r);
            case "azlogin/re_code": return resetCode(r);
            case "azlogin/re_passwd": return resetPassword(r);
            case "azuser/realname": return realName(r);
            case "azuser/security": return security(r);
            case "azuser/bind_phone_code": return bindCode(r, true);
            case "azuser/bind_email_code": return bindCode(r, false);
            case "azuser/bind_phone": return bind(r, true);
            case "azuser/bind_email": return bind(r, false);
            case "azuser/info": return r.user() == null ? fail("请先登录") : ok("", userInfo(r, r.user()));
            case "azuser/re_info": return editProfile(r);
            case "azuser/account": return me(r);
            case "azuser/edit_passwd": return changePassword(r);
            case "azuser/coin": return r.user() == null ? m("code", 0, "data", null) : m("code", 1, "data", money(r.user().coin));
            case "azaddress/": return addresses(r);
            case "azaddress/add": return addAddress(r);
            case "azaddress/edit": return editAddress(r);
            case "azaddress/del": return deleteAddress(r);
            case "azserver/": return servers(r);
            case "aztask/": return tasks(r);
            case "azweal/": return list(st.seed.weal, w -> m("icon", r.img(w.icon), "name", w.name, "url", r.url(w.url), "type", w.type));
            case "azpoints/": return points(r);
            case "azsign/my": return signInfo(r);
            case "azsign/sign": return sign(r);
            case "azsign/re_sign": return reSign(r);
            case "azlb/": return giftCenter(r);
            case "azlb/info": return giftInfo(r);
            case "azlb/get_lb":
            case "azlb/get_code": return claimGift(r);
            case "azlb/search": return searchGifts(r);
            case "azlb/mylb": return myGifts(r);
            case "azmall/": return mall(r);
            case "azmall/goods_info": return goodsInfo(r);
            case "azmall/goods_pay": return goodsPay(r);
            case "azmall/orders": return mallOrders(r);
            case "azmall/goods_jieshao": return goodsPage(r, r.s("id"));
            case "aztrade/": return tradeList(r);
            case "aztrade/order": return myListings(r);
            case "aztrade/myorder": return bought(r);
            case "aztrade/small_search": return subAccounts(r);
            case "aztrade/add_order": return saveListing(r);
            case "aztrade/payorder": return pay(r);
            case "h5login/": return h5Game(r);
            case "aznews/info": return newsPage(r);
            case "h5apppay/":
            case "h5apppay/pay": return rechargePage(r);
            case "shouyou/info": return gamePage(r);
            case "product/": return goodsPage(r, r.s("goods_id"));
            default: return null;
        }
    }

    // ---------------------------------------------------------------- reply helpers

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    static Map<String, Object> ok(String message, Object data) { return m("code", 1, "message", message, "data", data); }

    static Map<String, Object> fail(String message) { return m("code", 0, "message", message, "data", null); }

    /** A failed list reply (Codes): data stays a list. */
    static Map<String, Object> failList(String message) { return m("code", 0, "message", message, "data", List.of(), "p", 1, "max_p", 1); }

    static <T> Map<String, Object> list(List<T> all, Function<T, Object> view) {
        return m("code", 1, "message", "", "data", all.stream().map(view).collect(Collectors.toList()), "p", 1, "max_p", 1);
    }

    static int maxPage(int n, int size) { return Math.max(1, (n + size - 1) / size); }

    static <T> List<T> slice(List<T> all, int p, int size) {
        int from = Math.max(0, (p - 1) * size);
        return from >= all.size() ? List.of() : all.subList(from, Math.min(all.size(), from + size));
    }

    /** A page of a Kotlin list (Codes): its p is the next page to ask for, past max_p after the last one, as the app's screens read it. */
    static <T> Map<String, Object> page(List<T> all, int p, int size, Function<T, Object> view) {
        p = Math.max(1, p);
        return m("code", 1, "message", "", "data", slice(all, p, size).stream().map(view).collect(Collectors.toList()),
                "p", p + 1, "max_p", maxPage(all.size(), size));
    }

    static String date(long ms, String pattern) {
        return DateTimeFormatter.ofPattern(pattern).withZone(State.ZONE).format(Instant.ofEpochMilli(ms));
    }

    static String money(BigDecimal b) { return b.setScale(2, RoundingMode.HALF_UP).toPlainString(); }

    static String str(Object o) { return o == null ? "" : o instanceof Double && (Double) o % 1 == 0 ? String.valueOf(((Double) o).longValue()) : o.toString(); }

    static String esc(String s) { return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;"); }

    /** A payload sent as Base64 (NO_WRAP) of UTF-8 JSON, or as plain JSON; null if neither. */
    static JsonObject payload(String value) {
        String v = value.trim();
        try {
            if (!v.startsWith("{")) v = new String(Base64.getMimeDecoder().decode(v.replace(' ', '+')), StandardCharsets.UTF_8);
            return JsonParser.parseString(v).getAsJsonObject();
        } catch (RuntimeException e) {
            return null;
        }
    }

    static String field(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    // ---------------------------------------------------------------- views

    private Map<String, Object> game(Req r, Game g, User u) {
        Mark c = u == null ? null : st.mark(u.collects, g.id);
        return m("id", g.id, "name", g.name, "icon", r.img(g.icon), "summary", g.summary, "point", g.point,
                "system_type", g.system_type, "size", g.size, "type", g.type, "number", String.valueOf(g.plays),
                "biaoqian", g.tags, "paihang", String.valueOf(st.rank(g)), "shoucang", c == null ? "0" : "1",
                "shoucang_id", c == null ? "" : c.id, "aurl", g.apk ? r.base + "/apk/" + g.id + ".apk" : "");
    }

    private List<Object> games(Req r, List<Game> list) {
        User u = r.user();
        return list.stream().map(g -> game(r, g, u)).collect(Collectors.toList());
    }

    private List<Game> gamesWhere(Predicate<Game> filter, Comparator<Game> order) {
        return st.games.values().stream().filter(filter).sorted(order).collect(Collectors.toList());
    }

    private static final Comparator<Game> BY_PLAYS = Comparator.comparingLong((Game g) -> g.plays).reversed();
    private static final Comparator<Game> BY_NEW = Comparator.comparingInt((Game g) -> g.days_ago);

    private Map<String, Object> item(Req r, Game g) { return m("id", g.id, "icon", r.img(g.icon), "name", g.name, "summary", g.summary); }

    private String gameIcon(String gid) {
        Game g = st.games.get(gid);
        return g == null ? "" : g.icon;
    }

    private String gameName(String gid) {
        Game g = st.games.get(gid);
        return g == null ? "" : g.name;
    }

    private int giftsLeft(Gift g) { return (int) g.codes.stream().filter(c -> !g.issued.containsValue(c)).count(); }

    private Map<String, Object> giftRow(Req r, Gift g) {
        return m("id", g.id, "name", g.name, "icon", r.img(gameIcon(g.gid)), "content", g.content + " | 剩余" + giftsLeft(g) + "个", "type", g.type);
    }

    private Map<String, Object> server(Req r, Server s) {
        return m("id", s.id, "gid", s.gid, "gname", gameName(s.gid), "name", s.name, "icon", r.img(gameIcon(s.gid)), "time", date(s.start, "MM-dd HH:mm"));
    }

    private String face(Req r, User u) {
        return u.face.isEmpty() ? r.img("face_default") : u.face.startsWith("/") ? r.base + u.face : r.img(u.face);
    }

    private Map<String, Object> userInfo(Req r, User u) {
        return m("face", face(r, u), "pet_name", u.pet_name, "user_name", u.user_name,
                "gender", "1".equals(u.gender) ? "男" : "0".equals(u.gender) ? "女" : "保密");
    }

    private Map<String, Object> address(Address a) {
        return m("id", a.id, "consignee", a.consignee, "mobile", a.mobile, "uaddress", a.uaddress, "moren", a.moren, "province", a.province, "city", a.city);
    }

    private List<Object> addressList(User u) {
        List<Object> out = new ArrayList<>();
        u.addresses.stream().filter(a -> "1".equals(a.moren)).forEach(a -> out.add(address(a)));
        u.addresses.stream().filter(a -> !"1".equals(a.moren)).forEach(a -> out.add(address(a)));
        return out;
    }

    private Map<String, Object> trade(Req r, Trade t) {
        return m("id", t.id, "gname", gameName(t.gid), "title", t.title, "price", money(t.price), "icon", r.img(gameIcon(t.gid)),
                "time", date(t.time, "yyyy-MM-dd"), "status", "sold".equals(t.status) ? "已售出" : "出售中");
    }

    // ---------------------------------------------------------------- app, home, games, search

    private Object config() {
        Map<String, Object> c = st.seed.config;
        return ok("", m("index_top", c.get("index_top"), "config", gson.toJson(c.get("switches"))));
    }

    private Object update(Req r) {
        Map<String, Object> u = st.seed.update;
        long latest = (long) Double.parseDouble(str(u.get("versionCode")));
        long version;
        try {
            version = Long.parseLong(r.s("version", "versionCode").trim());
        } catch (NumberFormatException e) {
            return fail("版本号错误");
        }
        if (version >= latest) return fail("已是最新版本");
        return ok("发现新版本", m("apk_file_url", r.base + "/apk/app.apk", "new_version", str(u.get("new_version")),
                "update_log", str(u.get("update_log")), "versionCode", String.valueOf(latest)));
    }

    private Object home(Req r) {
        int type = r.i("type", 0);
        int kind = type < 0 || type > 3 ? 0 : type;
        List<Object> banner = new ArrayList<>();
        for (State.Banner b : st.seed.banners) {
            Game g = st.games.get(b.gid);
            if (g != null && g.kind == kind) banner.add(m("image", r.img(b.image), "gid", b.gid));
        }
        if (banner.isEmpty()) st.seed.banners.forEach(b -> banner.add(m("image", r.img(b.image), "gid", b.gid)));
        List<Object> news = st.seed.news.stream().sorted(Comparator.comparingInt((State.News n) -> n.days_ago))
                .map(n -> m("title", n.title, "id", n.id)).collect(Collectors.toList());
        if (!r.s("page").isEmpty()) {
            int size = Math.max(1, Math.min(50, r.i("pagesize", 10)));
            List<Game> all = gamesWhere(g -> g.kind == kind && !g.upcoming, BY_PLAYS);
            return m("code", "1", "message", "", "banner", banner, "news", news, "jingpin", List.of(),
                    "data", List.of(games(r, slice(all, r.i("page", 1), size))));
        }
        List<Game> jingpin = gamesWhere(g -> g.kind == kind && g.featured && !g.upcoming, BY_PLAYS);
        List<Game> hot = gamesWhere(g -> g.kind == kind && !g.upcoming, BY_PLAYS);
        List<Game> fresh = gamesWhere(g -> g.kind == kind && !g.upcoming, BY_NEW);
        List<Game> soon = gamesWhere(g -> g.kind == kind && g.upcoming, BY_NEW);
        return m("code", "1", "message", "", "banner", banner, "news", news, "jingpin", games(r, jingpin),
                "data", List.of(games(r, slice(hot, 1, 10)), games(r, slice(fresh, 1, 10)), games(r, soon)));
    }

    private Object hotWords() {
        List<String> words = st.searches.entrySet().stream().sorted(Map.Entry.<String, Integer>comparingByValue().reversed())
                .limit(8).map(Map.Entry::getKey).collect(Collectors.toList());
        return list(words, w -> m("name", w));
    }

    private Object search(Req r) {
        String kw = r.s("keyword", "name").trim();
        if (kw.isEmpty()) return failList("请输入搜索内容");
        st.searches.merge(kw, 1, Integer::sum);
        String k = kw.toLowerCase();
        List<Game> found = gamesWhere(g -> (g.name + " " + g.summary + " " + g.type + " " + String.join(" ", g.tags)).toLowerCase().contains(k), BY_PLAYS);
        return m("code", 1, "message", found.isEmpty() ? "没有找到相关游戏" : "", "data", games(r, found), "p", 1, "max_p", 1);
    }

    private Object gameInfo(Req r) {
        Game g = st.games.get(r.s("gid", "id").trim());
        if (g == null) return fail("游戏不存在");
        User u = r.user();
        if (u != null) st.visit(u, g);
        return ok("", game(r, g, u));
    }

    private Object gameDetail(Req r) {
        Game g = st.games.get(r.s("gid", "id").trim());
        if (g == null) return fail("游戏不存在");
        List<String> shots = new ArrayList<>();
        for (int i = 1; i <= g.shots; i++) shots.add(r.img("shot_" + g.id + "_" + i));
        List<Object> gifts = st.gifts.values().stream().filter(x -> x.gid.equals(g.id))
                .map(x -> m("id", x.id, "name", x.name, "content", x.content)).collect(Collectors.toList());
        return ok("", m("content", g.content, "images", shots, "gifts", gifts));
    }

    private Object gameServers(Req r) {
        String gid = r.s("gid").trim();
        List<Server> list = st.seed.servers.stream().filter(s -> s.gid.equals(gid)).sorted(Comparator.comparingLong((Server s) -> s.start)).collect(Collectors.toList());
        return list.isEmpty() ? failList("暂无开服信息") : page(list, r.i("page", 1), 10, s -> server(r, s));
    }

    private Object gameTrades(Req r) {
        String gid = r.s("gid").trim();
        List<Trade> list = st.trades.values().stream().filter(t -> t.gid.equals(gid) && "selling".equals(t.status))
                .sorted(Comparator.comparingLong((Trade t) -> t.time).reversed()).collect(Collectors.toList());
        return list.isEmpty() ? failList("暂无交易") : page(list, r.i("page", 1), 10, t -> trade(r, t));
    }

    private Object rank(Req r) {
        int sort = r.i("sort", 0);
        List<Game> list = gamesWhere(g -> !g.upcoming && (sort <= 0 || g.cats.contains(sort)), r.i("type", 0) == 1 ? BY_NEW : BY_PLAYS);
        User u = r.user();
        return page(list, r.i("page", 1), 10, g -> game(r, g, u));
    }

    private Object categoryGames(Req r) {
        int sort = r.i("sort", 0);
        List<Game> list = gamesWhere(g -> sort <= 0 || g.cats.contains(sort), BY_PLAYS);
        User u = r.user();
        return page(list, r.i("page", 1), 5, g -> game(r, g, u));
    }

    // ---------------------------------------------------------------- collections and footprints

    private Object marks(Req r, boolean foot) {
        User u = r.user();
        List<Object> rows = new ArrayList<>();
        if (u != null) for (Mark mk : foot ? u.foots : u.collects) {
            Game g = st.games.get(mk.gid);
            if (g != null) rows.add(m("id", mk.id, "uid", u.uid, "gid", g.id, "info", item(r, g)));
        }
        List<Object> tuijian = gamesWhere(g -> !g.upcoming && (u == null || st.mark(u.collects, g.id) == null), BY_PLAYS)
                .stream().limit(4).map(g -> item(r, g)).collect(Collectors.toList());
        return m("code", u == null ? 0 : 1, "message", u == null ? "请先登录" : "", "list", rows, "tuijian", tuijian);
    }

    private Object collect(Req r) {
        User u = r.user();
        if (u == null) return fail("请先登录");
        Game g = st.games.get(r.s("gid").trim());
        if (g == null) return fail("游戏不存在");
        if (st.mark(u.collects, g.id) != null) return fail("已经收藏过了");
        Mark mk = new Mark(st.nextId(), g.id, System.currentTimeMillis());
        u.collects.add(0, mk);
        return ok("收藏成功", mk.id);
    }

    private Object uncollect(Req r) {
        User u = r.user();
        if (u == null) return fail("请先登录");
        String id = r.s("id").trim();
        Mark mk = u.collects.stream().filter(x -> x.id.equals(id)).findFirst().orElse(null);
        if (mk == null) return fail("收藏记录不存在");
        u.collects.remove(mk);
        return ok("已取消收藏", null);
    }

    // ---------------------------------------------------------------- accounts

    private Object javaLogin(Req r) {
        String name = r.s("mobile").trim(), pw = r.s("passwd");
        if (name.isEmpty() || pw.isEmpty()) return fail("请输入账号和密码");
        User u = st.byLogin(name);
        if (u == null || !u.passwd.equals(pw)) return fail("账号或密码错误");
        return ok("登录成功", m("user_id", u.uid, "pet_name", u.pet_name, "mobile", u.mobile));
    }

    private Object login(Req r) {
        String name = r.s("name").trim(), pw = r.s("password");
        if (name.isEmpty() || pw.isEmpty()) return fail("请输入账号和密码");
        User u = st.byLogin(name);
        if (u == null || !u.passwd.equals(pw)) return fail("账号或密码错误");
        return ok("登录成功", u.uid);
    }

    /**
     * Each verification code is returned in the reply's own message text, which states that this
     * test service sends no SMS or email. A client or test reads the code from that text instead
     * of receiving it on a phone or in a mailbox.
     */
    private String sentText(Sms s) { return "验证码已发送(本测试服务不发短信/邮件,验证码: " + s.code + ")"; }

    private Object regCode(Req r) {
        String phone = r.s("phone").trim();
        if (!PHONE.matcher(phone).matches()) return fail("请输入正确的手机号");
        if (st.byMobile(phone) != null) return fail("该手机号已注册");
        Sms s = st.issueCode(phone, "reg", null);
        return ok(sentText(s), s.session);
    }

    private Object mobileRegister(Req r) {
        String phone = r.s("phone").trim(), pw = r.s("password");
        if (pw.length() < 6) return fail("密码长度不能少于6位");
        if (st.byMobile(phone) != null) return fail("该手机号已注册");
        String err = st.useCode(r.s("sessionid"), phone, r.s("code"), "reg", null);
        if (err != null) return fail(err);
        User u = st.createUser(phone, pw, phone);
        u.device_id = r.s("member");
        return ok("注册成功", u.uid);
    }

    private Object nameRegister(Req r) {
        String name = r.s("name").trim(), pw = r.s("password");
        if (!NAME.matcher(name).matches()) return fail("用户名需为4-16位字母、数字或下划线");
        if (pw.length() < 6) return fail("密码长度不能少于6位");
        if (st.byLogin(name) != null) return fail("用户名已存在");
        User u = st.createUser(name, pw, "");
        u.device_id = r.s("member");
        return ok("注册成功", u.uid);
    }

    private Object guest(Req r) {
        String device = r.s("device_id").trim();
        User u = device.isEmpty() ? null : st.users.values().stream().filter(x -> x.guest && device.equals(x.device_id)).findFirst().orElse(null);
        if (u == null) {
            String name;
            do name = "guest" + st.randomDigits(6); while (st.byLogin(name) != null);
            u = st.createUser(name, st.randomDigits(6), "");
            u.guest = true;
            u.device_id = device;
        }
        return m("code", 1, "message", "试玩账号已生成", "data", m("user_name", u.user_name, "passwd", u.passwd));
    }

    private Object resetCode(Req r) {
        String phone = r.s("phone").trim();
        User u = st.byLogin(r.s("petname").trim());
        if (u == null) return fail("用户不存在");
        if (u.mobile.isEmpty()) return fail("该账号未绑定手机号,请联系客服");
        if (!u.mobile.equals(phone)) return fail("手机号与账号绑定的手机号不一致");
        Sms s = st.issueCode(phone, "reset", u.uid);
        return m("code", 1, "message", sentText(s), "sessionid", s.session, "uid", u.uid);
    }

    private Object resetPassword(Req r) {
        User u = r.user();
        if (u == null) return fail("请先获取验证码");
        String pw = r.s("passwd");
        if (pw.length() < 6) return fail("密码长度不能少于6位");
        String err = st.useCode(r.s("sessionid"), u.mobile, r.s("code"), "reset", u.uid);
        if (err != null) return fail(err);
        u.passwd = pw;
        return ok("密码重置成功,请使用新密码登录", null);
    }

    private Object realName(Req r) {
        User u = r.user();
        if (u == null) return fail("请先登录");
        if (!u.realname.isEmpty()) return fail("您已实名认证");
        String name = r.s("name").trim(), card = r.s("card").trim();
        if (name.length() < 2 || name.length() > 20) return fail("请输入真实姓名");
        if (!CARD.matcher(card).matches()) return fail("身份证号格式不正确");
        u.realname = name;
        u.idcard = card.toUpperCase();
        return ok("认证成功", null);
    }

    private Object security(Req r) {
        User u = r.user();
        if (u == null) return fail("请先登录");
        int grade = 40 + (u.realname.isEmpty() ? 0 : 20) + (u.mobile.isEmpty() ? 0 : 20) + (u.email.isEmpty() ? 0 : 20);
        List<Object> nav = new ArrayList<>();
        for (State.Nav n : st.seed.safety_nav) {
            String status = n.type == 0 ? (u.realname.isEmpty() ? "未认证" : "已认证")
                    : n.type == 3 ? (u.mobile.isEmpty() ? "未绑定" : "已绑定")
                    : n.type == 4 ? (u.email.isEmpty() ? "未绑定" : "已绑定") : "修改";
            nav.add(m("icon", r.img(n.icon), "id", n.id, "name", n.name, "type", n.type, "url", r.url(n.url), "status", status));
        }
        return ok("", m("grade", grade, "nav", nav));
    }

    private Object bindCode(Req r, boolean phone) {
        User u = r.user();
        if (u == null) return fail("请先登录");
        String target = r.s(phone ? "phone" : "email").trim();
        if (!(phone ? PHONE : EMAIL).matcher(target).matches()) return fail(phone ? "请输入正确的手机号" : "请输入正确的邮箱");
        User other = phone ? st.byMobile(target) : st.byEmail(target);
        if (other == u) return fail(phone ? "已绑定该手机号" : "已绑定该邮箱");
        if (other != null) return fail(phone ? "该手机号已被其他账号绑定" : "该邮箱已被其他账号绑定");
        Sms s = st.issueCode(target, phone ? "bind_phone" : "bind_email", u.uid);
        return ok(sentText(s), s.session);
    }

    private Object bind(Req r, boolean phone) {
        User u = r.user();
        if (u == null) return fail("请先登录");
        String target = r.s(phone ? "phone" : "email").trim();
        User other = phone ? st.byMobile(target) : st.byEmail(target);
        if (other != null && other != u) return fail(phone ? "该手机号已被其他账号绑定" : "该邮箱已被其他账号绑定");
        String err = st.useCode(r.s("sessionid"), target, r.s("code"), phone ? "bind_phone" : "bind_email", u.uid);
        if (err != null) return fail(err);
        if (phone) u.mobile = target;
        else u.email = target;
        return ok("绑定成功", "绑定成功");
    }

    private Object editProfile(Req r) {
        User u = r.user();
        if (u == null) return fail("请先登录");
        JsonObject o = payload(r.s("value"));
        if (o == null) return fail("资料格式错误");
        String name = field(o, "pet_name"), gender = field(o, "gender"), face = field(o, "face");
        if (name == null && gender == null && face == null) return fail("没有需要修改的资料");
        if (name != null && (name.trim().isEmpty() || name.trim().length() > 16)) return fail("昵称长度需为1-16个字");
        if (gender != null && !gender.equals("1") && !gender.equals("0")) return fail("性别参数错误");
        byte[] image = null;
        if (face != null) {
            try {
                image = Base64.getMimeDecoder().decode(face);
            } catch (IllegalArgumentException e) {
                return fail("头像格式错误");
            }
            if (image.length == 0) return fail("头像格式错误");
        }
        if (name != null) u.pet_name = name.trim();
        if (gender != null) u.gender = gender;
        if (image != null) {
            String key = "face_" + u.uid + "_" + st.nextId() + ".jpg";
            st.faces.put(key, image);
            u.face = "/img/" + key;
        }
        return ok("修改成功", userInfo(r, u));
    }

    private Object me(Req r) {
        User u = r.user();
        Map<String, Object> user = u == null
                ? m("coin", "0.00", "face", "", "fans", "0", "faquan", "0", "guanzhu", "0", "huiyuan", "", "money", "0.00",
                "pet_name", "", "pinglun", "0", "points", "0", "user_name", "", "vip", "")
                : m("coin", money(u.coin), "face", face(r, u), "fans", "0", "faquan", "0", "guanzhu", "0",
                "huiyuan", u.vip > 0 ? "VIP" + u.vip : "普通会员", "money", money(u.money), "pet_name", u.pet_name,
                "pinglun", "0", "points", String.valueOf(u.points), "user_name", u.user_name, "vip", r.img("vip" + u.vip));
        List<Object> nav = st.seed.me_nav.stream().map(n -> m("icon", r.img(n.icon), "id", n.id, "name", n.name, "type", n.type,
                "url", r.url(n.url), "status", "")).collect(Collectors.toList());
        return ok("", m("nav", nav, "user", user));
    }

    private Object changePassword(Req r) {
        User u = r.user();
        if (u == null) return fail("请先登录");
        String old = r.s("old_password"), pw = r.s("password"), re = r.s("re_password");
        if (!u.passwd.equals(old)) return fail("原密码错误");
        if (pw.length() < 6) return fail("新密码长度不能少于6位");
        if (!pw.equals(re)) return fail("两次输入的新密码不一致");
        if (pw.equals(old)) return fail("新密码不能与原密码相同");
        u.passwd = pw;
        return ok("密码修改成功", null);
    }

    // ---------------------------------------------------------------- addresses

    private Object addresses(Req r) {
        User u = r.user();
        if (u == null) return failList("请先登录");
        if (u.addresses.isEmpty()) return failList("暂无收货地址");
        return m("code", 1, "message", "", "data", addressList(u), "p", 1, "max_p", 1);
    }

    private void makeDefault(User u, Address a) {
        u.addresses.forEach(x -> x.moren = "0");
        a.moren = "1";
    }

    private Object addAddress(Req r) {
        User u = r.user();
        if (u == null) return fail("请先登录");
        JsonObject o = payload(r.s("value"));
        if (o == null) return fail("地址格式错误");
        Address a = new Address();
        a.consignee = field(o, "consignee");
        a.mobile = field(o, "mobile");
        a.uaddress = field(o, "uaddress");
        if (a.consignee == null || a.consignee.trim().isEmpty() || a.mobile == null || a.mobile.trim().isEmpty()
                || a.uaddress == null || a.uaddress.trim().isEmpty()) return fail("请填写完整的收货信息");
        a.id = st.nextId();
        a.province = field(o, "province") == null ? "" : field(o, "province");
        a.city = field(o, "city") == null ? "" : field(o, "city");
        boolean hasDefault = u.addresses.stream().anyMatch(x -> "1".equals(x.moren));
        u.addresses.add(a);
        if ("1".equals(field(o, "moren")) || !hasDefault) makeDefault(u, a);
        return ok("添加成功", a.id);
    }

    private Object editAddress(Req r) {
        User u = r.user();
        if (u == null) return failList("请先登录");
        String id = r.s("id").trim();
        Address a = u.addresses.stream().filter(x -> x.id.equals(id)).findFirst().orElse(null);
        if (a == null) return failList("地址不存在");
        JsonObject o = payload(r.s("value"));
        if (o == null) return failList("地址格式错误");
        for (String k : new String[]{"consignee", "mobile", "uaddress", "province", "city"}) {
            String v = field(o, k);
            if (v == null) continue;
            if (v.trim().isEmpty() && !k.equals("province") && !k.equals("city")) return failList("请填写完整的收货信息");
            switch (k) {
                case "consignee": a.consignee = v; break;
                case "mobile": a.mobile = v; break;
                case "uaddress": a.uaddress = v; break;
                case "province": a.province = v; break;
                default: a.city = v;
            }
        }
        String moren = field(o, "moren");
        if ("1".equals(moren)) makeDefault(u, a);
        else if ("0".equals(moren)) a.moren = "0";
        return m("code", 1, "message", "修改成功", "data", addressList(u), "p", 1, "max_p", 1);
    }

    private Object deleteAddress(Req r) {
        User u = r.user();
        if (u == null) return failList("请先登录");
        String id = r.s("id").trim();
        Address a = u.addresses.stream().filter(x -> x.id.equals(id)).findFirst().orElse(null);
        if (a == null) return failList("地址不存在");
        u.addresses.remove(a);
        if ("1".equals(a.moren) && !u.addresses.isEmpty()) makeDefault(u, u.addresses.get(0));
        return m("code", 1, "message", "删除成功", "data", addressList(u), "p", 1, "max_p", 1);
    }

    // ---------------------------------------------------------------- servers, tasks, points, sign-in

    private Object servers(Req r) {
        long now = System.currentTimeMillis();
        boolean opened = r.i("type", 0) == 1;
        Comparator<Server> byStart = Comparator.comparingLong((Server s) -> s.start);
        List<Server> list = st.seed.servers.stream().filter(s -> opened == (s.start < now))
                .sorted(opened ? byStart.reversed() : byStart).collect(Collectors.toList());
        return page(list, r.i("page", 1), 10, s -> server(r, s));
    }

    private Object tasks(Req r) {
        User u = r.user();
        boolean signed = u != null && u.signs.contains(State.today());
        Map<String, Object> out = list(st.seed.tasks, t -> m("name", t.name,
                "summary", t.type == 0 && signed ? "今日已签到,明天再来" : t.summary, "icon", r.img(t.icon), "url", r.url(t.url), "type", t.type));
        out.put("message", u == null ? "0" : String.valueOf(u.points));
        return out;
    }

    private Object points(Req r) {
        User u = r.user();
        if (u == null) return failList("请先登录");
        boolean spent = r.i("type", 0) == 1;
        List<PointRec> list = u.pointLog.stream().filter(x -> spent == (x.points < 0)).collect(Collectors.toList());
        if (list.isEmpty()) return failList("暂无积分记录");
        return page(list, r.i("page", 1), 10, x -> m("id", x.id, "points", (x.points > 0 ? "+" : "") + x.points,
                "t1", date(x.time, "yyyy-MM-dd"), "t2", date(x.time, "HH:mm:ss"), "time", String.valueOf(x.time / 1000),
                "type", spent ? "1" : "0", "type_name", x.typeName, "user_id", u.uid));
    }

    private Object signInfo(Req r) {
        User u = r.user();
        if (u == null) return fail("请先登录");
        LocalDate today = State.today();
        List<Object> top = new ArrayList<>();
        int count = 0;
        for (int d = 1; d <= today.lengthOfMonth(); d++) {
            LocalDate day = today.withDayOfMonth(d);
            boolean signed = u.signs.contains(day);
            if (signed) count++;
            top.add(m("sign", signed ? 1 : 0, "t", day.format(DateTimeFormatter.ofPattern("MM-dd")), "time", day.toString()));
        }
        return ok("", m("top", top, "my", m("count", String.valueOf(count), "serial", String.valueOf(State.serial(u)),
                "charge_points", String.valueOf(u.points), "bu_num", State.reSignsLeft(u))));
    }

    private Object sign(Req r) {
        User u = r.user();
        if (u == null) return fail("请先登录");
        if (!u.signs.add(State.today())) return fail("今天已经签到过了");
        st.addPoints(u, SIGN_POINTS, "签到", System.currentTimeMillis());
        return ok("签到成功,获得" + SIGN_POINTS + "积分,已连续签到" + State.serial(u) + "天", null);
    }

    private Object reSign(Req r) {
        User u = r.user();
        if (u == null) return failList("请先登录");
        LocalDate day, today = State.today();
        try {
            day = LocalDate.parse(r.s("date").trim());
        } catch (RuntimeException e) {
            return failList("日期格式错误");
        }
        if (!day.isBefore(today)) return failList("只能补签今天以前的日子");
        if (day.getYear() != today.getYear() || day.getMonth() != today.getMonth()) return failList("只能补签本月的日子");
        if (u.signs.contains(day)) return failList("这一天已经签到过了");
        if (State.reSignsLeft(u) == 0) return failList("本月补签次数已用完");
        u.signs.add(day);
        u.resigns.add(day);
        st.addPoints(u, SIGN_POINTS, "补签", System.currentTimeMillis());
        return m("code", 1, "message", "补签成功,获得" + SIGN_POINTS + "积分", "data", List.of(), "p", 1, "max_p", 1);
    }

    // ---------------------------------------------------------------- gifts

    private Object giftCenter(Req r) {
        int p = Math.max(1, r.i("p", 1));
        List<Gift> all = new ArrayList<>(st.gifts.values());
        if (all.isEmpty()) return m("code", 0, "message", "暂无礼包", "p", 1, "max_p", 1, "lb", null);
        List<Object> lb = slice(all, p, 10).stream().map(g -> giftRow(r, g)).collect(Collectors.toList());
        Map<String, Object> out = m("code", 1, "message", "", "p", p, "max_p", maxPage(all.size(), 10));
        if (p == 1) {
            out.put("love", all.stream().sorted(Comparator.comparingInt((Gift g) -> g.issued.size()).reversed()).limit(5)
                    .map(g -> m("id", g.id, "name", g.name, "icon", r.img(gameIcon(g.gid)))).collect(Collectors.toList()));
            out.put("xslb", all.stream().filter(g -> "2".equals(g.type))
                    .map(g -> m("id", g.id, "name", g.name, "icon", r.img(gameIcon(g.gid)))).collect(Collectors.toList()));
        }
        out.put("lb", lb.isEmpty() ? null : lb);
        return out;
    }

    private Object giftInfo(Req r) {
        Gift g = st.gifts.get(r.s("id").trim());
        if (g == null) return fail("礼包不存在");
        List<Object> related = st.gifts.values().stream().filter(x -> x.gid.equals(g.gid) && x != g).map(x -> giftRow(r, x)).collect(Collectors.toList());
        return m("code", 1, "message", "", "lb", m("id", g.id, "name", g.name, "icon", r.img(gameIcon(g.gid)),
                "content", g.content + "\n剩余" + giftsLeft(g) + "个", "time", date(st.created + g.valid_days * State.DAY, "yyyy-MM-dd"),
                "type", g.type), "xglb", related);
    }

    private Object claimGift(Req r) {
        User u = r.user();
        Gift g = st.gifts.get(r.s("id", "gid").trim());
        String err = u == null ? "请先登录" : g == null ? "礼包不存在"
                : st.created + g.valid_days * State.DAY < System.currentTimeMillis() ? "礼包已过期" : null;
        if (err == null) {
            String have = g.issued.get(u.uid);
            if (have != null) return m("code", 1, "message", "您已领取过该礼包", "data", have, "KEY", have);
            String code = g.codes.stream().filter(c -> !g.issued.containsValue(c)).findFirst().orElse(null);
            if (code != null) {
                g.issued.put(u.uid, code);
                u.gifts.add(0, g.id);
                return m("code", 1, "message", "领取成功", "data", code, "KEY", code);
            }
            err = "礼包已领完";
        }
        return m("code", 0, "message", err, "data", null, "KEY", err);
    }

    private Object searchGifts(Req r) {
        String name = r.s("name").trim().toLowerCase();
        if (name.isEmpty()) return m("code", 0, "success", "请输入礼包或游戏名称");
        List<Object> found = st.gifts.values().stream().filter(g -> (g.name + " " + gameName(g.gid)).toLowerCase().contains(name))
                .map(g -> giftRow(r, g)).collect(Collectors.toList());
        return found.isEmpty() ? m("code", 0, "success", "没有找到相关礼包") : m("code", 1, "success", found);
    }

    private Object myGifts(Req r) {
        User u = r.user();
        if (u == null) return m("code", 0, "message", "请先登录", "list", List.of());
        List<Object> list = new ArrayList<>();
        for (String id : u.gifts) {
            Gift g = st.gifts.get(id);
            list.add(m("id", g.id, "name", g.name, "icon", r.img(gameIcon(g.gid)), "key", g.issued.get(u.uid)));
        }
        return m("code", 1, "message", "", "list", list);
    }

    // ---------------------------------------------------------------- points mall

    private Object mall(Req r) {
        User u = r.user();
        int p = Math.max(1, r.i("p", 1));
        List<Goods> all = new ArrayList<>(st.goods.values());
        Map<String, Object> user = u == null ? m("user_id", "0", "face", "", "pet_name", "", "charge_points", "0")
                : m("user_id", u.uid, "face", face(r, u), "pet_name", u.pet_name, "charge_points", String.valueOf(u.points));
        return m("code", 1, "message", "", "user", user, "goods", slice(all, p, 6).stream().map(g -> m("goods_id", g.goods_id,
                "goods_name", g.goods_name, "goods_img", "/img/" + g.img + ".png", "market_price", String.valueOf(g.price)))
                .collect(Collectors.toList()), "p", p, "max_p", maxPage(all.size(), 6));
    }

    private Object goodsInfo(Req r) {
        Goods g = st.goods.get(r.s("id", "goods_id").trim());
        if (g == null) return fail("商品不存在");
        g.clicks++;
        String img = "/img/" + g.img + ".png";
        return m("code", 1, "message", "", "info", m("goods_id", g.goods_id, "cat_id", g.cat_id, "goods_name", g.goods_name,
                "click_count", String.valueOf(g.clicks), "goods_number", String.valueOf(g.stock), "market_price", String.valueOf(g.price),
                "shop_price", String.valueOf(g.price), "keywords", g.keywords, "goods_brief", g.brief, "goods_thumb", img,
                "goods_img", img, "original_img", img, "is_on_sale", g.stock > 0 ? "1" : "0"));
    }

    private Object goodsPay(Req r) {
        User u = r.user();
        if (u == null) return fail("请先登录");
        Goods g = st.goods.get(r.s("goods_id").trim());
        if (g == null) return fail("商品不存在");
        int num = r.i("goods_num", 0);
        if (num < 1) return fail("请选择数量");
        String aid = r.s("address_id").trim();
        if (u.addresses.stream().noneMatch(a -> a.id.equals(aid))) return fail("请选择收货地址");
        if (g.stock < num) return fail("库存不足");
        int cost = g.price * num;
        if (!r.s("order_amount").isEmpty() && r.i("order_amount", -1) != cost) return fail("订单金额有误,请重新下单");
        if (u.points < cost) return fail("积分不足,还差" + (cost - u.points) + "积分");
        long now = System.currentTimeMillis();
        g.stock -= num;
        st.addPoints(u, -cost, "兑换" + g.goods_name, now);
        Order o = new Order();
        o.sn = date(now, "yyyyMMddHHmmss") + st.nextId();
        o.goodsId = g.goods_id;
        o.addressId = aid;
        o.num = num;
        o.amount = cost;
        o.time = now;
        u.orders.add(0, o);
        return ok("兑换成功,消耗" + cost + "积分", o.sn);
    }

    private Object mallOrders(Req r) {
        User u = r.user();
        if (u == null || u.orders.isEmpty()) return m("code", 0, "message", u == null ? "请先登录" : "暂无兑换记录", "list", List.of());
        return m("code", 1, "message", "", "list", u.orders.stream().map(o -> {
            Goods g = st.goods.get(o.goodsId);
            return m("order_sn", o.sn, "goods_name", g.goods_name, "goods_img", "/img/" + g.img + ".png", "goods_num", String.valueOf(o.num),
                    "order_amount", String.valueOf(o.amount), "add_time", date(o.time, "yyyy-MM-dd HH:mm"));
        }).collect(Collectors.toList()));
    }

    // ---------------------------------------------------------------- trade

    private Map<String, Object> counts(User u, Map<String, Object> out) {
        String uid = u == null ? "" : u.uid;
        out.put("buy", String.valueOf(st.trades.values().stream().filter(t -> uid.equals(t.buyer)).count()));
        out.put("selling", String.valueOf(st.trades.values().stream().filter(t -> uid.equals(t.uid) && "selling".equals(t.status)).count()));
        out.put("soldout", String.valueOf(st.trades.values().stream().filter(t -> uid.equals(t.uid) && "sold".equals(t.status)).count()));
        return out;
    }

    private Object tradeList(Req r) {
        int p = Math.max(1, r.i("p", 1));
        Comparator<Trade> order = Comparator.comparingLong((Trade t) -> t.time).reversed();
        if ("1".equals(r.s("sort"))) order = Comparator.comparing((Trade t) -> t.price);
        if ("2".equals(r.s("sort"))) order = Comparator.comparing((Trade t) -> t.price).reversed();
        List<Trade> on = st.trades.values().stream().filter(t -> "selling".equals(t.status)).sorted(order).collect(Collectors.toList());
        if (on.isEmpty()) return counts(r.user(), m("code", 0, "message", "暂无出售中的商品", "result", List.of(), "p", 1, "max_p", 1));
        return counts(r.user(), m("code", 1, "message", "", "result", slice(on, p, 10).stream().map(t -> trade(r, t)).collect(Collectors.toList()),
                "p", p, "max_p", maxPage(on.size(), 10)));
    }

    private Object myListings(Req r) {
        User u = r.user();
        if (u == null) return m("code", 0, "message", "请先登录", "result", List.of());
        String type = r.s("type");
        List<Object> list = st.trades.values().stream().filter(t -> u.uid.equals(t.uid)
                        && (type.isEmpty() || ("selling".equals(type) ? "selling" : "sold").equals(t.status)))
                .sorted(Comparator.comparingLong((Trade t) -> t.time).reversed()).map(t -> trade(r, t)).collect(Collectors.toList());
        return m("code", 1, "message", "", "result", list);
    }

    private Object bought(Req r) {
        User u = r.user();
        if (u == null) return m("code", 0, "message", "请先登录", "result", List.of());
        List<Object> list = st.trades.values().stream().filter(t -> u.uid.equals(t.buyer)).map(t -> {
            Map<String, Object> row = trade(r, t);
            row.put("status", "已购买");
            return row;
        }).collect(Collectors.toList());
        return m("code", 1, "message", "", "result", list);
    }

    private Object subAccounts(Req r) {
        User u = r.user();
        if (u == null || u.xiaohao.isEmpty()) return m("code", 0, "message", "尚未建立过游戏小号", "result", false, "game", Map.of());
        List<XiaoHao> free = u.xiaohao.stream().filter(x -> !st.listed(x)).collect(Collectors.toList());
        if (free.isEmpty()) return m("code", 1, "message", "没有可出售的小号", "result", false, "game", Map.of());
        Map<String, Object> game = new LinkedHashMap<>();
        for (XiaoHao x : free) {
            List<Object> played = x.games.stream().filter(st.games::containsKey).map(g -> m("gameid", g, "gname", gameName(g))).collect(Collectors.toList());
            game.put(x.user_name, played.isEmpty() ? "" : played);
        }
        return m("code", 1, "message", "", "result", free.stream().map(x -> m("uid", x.uid, "user_name", x.user_name)).collect(Collectors.toList()), "game", game);
    }

    private Object saveListing(Req r) {
        User u = r.user();
        if (u == null) return fail("请先登录");
        String title = r.s("title").trim();
        BigDecimal price;
        try {
            price = new BigDecimal(r.s("price").trim()).setScale(2, RoundingMode.HALF_UP);
        } catch (NumberFormatException e) {
            price = null;
        }
        if (title.isEmpty()) return fail("请填写标题");
        if (price == null || price.signum() <= 0) return fail("请输入正确的价格");
        XiaoHao x = st.xiaohao(u, r.s("xuid").trim());
        if (x == null) return fail("小号不存在");
        String gid = r.s("gid").trim();
        if (!st.games.containsKey(gid)) return fail("游戏不存在");
        if (!x.games.contains(gid)) return fail("该小号没有玩过此游戏");
        if (st.listed(x)) return fail("该小号已在出售中");
        Trade t = new Trade();
        t.id = st.nextId();
        t.uid = u.uid;
        t.xuid = x.uid;
        t.gid = gid;
        t.title = title;
        t.price = price;
        t.content = r.s("content").trim();
        t.paddress = r.s("paddress").trim();
        t.time = System.currentTimeMillis();
        st.trades.put(t.id, t);
        return ok("发布成功", t.id);
    }

    private Object pay(Req r) {
        User buyer = r.user();
        if (buyer == null) return fail("请先登录");
        Trade t = st.trades.get(r.s("id").trim());
        if (t == null || !"selling".equals(t.status)) return fail("商品不存在或已售出");
        if (buyer.uid.equals(t.uid)) return fail("不能购买自己出售的小号");
        if (buyer.coin.compareTo(t.price) < 0) return fail("余额不足,请先充值");
        User seller = st.user(t.uid);
        XiaoHao x = seller == null ? null : st.xiaohao(seller, t.xuid);
        buyer.coin = buyer.coin.subtract(t.price);
        if (seller != null) seller.coin = seller.coin.add(t.price);
        if (x != null) {
            seller.xiaohao.remove(x);
            buyer.xiaohao.add(x);
        }
        t.status = "sold";
        t.buyer = buyer.uid;
        t.time = System.currentTimeMillis();
        return ok("购买成功,小号已转入您的账号", t.id);
    }

    // ---------------------------------------------------------------- web pages

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
                + "<title>" + esc(title) + "</title><style>body{font-family:sans-serif;margin:16px;color:#333}img{max-width:100%}"
                + ".btn{display:inline-block;padding:8px 20px;background:#f60;color:#fff;border:0;border-radius:4px}</style></head><body>"
                + body + "</body></html>";
    }

    private Object h5Game(Req r) {
        Game g = st.games.get(r.s("gid").trim());
        if (g == null) return html("游戏不存在", "<h3>游戏不存在</h3>");
        g.plays++;
        User u = r.user();
        String who = "<p>未登录,以游客身份试玩</p>";
        if (u != null) {
            XiaoHao x = st.playAccount(u);
            if (!x.games.contains(g.id)) x.games.add(g.id);
            who = "<p>玩家: " + esc(u.pet_name) + " (小号 " + esc(x.user_name) + ")</p>";
        }
        return html(g.name, "<h2>" + esc(g.name) + "</h2><img src=\"" + r.img(g.icon) + "\" width=\"96\">" + who
                + "<p>" + esc(g.summary) + "</p><p>已有 " + g.plays + " 人玩过</p><button class=\"btn\" onclick=\"this.innerText='游戏进行中…'\">开始游戏</button>");
    }

    private Object newsPage(Req r) {
        String id = r.s("id").trim();
        State.News n = st.seed.news.stream().filter(x -> x.id.equals(id)).findFirst().orElse(null);
        if (n == null) return html("资讯不存在", "<h3>资讯不存在</h3>");
        return html(n.title, "<h2>" + esc(n.title) + "</h2><p style=\"color:#999\">"
                + date(System.currentTimeMillis() - n.days_ago * State.DAY, "yyyy-MM-dd") + "</p>" + n.content);
    }

    private Object goodsPage(Req r, String id) {
        Goods g = st.goods.get(id.trim());
        if (g == null) return html("商品不存在", "<h3>商品不存在</h3>");
        return html(g.goods_name, "<h2>" + esc(g.goods_name) + "</h2><img src=\"" + r.img(g.img) + "\"><p>" + g.price + " 积分 · 库存 "
                + g.stock + "</p><p>" + esc(g.brief) + "</p><p>" + esc(g.desc) + "</p>");
    }

    private Object gamePage(Req r) {
        Game g = st.games.get(r.s("gid").trim());
        if (g == null) return html("游戏不存在", "<h3>游戏不存在</h3>");
        return html(g.name, "<h2>" + esc(g.name) + "</h2><img src=\"" + r.img(g.icon) + "\" width=\"96\"><p>" + esc(g.type)
                + " · 评分 " + esc(g.point) + "</p><p>" + esc(g.summary) + "</p>" + g.content);
    }

    private Object rechargePage(Req r) {
        User u = r.user();
        if (u == null) return html("平台币充值", "<h3>请先登录后再充值</h3>");
        String note = "";
        if ("pay".equals(r.s("ac"))) {
            int amount = r.i("amount", 0);
            if (amount < 1 || amount > 10000) note = "<p style=\"color:red\">充值金额需为1-10000</p>";
            else {
                u.coin = u.coin.add(BigDecimal.valueOf(amount));
                note = "<p style=\"color:green\">充值成功,到账 " + amount + " 平台币</p>";
            }
        }
        return html("平台币充值", "<h2>平台币充值</h2><p>账号: " + esc(u.user_name) + "</p><p>当前余额: " + money(u.coin) + "</p>" + note
                + "<form method=\"get\" action=\"/\"><input type=\"hidden\" name=\"ct\" value=\"h5apppay\"><input type=\"hidden\" name=\"ac\" value=\"pay\">"
                + "<input type=\"hidden\" name=\"uid\" value=\"" + esc(u.uid) + "\"><select name=\"amount\"><option>10</option><option>50</option>"
                + "<option>100</option><option>500</option></select> <button class=\"btn\" type=\"submit\">立即充值</button></form>");
    }

    // ---------------------------------------------------------------- images and downloads

    private void serveImage(HttpExchange ex, String name) throws IOException {
        byte[] body;
        if (name.endsWith(".jpg")) {
            synchronized (st) {
                body = st.faces.get(name);
            }
            if (body == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            else send(ex, 200, "image/jpeg", body);
        } else if (name.endsWith(".png") && name.length() < 80 && !name.contains("/")) {
            send(ex, 200, "image/png", images.computeIfAbsent(name, Backend::png));
        } else {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    /** A plain picture whose colour comes from the name; its size from the kind of image. */
    private static byte[] png(String name) {
        int w = 128, h = 128;
        if (name.startsWith("banner")) { w = 720; h = 320; }
        else if (name.startsWith("launch")) { w = 540; h = 960; }
        else if (name.startsWith("shot")) { w = 270; h = 480; }
        Color c = Color.getHSBColor((name.hashCode() & 0xffff) / 65535f, 0.55f, 0.85f);
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(c);
        g.fillRect(0, 0, w, h);
        g.setColor(c.brighter());
        int d = Math.min(w, h) / 2;
        g.fillOval((w - d) / 2, (h - d) / 2, d, d);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    /** A download of a game's (or the app's) package: counts as a play; the bytes are filler, not an installable APK. */
    private void serveApk(HttpExchange ex, String name) throws IOException {
        if (!name.endsWith(".apk")) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        synchronized (st) {
            Game g = st.games.get(name.substring(0, name.length() - 4));
            if (g != null && "GET".equals(ex.getRequestMethod())) g.plays++;
            if (apk == null) {
                apk = new byte[512 * 1024];
                for (int i = 0; i < apk.length; i++) apk[i] = (byte) (i * 31 + (i >> 8));
                apk[0] = 'P';
                apk[1] = 'K';
            }
        }
        ex.getResponseHeaders().set("Content-Disposition", "attachment; filename=\"" + name + "\"");
        send(ex, 200, "application/vnd.android.package-archive", apk);
    }
}
