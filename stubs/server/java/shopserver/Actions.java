package shopserver;

import static shopserver.Store.dec;
import static shopserver.Store.money;
import static shopserver.Store.now;
import static shopserver.Store.obj;
import static shopserver.Store.s;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import shopserver.Store.Address;
import shopserver.Store.CartLine;
import shopserver.Store.Line;
import shopserver.Store.Message;
import shopserver.Store.Order;
import shopserver.Store.Recharge;
import shopserver.Store.SmsCode;
import shopserver.Store.User;

/** The actions of api.md: each checks in the given order (key, required, formats, own checks), acts and returns its payload. */
final class Actions {
    interface Action { Object run(Req r); }

    static final class Fail extends RuntimeException {
        Fail(String msg) { super(msg, null, false, false); }
    }

    /** A request's form fields (first occurrence wins, values trimmed) and multipart files. */
    static final class Req {
        final Map<String, String> fields = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();

        String opt(String n) { return fields.getOrDefault(n, ""); }

        String req(String n) {
            String v = opt(n);
            if (v.isEmpty()) throw new Fail("缺少参数: " + n);
            return v;
        }

        int num(String n, int min, int max) {
            String v = req(n);
            if (!v.matches("\\d{1,9}") || Integer.parseInt(v) < min || Integer.parseInt(v) > max) throw bad(n);
            return Integer.parseInt(v);
        }
    }

    private static final int MAX = 999_999_999;
    private final Store st;
    private final Map<String, Action> routes = new HashMap<>();

    Actions(Store st) {
        this.st = st;
        on("Public/Login", this::login);
        on("Public/Register", this::register);
        on("Public/SendIdentifyCode1", r -> sendCode(r, false));
        on("Public/SendIdentifyCode2", r -> sendCode(r, true));
        on("Public/GetPwd", this::getPwd);
        on("Public/GetConfig", this::config);
        on("Public/GetHome", this::home);
        on("Public/GetPayments", r -> st.list("payments"));
        on("Public/GetRechargeValues", r -> st.list("rechargevalues"));
        on("Public/GetServiceTel", r -> s(st.data, "servicetel"));
        on("Public/UpdateAndroid", r -> st.data.get("android"));
        on("public/payNotice", r -> "ok");
        on("User/GetUserinfo", r -> st.userJson(user(r)));
        on("User/ChangePass", this::changePass);
        on("User/ModifyUserinfo", this::modifyUser);
        on("User/SetPayPass", this::setPayPass);
        on("User/ChangePayPass", this::changePayPass);
        on("User/GetTradeLogList", this::tradeLogs);
        on("User/GetAddressList", this::addressList);
        on("User/AddAddress", this::addAddress);
        on("User/ModifyAddress", this::modifyAddress);
        on("User/SetAddressIsDefault", this::setDefaultAddress);
        on("User/DeleteAddress", this::deleteAddress);
        on("User/GetMessageList", this::messages);
        on("User/SendMessage", this::sendMessage);
        on("User/upload", this::upload);
        on("Goods/Gethomelist", this::homeList);
        on("Goods/Getbrands", r -> st.list("brands"));
        on("Goods/GetList", this::goodsList);
        on("Goods/GetFirstLevelCategories", r -> categories("0"));
        on("Goods/GetSecondLevelCategories", this::secondCategories);
        on("Goods/GetByID", r -> List.of(st.detail(goods(r.req("goodsid")))));
        on("Goods/GetPriceByNum", this::priceByNum);
        on("cart/Add", this::cartAdd);
        on("Cart/GetCartNum", r -> st.cartnum(user(r).id));
        on("cart/GetList", this::cartList);
        on("Cart/DeleteMutil", r -> cartDelete(r, "cartid_list"));
        on("Cart/Delete", r -> cartDelete(r, "cartid"));
        on("Order/GetList", this::orderList);
        on("Order/ModifyAddress", this::orderAddress);
        on("Order/GetByID", r -> { User u = user(r); return List.of(order(u.id, r.req("orderid"), false)); });
        on("Order/Delete", this::orderDelete);
        on("Order/ModifyStatus", this::orderStatus);
        on("Order/Create", this::createOrder);
        on("Pay/RePoints", this::rePoints);
        on("Pay/ReCharge", this::recharge);
        on("Pay/PayOrder", this::payOrder);
        on("Pay/CancelPayAccount", this::cancelPaid);
        on("Admin/Ship", this::ship);
    }

