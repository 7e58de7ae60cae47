/*
 * Holds the stub shop's whole state in memory. The constructor reads seed.json from beside the
 * class and makes paths absolute by prefixing the base URL: the config values, the slide pictures
 * and any non-empty slide links, the notice and goods-description pages, and the apk. It also
 * sorts goods by numeric id and opens each flash sale from one hour before construction to 23
 * hours after. Seeded users, addresses and trade logs are copied onto public fields by reflection.
 * The highest seeded user and address ids are kept, so id() continues above them. The remaining
 * methods look up, price and render this state.
 */
package shopserver;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/** The shop server's in-memory state, seeded from seed.json; its lists are public so that tests can read them. */
public final class Store {
    public static final class User {
        public String id, username = "", headpic = "", realname = "", mobile, password, paypass = "", balance = "0.00", key = "";
        public int points;
    }

    public static final class Address {
        public String id, uid, truename, mobile, province, city, district = "", address, isdefault = "0", createdby, updatedby, updateddate;
    }

    public static final class CartLine {
        public String cartid, uid, goodsid;
        public int quantity;
    }

    public static final class Order {
        public String id, uid, orderno, totalprice, paytype = "", addressid, sendcode = "", sendnumber = "", sendtype,
                invoicetitle = "", remark = "", status = "0", createdby, createddate, updatedby, updateddate,
                paiddate = "", senddate = "", cancelleddate = "", truename, mobile, province, city, district, address;
        public List<Line> detail = new ArrayList<>();
        public transient boolean deleted;
    }

    public static final class Line {
        public String id, goodsid, name, cover, listcover, quantity, price, singleprice;
    }

    public static final class TradeLog {
        public transient String uid;
        public String bval, bret, intro, createddate;
    }

    public static final class Message {
        public transient String uid;
        public String id, content, createddate;
        public List<Object> answer = new ArrayList<>();
    }

    public static final class Recharge {
        public String id, uid, channel, sn, money, present, poundage = "0.00", amount, status = "0", intro,
                createdby, createddate, updatedby, updateddate;
    }

    public static final class SmsCode {
        public String code;
        public long expires;
    }

    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final String[] ITEM = {"id", "name", "keywords", "singleprice", "specialsingleprice", "groupprice",
            "cover", "listcover", "begindate", "enddate"};
    private static final String[] DETAIL = {"id", "sendtype", "groupnum", "begindate", "enddate", "isflashsale",
            "dispatcharea", "name", "salecount", "points", "description", "keywords", "groupmemo", "unit", "isrecommend",
            "status", "specialsingleprice", "singleprice", "groupprice", "singlememo", "descriptionurl", "attachments"};

    public final String base;
    /** The seed's catalog (config, pages, categories, brands, goods, slides, notices, payments, ...), URLs made absolute. */
    public final Map<String, Object> data;
    public final List<Map<String, Object>> goods;
    public final Map<String, String> config = new LinkedHashMap<>();
    public final List<User> users = new ArrayList<>();
    public final List<Address> addresses = new ArrayList<>();
    public final List<CartLine> carts = new ArrayList<>();
    public final List<Order> orders = new ArrayList<>();
    public final List<TradeLog> tradeLogs = new ArrayList<>();
    public final List<Message> messages = new ArrayList<>();
    public final List<Recharge> recharges = new ArrayList<>();
    public final Map<String, SmsCode> codes = new HashMap<>();
    /** Uploaded files by path ("upload/<uid>/<name>.png"). */
    public final Map<String, byte[]> uploads = new HashMap<>();
    final SecureRandom rnd = new SecureRandom();
    private final Map<String, Integer> seq = new HashMap<>();

