// Stands in for the app's web backend: its in-memory data, seeded from seed.json, and the rules that change it.
package lanvavik.bjkyzh.combo.backend;

import com.google.gson.Gson;

import java.io.InputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class State {
    static final ZoneId ZONE = ZoneId.systemDefault();
    static final long DAY = 86_400_000L, HOUR = 3_600_000L;

    static final class Category { int id; String name; }

    static final class Game {
        String id, name, icon, summary, type, size, point, content = "";
        int kind, system_type, days_ago, shots;
        long plays;
        boolean apk, upcoming, featured;
        List<Integer> cats = new ArrayList<>();
        List<String> tags = new ArrayList<>();
    }

    static final class Gift {
        String id, gid, name, content, type;
        int valid_days;
        List<String> codes = new ArrayList<>();
        final Map<String, String> issued = new LinkedHashMap<>(); // uid -> code
    }

    static final class Goods {
        String goods_id, cat_id, goods_name, img, keywords, brief, desc;
        int price, stock, clicks;
    }

    static final class Task { String name, summary, icon, url; int type; }
    static final class Weal { String name, icon, url; int type; }
    static final class Banner { String image, gid; }
    static final class News { String id, title, content; int days_ago; }
    static final class Server { String id, gid, name; int hours; long start; }
    static final class Nav { String id, name, icon, url; int type; }
    static final class XiaoHao { String uid, user_name; List<String> games = new ArrayList<>(); }

    static final class Address { String id, consignee = "", mobile = "", uaddress = "", moren = "0", province = "", city = ""; }

    static final class Trade {
        String id, uid, xuid, gid, title, content = "", paddress = "", status = "selling", buyer = "";
        BigDecimal price;
        int days_ago;
        long time;
    }

    /** A collected or visited game of a user. */
    static final class Mark { String id, gid; long time; Mark(String id, String gid, long time) { this.id = id; this.gid = gid; this.time = time; } }

    static final class PointRec { String id; int points; String typeName; long time; }

    static final class Order { String sn, goodsId, addressId; int num, amount; long time; }

    static final class User {
        String uid, user_name, passwd, mobile = "", email = "", pet_name = "", gender = "", face = "",
                realname = "", idcard = "", device_id = "";
        BigDecimal coin = BigDecimal.ZERO, money = BigDecimal.ZERO;
        int points, vip;
        boolean guest;
        List<Integer> signed_days_ago = new ArrayList<>(), point_log = new ArrayList<>(); // point_log: earlier records, oldest first
        List<String> collect = new ArrayList<>(), foot = new ArrayList<>();
        List<XiaoHao> xiaohao = new ArrayList<>();
        List<Address> addresses = new ArrayList<>();
        transient Set<LocalDate> signs = new LinkedHashSet<>();
        transient Set<LocalDate> resigns = new LinkedHashSet<>();
        transient List<Mark> collects = new ArrayList<>(), foots = new ArrayList<>();
        transient List<PointRec> pointLog = new ArrayList<>();
        transient List<Order> orders = new ArrayList<>();
        transient List<String> gifts = new ArrayList<>(); // claimed gift ids, in order
    }

    /** An SMS or e-mail code: purpose says what it may be used for (reg, reset, bind_phone, bind_email). */
    static final class Sms { String session, target, code, purpose, uid; long expires; }

    static final class Seed {
        Map<String, Object> config, launch, update, contact;
        List<Category> categories;
        List<Game> games;
        List<Gift> gifts;
        List<Goods> goods;
        List<Task> tasks;
        List<Weal> weal;
        List<Banner> banners;
        List<News> news;
        List<Server> servers;
        List<String> hot;
        List<Nav> me_nav, safety_nav;
        List<User> users;
        List<Trade> trades;
    }

    final Seed seed;
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, Game> games = new LinkedHashMap<>();
    final Map<String, Gift> gifts = new LinkedHashMap<>();
    final Map<String, Goods> goods = new LinkedHashMap<>();
    final Map<String, Trade> trades = new LinkedHashMap<>();
    final Map<String, Sms> sms = new HashMap<>();
    final Map<String, Integer> searches = new LinkedHashMap<>();
    final Map<String, byte[]> faces = new HashMap<>();
    final long created = System.currentTimeMillis();
    private final SecureRandom random = new SecureRandom();
    private long seq = 100_000;

    State() {
        seed = new Gson().fromJson(readSeed(), Seed.class);
        long now = System.currentTimeMillis();
        LocalDate today = today();
        seed.games.forEach(g -> games.put(g.id, g));
        seed.gifts.forEach(g -> gifts.put(g.id, g));
        seed.goods.forEach(g -> goods.put(g.goods_id, g));
        seed.servers.forEach(s -> s.start = now + s.hours * HOUR);
        for (int i = 0; i < seed.hot.size(); i++) searches.put(seed.hot.get(i), seed.hot.size() - i);
        for (Trade t : seed.trades) { t.time = now - t.days_ago * DAY; trades.put(t.id, t); }
        for (User u : seed.users) {
            users.put(u.uid, u);
            u.signed_days_ago.forEach(d -> u.signs.add(today.minusDays(d)));
            for (int i = 0; i < u.collect.size(); i++) u.collects.add(new Mark(nextId(), u.collect.get(i), now - i * HOUR));
            for (int i = 0; i < u.foot.size(); i++) u.foots.add(new Mark(nextId(), u.foot.get(i), now - i * HOUR));
            int seeded = u.points;
            u.points = 0;
            for (int i = 0; i < u.point_log.size(); i++) addPoints(u, u.point_log.get(i), u.point_log.get(i) > 0 ? "签到" : "兑换商品", now - (60 - i) * DAY);
            if (seeded > u.points) addPoints(u, seeded - u.points, "活动奖励", now - 30 * DAY);
        }
    }

    private static String readSeed() {
        try (InputStream in = State.class.getResourceAsStream("seed.json")) {
            if (in != null) return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            Path file = Path.of("stubs/backend/lanvavik/bjkyzh/combo/backend/seed.json");
            return Files.readString(file, StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalStateException("seed.json not found (class path or stubs/backend/...)", e);
        }
    }

    static LocalDate today() { return LocalDate.now(ZONE); }

    String nextId() { return String.valueOf(++seq); }

    String randomDigits(int n) {
        StringBuilder b = new StringBuilder().append(1 + random.nextInt(9));
        while (b.length() < n) b.append(random.nextInt(10));
        return b.toString();
    }

    User user(String uid) { return uid == null ? null : users.get(uid); }

    User byLogin(String name) {
        if (name == null || name.isEmpty()) return null;
        for (User u : users.values()) if (name.equals(u.user_name) || name.equals(u.mobile)) return u;
        return null;
    }

    User byMobile(String mobile) {
        for (User u : users.values()) if (!mobile.isEmpty() && mobile.equals(u.mobile)) return u;
        return null;
    }

    User byEmail(String email) {
        for (User u : users.values()) if (!email.isEmpty() && email.equalsIgnoreCase(u.email)) return u;
        return null;
    }

    User createUser(String userName, String passwd, String mobile) {
        User u = new User();
        u.uid = String.valueOf(10001 + users.size());
        while (users.containsKey(u.uid)) u.uid = String.valueOf(Integer.parseInt(u.uid) + 1);
        u.user_name = userName;
        u.passwd = passwd;
        u.mobile = mobile;
        u.pet_name = "玩家" + u.uid;
        users.put(u.uid, u);
        return u;
    }

    void addPoints(User u, int points, String typeName, long time) {
        PointRec r = new PointRec();
        r.id = nextId();
        r.points = points;
        r.typeName = typeName;
        r.time = time;
        u.pointLog.add(0, r);
        u.points += points;
    }

    /** Issues a 6-digit code for target; returns the session id. */
    Sms issueCode(String target, String purpose, String uid) {
        Sms s = new Sms();
        s.session = Long.toHexString(random.nextLong() & Long.MAX_VALUE) + nextId();
        s.target = target;
        s.code = randomDigits(6);
        s.purpose = purpose;
        s.uid = uid;
        s.expires = System.currentTimeMillis() + 10 * 60_000L;
        sms.put(s.session, s);
        System.out.println("[backend] code " + s.code + " for " + target + " (" + purpose + ")");
        return s;
    }

    /** Checks and uses up a code; returns an error text or null. */
    String useCode(String session, String target, String code, String purpose, String uid) {
        Sms s = session == null ? null : sms.get(session);
        if (s == null || !s.purpose.equals(purpose) || (uid != null && !uid.equals(s.uid))) return "请先获取验证码";
        if (s.expires < System.currentTimeMillis()) { sms.remove(session); return "验证码已过期,请重新获取"; }
        if (!s.target.equalsIgnoreCase(target)) return "手机号或邮箱与获取验证码时不一致";
        if (code == null || !s.code.equals(code.trim())) return "验证码错误";
        sms.remove(session);
        return null;
    }

    /** Rank of a game by plays among all games (1 = most played). */
    int rank(Game g) {
        int r = 1;
        for (Game o : games.values()) if (o.plays > g.plays) r++;
        return r;
    }

    Mark mark(List<Mark> marks, String gid) {
        for (Mark m : marks) if (m.gid.equals(gid)) return m;
        return null;
    }

    void visit(User u, Game g) {
        Mark old = mark(u.foots, g.id);
        if (old != null) u.foots.remove(old);
        u.foots.add(0, new Mark(nextId(), g.id, System.currentTimeMillis()));
        while (u.foots.size() > 30) u.foots.remove(u.foots.size() - 1);
    }

    /** The user's consecutive signed days ending today (or yesterday if today is not signed yet). */
    static int serial(User u) {
        LocalDate d = today();
        if (!u.signs.contains(d)) d = d.minusDays(1);
        int n = 0;
        while (u.signs.contains(d)) { n++; d = d.minusDays(1); }
        return n;
    }

    static int reSignsLeft(User u) {
        LocalDate today = today();
        long used = u.resigns.stream().filter(d -> d.getYear() == today.getYear() && d.getMonth() == today.getMonth()).count();
        return (int) Math.max(0, 3 - used);
    }

    XiaoHao xiaohao(User u, String xuid) {
        for (XiaoHao x : u.xiaohao) if (x.uid.equals(xuid)) return x;
        return null;
    }

    /** The seller's sub-account on sale or sold in a listing that is still open. */
    boolean listed(XiaoHao x) {
        for (Trade t : trades.values()) if (x.uid.equals(t.xuid) && "selling".equals(t.status)) return true;
        return false;
    }

    /** The user's sub-account for playing games, made on first play. */
    XiaoHao playAccount(User u) {
        if (u.xiaohao.isEmpty()) {
            XiaoHao x = new XiaoHao();
            x.uid = nextId();
            x.user_name = u.user_name + "_1";
            u.xiaohao.add(x);
        }
        return u.xiaohao.get(0);
    }
}