    private void on(String path, Action a) { routes.put(path.toLowerCase(Locale.ROOT), a); }

    /** The action at a lower-case path, or null. */
    Action get(String path) { return routes.get(path); }

    static Fail bad(String n) { return new Fail("参数格式错误: " + n); }

    private User user(Req r) {
        String key = r.opt("key");
        User u = key.isEmpty() ? null : st.userByKey(key);
        if (u == null) throw new Fail("请先登录");
        return u;
    }

    private static void mobile(String m) {
        if (!m.matches("1\\d{10}")) throw new Fail("手机号格式不正确");
    }

    private static void same(String pw, String rp) {
        if (!pw.equals(rp)) throw new Fail("两次输入的密码不一致");
    }

    private void checkCode(String mobile, String code) {
        SmsCode c = st.codes.get(mobile);
        if (c == null || !c.code.equals(code) || System.currentTimeMillis() > c.expires) throw new Fail("验证码错误或已过期");
        st.codes.remove(mobile);
    }

    private Map<String, Object> goods(String id) {
        Map<String, Object> g = st.goods(id);
        if (g == null) throw new Fail("商品不存在");
        return g;
    }

    private Address address(User u, String id) {
        for (Address a : st.addresses) if (a.id.equals(id) && a.uid.equals(u.id)) return a;
        throw new Fail("收货地址不存在");
    }

    /** A non-deleted order by id or orderno; of user uid, or of anyone when uid is null. */
    private Order order(String uid, String id, boolean byNo) {
        for (Order o : st.orders) {
            if (!o.deleted && (uid == null || o.uid.equals(uid)) && (byNo ? o.orderno : o.id).equals(id)) return o;
        }
        throw new Fail("订单不存在");
    }

    private CartLine cartLine(User u, String id) {
        for (CartLine c : st.carts) if (c.uid.equals(u.id) && c.cartid.equals(id)) return c;
        throw new Fail("购物车商品不存在");
    }

    private static int[] paging(Req r) {
        int page = r.num("page", 1, MAX);
        return new int[]{page, r.opt("pagesize").isEmpty() ? 10 : r.num("pagesize", 1, 100)};
    }

    private static Map<String, Object> paged(int[] pg, List<?> all) {
        long from = (long) (pg[0] - 1) * pg[1];
        List<?> part = from >= all.size() ? List.of() : all.subList((int) from, (int) Math.min(all.size(), from + pg[1]));
        return obj("page", String.valueOf(pg[0]), "list", new ArrayList<>(part));
    }

    // Account

    private Object login(Req r) {
        String mobile = r.req("mobile"), pwd = r.req("pwd");
        User u = st.userByMobile(mobile);
        if (u == null || !u.password.equals(pwd)) throw new Fail("手机号或密码错误");
        u.key = st.newKey();
        return st.userJson(u);
    }

    private Object register(Req r) {
        String mobile = r.req("mobile"), pw = r.req("password"), rp = r.req("repassword"), code = r.req("identifycode");
        mobile(mobile);
        if (st.userByMobile(mobile) != null) throw new Fail("该手机号已注册");
        same(pw, rp);
        checkCode(mobile, code);
        User u = new User();
        u.id = st.id("user");
        u.username = u.mobile = mobile;
        u.password = pw;
        u.key = st.newKey();
        st.users.add(u);
        return st.userJson(u);
    }

    private Object sendCode(Req r, boolean mustExist) {
        String mobile = r.req("mobile");
        mobile(mobile);
        boolean known = st.userByMobile(mobile) != null;
        if (known != mustExist) throw new Fail(known ? "该手机号已注册" : "该手机号未注册");
        SmsCode c = new SmsCode();
        c.code = st.digits(6);
        c.expires = System.currentTimeMillis() + 10 * 60_000;
        st.codes.put(mobile, c);
        return obj("IdentifyCode", c.code);
    }

    private Object getPwd(Req r) {
        String mobile = r.req("mobile"), pw = r.req("password"), rp = r.req("repassword"), code = r.req("identifycode");
        User u = st.userByMobile(mobile);
        if (u == null) throw new Fail("该手机号未注册");
        same(pw, rp);
        checkCode(mobile, code);
        u.password = pw;
        return "密码已重置，请重新登录";
    }

    private Object changePass(Req r) {
        User u = user(r);
        String pw = r.req("password"), rp = r.req("repassword"), code = r.req("identifycode");
        same(pw, rp);
        checkCode(u.mobile, code);
        u.password = pw;
        return "登录密码修改成功";
    }