    Store(String base) {
        this.base = base;
        try (InputStream in = Store.class.getResourceAsStream("seed.json")) {
            data = cast(Json.parse(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        Map<String, Object> cfg = cast(data.get("config"));
        cfg.forEach((k, v) -> config.put(k, base + v));
        goods = list("goods");
        goods.sort(Comparator.comparingInt(g -> Integer.parseInt(s(g, "id"))));
        LocalDateTime start = LocalDateTime.now();
        for (Map<String, Object> g : goods) {
            g.put("descriptionurl", base + "goods/" + s(g, "id") + ".html");
            if (s(g, "isflashsale").equals("1")) {
                g.put("begindate", start.minusHours(1).format(DATE));
                g.put("enddate", start.plusHours(23).format(DATE));
            }
        }
        for (Map<String, Object> sl : list("slides")) {
            sl.put("pic", base + s(sl, "pic"));
            if (!s(sl, "link").isEmpty()) sl.put("link", base + s(sl, "link"));
        }
        for (Map<String, Object> n : list("notices")) n.put("noticeurl", base + "notice/" + s(n, "id") + ".html");
        Map<String, Object> android = cast(data.get("android"));
        android.put("android_apk", base + s(android, "android_apk"));
        for (Map<String, Object> m : list("users")) users.add(fill(new User(), m, "user"));
        for (Map<String, Object> m : list("addresses")) addresses.add(fill(new Address(), m, "address"));
        for (Map<String, Object> m : list("tradelogs")) tradeLogs.add(fill(new TradeLog(), m, null));
    }

    private <T> T fill(T o, Map<String, Object> m, String kind) {
        try {
            for (Map.Entry<String, Object> e : m.entrySet()) {
                Field f = o.getClass().getField(e.getKey());
                f.set(o, f.getType() == int.class ? (Object) Integer.parseInt(String.valueOf(e.getValue())) : String.valueOf(e.getValue()));
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("seed: " + e.getMessage(), e);
        }
        if (kind != null) seq.merge(kind, Integer.parseInt(s(m, "id")), Math::max);
        return o;
    }

    @SuppressWarnings("unchecked")
    static <T> T cast(Object o) { return (T) o; }

    static String s(Map<String, Object> m, String k) {
        Object v = m == null ? null : m.get(k);
        return v == null ? "" : String.valueOf(v);
    }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static String now() { return LocalDateTime.now().format(DATE); }

    static BigDecimal dec(String s) { return new BigDecimal(s); }

    static String money(BigDecimal v) { return v.setScale(2, RoundingMode.HALF_UP).toPlainString(); }

    public List<Map<String, Object>> list(String name) { return cast(data.get(name)); }

    String id(String kind) { return String.valueOf(seq.merge(kind, 1, Integer::sum)); }

    String hex(int bytes) {
        byte[] b = new byte[bytes];
        rnd.nextBytes(b);
        return HexFormat.of().formatHex(b);
    }

    String digits(int n) {
        StringBuilder b = new StringBuilder();
        while (b.length() < n) b.append(rnd.nextInt(10));
        return b.toString();
    }

    /** yyyyMMddHHmmss + 4 random digits, with a prefix, not yet taken. */
    String serial(String prefix, Predicate<String> taken) {
        String s;
        do s = prefix + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + digits(4); while (taken.test(s));
        return s;
    }

    String newKey() {
        String k;
        do k = hex(16); while (userByKey(k) != null);
        return k;
    }

    public User userByMobile(String mobile) {
        for (User u : users) if (u.mobile.equals(mobile)) return u;
        return null;
    }

    public User userByKey(String key) {
        for (User u : users) if (u.key.equals(key)) return u;
        return null;
    }

    public Order orderByNo(String orderno) {
        for (Order o : orders) if (o.orderno.equals(orderno)) return o;
        return null;
    }

    public Map<String, Object> goods(String id) {
        for (Map<String, Object> g : goods) if (s(g, "id").equals(id)) return g;
        return null;
    }

    /** A user's addresses: the default first, then by id. */
    public List<Address> addressesOf(String uid) {
        List<Address> l = new ArrayList<>();
        for (Address a : addresses) if (a.uid.equals(uid)) l.add(a);
        l.sort(Comparator.comparing((Address a) -> !a.isdefault.equals("1")).thenComparingInt(a -> Integer.parseInt(a.id)));
        return l;
    }

    void makeDefault(Address a) {
        for (Address b : addresses) if (b.uid.equals(a.uid)) b.isdefault = b == a ? "1" : "0";
    }

    public int cartUnits(String uid) {
        int n = 0;
        for (CartLine c : carts) if (c.uid.equals(uid)) n += c.quantity;
        return n;
    }

    List<Object> cartnum(String uid) { return List.of(obj("cartnum", String.valueOf(cartUnits(uid)))); }

    /** Adds a signed amount to the balance and logs it. */
    void credit(User u, BigDecimal amount, String intro) {
        u.balance = money(dec(u.balance).add(amount));
        TradeLog t = new TradeLog();
        t.uid = u.id;
        t.bval = money(amount);
        t.bret = u.balance;
        t.intro = intro;
        t.createddate = now();
        tradeLogs.add(t);
    }

    public Map<String, Object> userJson(User u) {
        int paying = 0, receiving = 0, done = 0;
        for (Order o : orders) {
            if (!o.uid.equals(u.id) || o.deleted) continue;
            if (o.status.equals("0")) paying++;
            if (o.status.equals("2")) receiving++;
            if (o.status.equals("3")) done++;
        }
        return obj("id", u.id, "username", u.username, "headpic", u.headpic, "password", "", "paypass", "",
                "realname", u.realname, "mobile", u.mobile, "balance", u.balance, "forzen", String.valueOf(u.points),
                "pendingpaying", String.valueOf(paying), "pendingreceiving", String.valueOf(receiving),
                "pendingevaluating", String.valueOf(done), "completed", String.valueOf(done), "jpushalias", u.key,
                "cartnum", String.valueOf(cartUnits(u.id)));
    }

    private static Map<String, Object> pick(Map<String, Object> g, String[] keys) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : keys) m.put(k, g.containsKey(k) ? g.get(k) : "");
        return m;
    }

    Map<String, Object> item(Map<String, Object> g) { return pick(g, ITEM); }

    Map<String, Object> detail(Map<String, Object> g) { return pick(g, DETAIL); }

    public String unitPrice(Map<String, Object> g, int n) {
        if (n >= Integer.parseInt(s(g, "groupnum"))) return s(g, "groupprice");
        String special = s(g, "specialsingleprice");
        return dec(special).signum() != 0 ? special : s(g, "singleprice");
    }

    /** Non-flash goods always; flash goods while begindate <= now < enddate. */
    public boolean onSale(Map<String, Object> g) {
        if (!s(g, "isflashsale").equals("1")) return true;
        try {
            LocalDateTime now = LocalDateTime.now();
            return !now.isBefore(LocalDateTime.parse(s(g, "begindate"), DATE)) && now.isBefore(LocalDateTime.parse(s(g, "enddate"), DATE));
        } catch (DateTimeParseException e) {
            return false;
        }
    }

    /** The HTML page at a (lower-case) path, or null. */
    String page(String path) {
        Map<String, Object> pages = cast(data.get("pages"));
        String[] p = path.split("/");
        Map<String, Object> found = null;
        if (path.equals("about.html")) found = cast(pages.get("about"));
        else if (path.equals("protocol_url")) found = cast(pages.get("protocol"));
        else if (p.length == 2 && p[1].endsWith(".html")) {
            String id = p[1].substring(0, p[1].length() - 5);
            if (p[0].equals("pages")) found = cast(pages.get(id));
            else if (p[0].equals("notice")) {
                for (Map<String, Object> n : list("notices")) if (s(n, "id").equals(id)) found = obj("title", s(n, "title"), "body", s(n, "body"));
            } else if (p[0].equals("goods") && goods(id) != null) {
                found = obj("title", s(goods(id), "name"), "body", s(goods(id), "description"));
            }
        }
        return found == null ? null : "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>"
                + s(found, "title") + "</title></head><body>" + s(found, "body") + "</body></html>";
    }
}