    private Object setPayPass(Req r) {
        User u = user(r);
        String pw = r.req("password"), rp = r.req("repassword");
        same(pw, rp);
        if (!u.paypass.isEmpty()) throw new Fail("支付密码已设置，请使用修改支付密码");
        u.paypass = pw;
        return "支付密码设置成功";
    }

    private Object changePayPass(Req r) {
        User u = user(r);
        String pw = r.req("password"), rp = r.req("repassword"), code = r.req("identifycode");
        same(pw, rp);
        checkCode(u.mobile, code);
        u.paypass = pw;
        return "支付密码修改成功";
    }

    private Object modifyUser(Req r) {
        User u = user(r);
        String name = r.opt("username"), pic = r.opt("headpic");
        if (name.isEmpty() && pic.isEmpty()) throw new Fail("缺少参数: username");
        if (name.codePointCount(0, name.length()) > 20) throw new Fail("昵称长度不能超过20个字符");
        if (!pic.isEmpty() && !(pic.startsWith("upload/" + u.id + "/") && st.uploads.containsKey(pic))) throw new Fail("头像文件不存在");
        if (!name.isEmpty()) u.username = name;
        if (!pic.isEmpty()) u.headpic = pic;
        return st.userJson(u);
    }

    private Object upload(Req r) {
        User u = user(r);
        byte[] f = r.files.get("filedata");
        if (f == null || f.length == 0) throw new Fail("请选择图片");
        if (f.length > 2 << 20) throw new Fail("图片过大");
        String path = "upload/" + u.id + "/" + st.hex(8) + ".png";
        st.uploads.put(path, f);
        return obj("source", path);
    }

    private Object tradeLogs(Req r) {
        User u = user(r);
        List<Object> list = new ArrayList<>();
        for (Store.TradeLog t : st.tradeLogs) if (t.uid.equals(u.id)) list.add(0, t);
        return obj("list", list);
    }

    private Object rePoints(Req r) {
        User u = user(r);
        int n = r.num("points", 1, MAX);
        if (n > u.points) throw new Fail("积分不足");
        u.points -= n;
        st.credit(u, BigDecimal.valueOf(n).movePointLeft(2), "积分兑换");
        return st.userJson(u);
    }

    // Addresses and messages

    private Object addressList(Req r) {
        User u = user(r);
        boolean onlyDefault = r.opt("isdefault").equals("1");
        List<Address> list = new ArrayList<>();
        for (Address a : st.addressesOf(u.id)) if (!onlyDefault || a.isdefault.equals("1")) list.add(a);
        return list;
    }

    private static String[] addressFields(Req r) {
        return new String[]{r.req("truename"), r.req("mobile"), r.req("province"), r.req("city"), r.opt("district"), r.req("address")};
    }

    private static void setAddress(Address a, String[] v, User u) {
        a.truename = v[0];
        a.mobile = v[1];
        a.province = v[2];
        a.city = v[3];
        a.district = v[4];
        a.address = v[5];
        a.updatedby = u.id;
        a.updateddate = now();
    }

    private Object addAddress(Req r) {
        User u = user(r);
        String[] v = addressFields(r);
        Address a = new Address();
        a.id = st.id("address");
        a.uid = a.createdby = u.id;
        setAddress(a, v, u);
        boolean first = st.addressesOf(u.id).isEmpty();
        st.addresses.add(a);
        if (first || r.opt("isdefault").equals("1")) st.makeDefault(a);
        return a;
    }

    private Object modifyAddress(Req r) {
        User u = user(r);
        String id = r.req("addressid");
        String[] v = addressFields(r);
        Address a = address(u, id);
        setAddress(a, v, u);
        if (r.opt("isdefault").equals("1")) st.makeDefault(a);
        return a;
    }

    private Object setDefaultAddress(Req r) {
        User u = user(r);
        st.makeDefault(address(u, r.req("addressid")));
        return "设置成功";
    }

    private Object deleteAddress(Req r) {
        User u = user(r);
        Address a = address(u, r.req("addressid"));
        st.addresses.remove(a);
        List<Address> rest = st.addressesOf(u.id);
        if (a.isdefault.equals("1") && !rest.isEmpty()) {
            Address last = rest.get(0);
            for (Address b : rest) if (Integer.parseInt(b.id) > Integer.parseInt(last.id)) last = b;
            st.makeDefault(last);
        }
        return "删除成功";
    }

    private Object messages(Req r) {
        User u = user(r);
        int[] pg = paging(r);
        List<Message> list = new ArrayList<>();
        for (Message m : st.messages) if (m.uid.equals(u.id)) list.add(0, m);
        return paged(pg, list);
    }

    private Object sendMessage(Req r) {
        User u = user(r);
        String c = r.req("content");
        if (c.codePointCount(0, c.length()) > 500) throw new Fail("留言不能超过500字");
        Message m = new Message();
        m.id = st.id("message");
        m.uid = u.id;
        m.content = c;
        m.createddate = now();
        st.messages.add(m);
        return "提交成功";
    }

    // Catalog

    private Object config(Req r) {
        String v = st.config.get(r.req("config"));
        if (v == null) throw new Fail("配置项不存在");
        return v;
    }

    private Object home(Req r) {
        List<Object> notices = new ArrayList<>();
        for (Map<String, Object> n : st.list("notices")) notices.add(obj("title", s(n, "title"), "noticeurl", s(n, "noticeurl")));
        return obj("slides", st.list("slides"), "notice", notices,
                "limitproduct", s(st.data, "limitproduct").isEmpty() ? List.of()
                        : List.of(st.item(goods(s(st.data, "limitproduct")))));
    }

    private Object homeList(Req r) {
        int[] pg = paging(r);
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> g : st.goods) {
            if (s(g, "isrecommend").equals("1") && s(g, "status").equals("1")) list.add(st.item(g));
        }
        return paged(pg, list);
    }

    private Object goodsList(Req r) {
        String cat = r.opt("categoryid"), brand = r.opt("brandid"), q = r.opt("searchvalue").toLowerCase(Locale.ROOT);
        int[] pg = paging(r);
        Map<String, String> parent = new HashMap<>();
        for (Map<String, Object> c : st.list("categories")) parent.put(s(c, "id"), s(c, "pid"));
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> g : st.goods) {
            String gc = s(g, "categoryid");
            if (!s(g, "status").equals("1")) continue;
            if (!cat.isEmpty() && !cat.equals(gc) && !cat.equals(parent.get(gc))) continue;
            if (!brand.isEmpty() && !brand.equals(s(g, "brandid"))) continue;
            if (!q.isEmpty() && !(s(g, "name").toLowerCase(Locale.ROOT).contains(q) || s(g, "keywords").toLowerCase(Locale.ROOT).contains(q))) continue;
            list.add(st.item(g));
        }
        return paged(pg, list);
    }

    private List<Object> categories(String pid) {
        List<Object> l = new ArrayList<>();
        for (Map<String, Object> c : st.list("categories")) if (s(c, "pid").equals(pid)) l.add(c);
        return l;
    }

    private Object secondCategories(Req r) {
        String pid = r.req("pid");
        if (categories("0").stream().noneMatch(c -> s(Store.cast(c), "id").equals(pid))) throw new Fail("分类不存在");
        return categories(pid);
    }

    private Object priceByNum(Req r) {
        String id = r.req("goodsid");
        int n = r.num("num", 1, MAX);
        return obj("price", st.unitPrice(goods(id), n));
    }

    // Cart

    private Object cartAdd(Req r) {
        User u = user(r);
        String gid = r.req("goodsid");
        int q = r.num("quantity", 1, MAX);
        Map<String, Object> g = goods(gid);
        if (!st.onSale(g)) throw new Fail("不在限时抢购时间范围内");
        CartLine line = null;
        for (CartLine c : st.carts) if (c.uid.equals(u.id) && c.goodsid.equals(gid)) line = c;
        if (line == null) {
            line = new CartLine();
            line.cartid = st.id("cart");
            line.uid = u.id;
            line.goodsid = gid;
            st.carts.add(line);
        }
        line.quantity += q;
        return obj("cartnum", st.cartnum(u.id));
    }

    private Object cartList(Req r) {
        User u = user(r);
        List<Object> lines = new ArrayList<>();
        for (CartLine c : st.carts) {
            if (!c.uid.equals(u.id)) continue;
            Map<String, Object> g = st.goods(c.goodsid);
            lines.add(obj("cartid", c.cartid, "goodsid", c.goodsid, "name", s(g, "name"), "cover", s(g, "cover"),
                    "listcover", s(g, "listcover"), "quantity", String.valueOf(c.quantity), "price", st.unitPrice(g, c.quantity), "state", "0"));
        }
        return obj("cartnum", st.cartnum(u.id), "cart", lines);
    }

    private Object cartDelete(Req r, String field) {
        User u = user(r);
        List<CartLine> gone = new ArrayList<>();
        for (String id : r.req(field).split("\\|", -1)) gone.add(cartLine(u, id));
        st.carts.removeAll(gone);
        return obj("cartnum", st.cartnum(u.id));
    }

    // Orders

    private Object orderList(Req r) {
        User u = user(r);
        int[] pg = paging(r);
        String status = r.opt("status");
        if (!status.isEmpty() && !List.of("-1", "0", "1", "2", "3").contains(status)) throw bad("status");
        List<Order> list = new ArrayList<>();
        for (Order o : st.orders) {
            if (o.uid.equals(u.id) && !o.deleted && (status.isEmpty() || o.status.equals(status))) list.add(0, o);
        }
        return paged(pg, list);
    }

    private static void copyAddress(Order o, Address a) {
        o.addressid = a.id;
        o.truename = a.truename;
        o.mobile = a.mobile;
        o.province = a.province;
        o.city = a.city;
        o.district = a.district;
        o.address = a.address;
    }

    private Object createOrder(Req r) {
        User u = user(r);
        String aid = r.req("addressid");
        String[] cids = r.req("cartid_list").split("\\|", -1), gids = r.req("goodsid_list").split("\\|", -1), nums = r.req("num_list").split("\\|", -1);
        Address a = address(u, aid);
        if (cids.length != gids.length || cids.length != nums.length) throw bad("cartid_list");
        List<CartLine> lines = new ArrayList<>();
        for (int i = 0; i < cids.length; i++) {
            CartLine c = cartLine(u, cids[i]);
            if (!c.goodsid.equals(gids[i])) throw new Fail("购物车商品不存在");
            lines.add(c);
        }
        int[] n = new int[nums.length];
        for (int i = 0; i < nums.length; i++) {
            if (!nums[i].matches("\\d{1,9}") || (n[i] = Integer.parseInt(nums[i])) < 1) throw bad("num_list");
        }
        for (CartLine c : lines) {
            Map<String, Object> g = st.goods(c.goodsid);
            if (!st.onSale(g)) throw new Fail(s(g, "name") + "不在限时抢购时间范围内");
        }
        Order o = new Order();
        BigDecimal total = BigDecimal.ZERO;
        for (int i = 0; i < lines.size(); i++) {
            Map<String, Object> g = st.goods(lines.get(i).goodsid);
            Line l = new Line();
            l.id = st.id("line");
            l.goodsid = s(g, "id");
            l.name = s(g, "name");
            l.cover = s(g, "cover");
            l.listcover = s(g, "listcover");
            l.quantity = String.valueOf(n[i]);
            l.price = st.unitPrice(g, n[i]);
            l.singleprice = s(g, "singleprice");
            total = total.add(dec(l.price).multiply(BigDecimal.valueOf(n[i])));
            o.detail.add(l);
        }
        o.id = st.id("order");
        o.uid = o.createdby = o.updatedby = u.id;
        o.orderno = st.serial("", x -> st.orderByNo(x) != null);
        o.totalprice = money(total);
        o.sendtype = s(st.goods(lines.get(0).goodsid), "sendtype");
        o.createddate = o.updateddate = now();
        copyAddress(o, a);
        st.orders.add(o);
        st.carts.removeAll(lines);
        return obj("order", List.of(o));
    }

    private Object orderAddress(Req r) {
        User u = user(r);
        String oid = r.req("orderid"), aid = r.req("addressid");
        Order o = order(u.id, oid, false);
        if (!o.status.equals("0") && !o.status.equals("1")) throw new Fail("当前订单状态不能修改收货地址");
        copyAddress(o, address(u, aid));
        o.updatedby = u.id;
        o.updateddate = now();
        return "修改成功";
    }

    private Object orderDelete(Req r) {
        User u = user(r);
        Order o = order(u.id, r.req("orderid"), false);
        if (!o.status.equals("-1")) throw new Fail("只能删除已取消的订单");
        o.deleted = true;
        return "删除成功";
    }

    private Object orderStatus(Req r) {
        User u = user(r);
        String oid = r.req("orderid"), to = r.req("status");
        if (!to.equals("-1") && !to.equals("3")) throw bad("status");
        Order o = order(u.id, oid, false);
        if (to.equals("-1")) {
            switch (o.status) {
                case "0" -> {
                    o.status = "-1";
                    o.cancelleddate = o.updateddate = now();
                }
                case "1" -> refund(u, o);
                case "-1" -> { }
                default -> throw new Fail("订单已发货，不能取消");
            }
        } else {
            if (!o.status.equals("2")) throw new Fail("当前订单状态不能确认收货");
            o.status = "3";
            o.updateddate = now();
            for (Line l : o.detail) u.points += Integer.parseInt(s(st.goods(l.goodsid), "points")) * Integer.parseInt(l.quantity);
        }
        return "操作成功";
    }

    private void refund(User u, Order o) {
        st.credit(u, dec(o.totalprice), "订单退款 " + o.orderno);
        o.status = "-1";
        o.cancelleddate = o.updateddate = now();
    }

    private Object cancelPaid(Req r) {
        User u = user(r);
        Order o = order(u.id, r.req("orderNo"), true);
        if (!o.status.equals("1")) throw new Fail("只有待发货的订单可以取消");
        refund(u, o);
        return "退款成功";
    }

    private Object ship(Req r) {
        Order o = order(null, r.req("orderno"), true);
        if (!o.status.equals("1")) throw new Fail("订单状态不是待发货");
        o.status = "2";
        o.senddate = o.updateddate = now();
        o.sendnumber = st.digits(12);
        return o;
    }

    // Payment

    private boolean channel(String code) {
        for (Map<String, Object> p : st.list("payments")) if (s(p, "code").equals(code)) return true;
        return false;
    }

    private Object recharge(Req r) {
        User u = user(r);
        String ch = r.req("channel"), money = r.req("money"), present = r.req("present");
        if (!channel(ch)) throw new Fail("不支持的支付方式");
        Map<String, Object> value = null;
        for (Map<String, Object> v : st.list("rechargevalues")) {
            if (s(v, "value").equals(money) && s(v, "present").equals(present)) value = v;
        }
        if (value == null) throw new Fail("充值金额无效");
        Recharge o = new Recharge();
        o.id = st.id("recharge");
        o.uid = o.createdby = o.updatedby = u.id;
        o.channel = ch;
        o.sn = st.serial("R", x -> st.recharges.stream().anyMatch(y -> y.sn.equals(x)));
        o.money = money;
        o.present = present;
        o.amount = String.valueOf(Integer.parseInt(money) + Integer.parseInt(present));
        o.intro = r.opt("intro");
        o.createddate = o.updateddate = now();
        st.recharges.add(o);
        return obj("order", o);
    }

    private Object payOrder(Req r) {
        User u = user(r);
        String ch = r.req("channel"), type = r.req("ordertype"), no = r.req("orderNo"), pass = r.opt("paypass");
        if (!type.equals("0") && !type.equals("1")) throw bad("ordertype");
        if (type.equals("1")) {
            Recharge rc = null;
            for (Recharge x : st.recharges) if (x.uid.equals(u.id) && x.sn.equals(no) && x.status.equals("0")) rc = x;
            if (rc == null) throw new Fail("充值单不存在或已支付");
            if (ch.equals("account")) throw new Fail("充值不能使用余额支付");
            return charge(ch, no, dec(rc.money));
        }
        Order o = order(u.id, no, true);
        if (!o.status.equals("0")) throw new Fail("订单已支付或已取消");
        if (!ch.equals("account")) return charge(ch, no, dec(o.totalprice));
        if (pass.isEmpty()) throw new Fail("请输入支付密码");
        if (u.paypass.isEmpty()) throw new Fail("请先设置支付密码");
        if (!u.paypass.equals(pass)) throw new Fail("支付密码错误");
        BigDecimal total = dec(o.totalprice);
        if (dec(u.balance).compareTo(total) < 0) throw new Fail("账户余额不足");
        st.credit(u, total.negate(), "订单支付 " + o.orderno);
        o.status = "1";
        o.paiddate = o.updateddate = now();
        o.paytype = "account";
        for (Line l : o.detail) {
            Map<String, Object> g = st.goods(l.goodsid);
            g.put("salecount", String.valueOf(Integer.parseInt(s(g, "salecount")) + Integer.parseInt(l.quantity)));
        }
        return "支付成功";
    }

    private Object charge(String ch, String no, BigDecimal total) {
        if (!channel(ch)) throw new Fail("不支持的支付方式");
        return obj("id", "ch_" + st.hex(12), "object", "charge", "channel", ch, "order_no", no,
                "amount", total.movePointRight(2).setScale(0, RoundingMode.HALF_UP).toPlainString(), "currency", "cny",
                "credential", new LinkedHashMap<>());
    }
}
