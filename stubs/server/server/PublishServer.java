// Stands in for the shop's PublishService.asmx web service, which cannot be had here.
package server;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * The app's server: POST &lt;base&gt;/&lt;function&gt; with the form fields filed (method) and json (params),
 * answered from in-memory state seeded from stubs/server/seed.json (or -Dpublish.seed=path).
 */
public class PublishServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Set<String> INTERNAL = new HashSet<>(Arrays.asList("user", "used", "kind", "parent", "product"));
    private static final Comparator<String> ID = Comparator.comparingInt(String::length).thenComparing(Comparator.naturalOrder());
    private static final List<String> RECEIVABLE = Arrays.asList("进行中", "待收货", "已发货");
    private static final List<String> NO_AFTER_SALE = Arrays.asList("待付款", "已取消", "退款中", "退款成功", "已退款");
    private static final String[] ADDRESS_KEYS = {"TELEPHONE", "ADDRESS", "USERNAME", "RECEIVINGADDRESS", "STORECOORDINATES", "STORECOORDINATEX"};

    private final JsonObject db;
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, Long> lastIds = new HashMap<>();
    private final LinkedList<String> history = new LinkedList<>();
    private final Random random = new Random();
    private final HttpServer http;
    private final ExecutorService pool;
    private String updateMode;
    private int counter = 100;

    public PublishServer(int port) throws IOException {
        String seed = System.getProperty("publish.seed", "stubs/server/seed.json");
        // All state is held in this in-memory tree loaded from the seed file. Changes are never
        // written back, so they are lost when the process ends.
        db = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(seed)), UTF_8)).getAsJsonObject();
        updateMode = s(db.getAsJsonObject("version"), "IsUpdate");
        for (JsonElement e : db.getAsJsonArray("history")) history.add(e.getAsString());
        // Binds to the loopback address only, so only the same machine can reach the service.
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "publish-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
    }

    public void start() {
        http.start();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public String baseUrl() {
        return host() + "/PublishService.asmx";
    }

    public synchronized String smsCode(String account, String useType) {
        return codes.get(account + "/" + useType);
    }

    public synchronized void setUpdateMode(String isUpdate) {
        updateMode = isUpdate;
    }

    public static void main(String[] args) throws IOException {
        PublishServer server = new PublishServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        server.start();
        System.out.println("PublishService at " + server.baseUrl());
    }

    private String host() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath(), type = "application/json; charset=utf-8";
            byte[] body;
            int status = 200;
            if (path.equals("/files/update.apk")) {
                // The update download is 4096 bytes from a Random with a fixed seed. It is the
                // same bytes on every request and is not an installable package.
                body = new byte[4096];
                new Random(4096).nextBytes(body);
                type = "application/vnd.android.package-archive";
            } else if (path.startsWith("/PublishService.asmx") && "POST".equals(ex.getRequestMethod())) {
                Map<String, String> form = new HashMap<>();
                for (String pair : new String(ex.getRequestBody().readAllBytes(), UTF_8).split("&")) {
                    int i = pair.indexOf('=');
                    if (i > 0) form.put(URLDecoder.decode(pair.substring(0, i), UTF_8), URLDecoder.decode(pair.substring(i + 1), UTF_8));
                }
                JsonObject p;
                try {
                    p = JsonParser.parseString(form.getOrDefault("json", "{}")).getAsJsonObject();
                } catch (RuntimeException e) {
                    p = new JsonObject();
                }
                body = GSON.toJson(call(form.getOrDefault("filed", ""), p)).getBytes(UTF_8);
            } else {
                status = 404;
                type = "text/plain; charset=utf-8";
                body = "Not found".getBytes(UTF_8);
            }
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(status, body.length);
            ex.getResponseBody().write(body);
        } finally {
            ex.close();
        }
    }

    private synchronized JsonObject call(String method, JsonObject p) {
        try {
            switch (method) {
                case "SendSMS": return sendSms(p);
                case "OnLogin": return onLogin(p);
                case "GetToken": return getToken(p);
                case "OnFindPwd": return onFindPwd(p);
                case "Nickname": return nickname(p);
                case "PersonalCenter": return personalCenter(p);
                case "ModifyPhone": return modifyPhone(p);
                case "InsertReceivingAddress": return insertAddress(p);
                case "UpdateReceivingAddress": return updateAddress(p);
                case "Default": return defaultAddress(p);
                case "DelReceivingAddress": return deleteAddress(p);
                case "ReceivingAddress": return ok(wireAll(userAddresses(s(p, "SKID"))));
                case "OneReceivingAddress": return oneAddress(p);
                case "GetHomepagescrolling": return ok(wireAll(rows("banners")));
                case "GetHomepageMen": return done("成功");
                case "GetVervion": return version();
                case "GetSystemConfig": return ok(wire(db.getAsJsonObject("config")));
                case "LatitudeAndLongitudeSearch": return stores(p, st -> true);
                case "LatitudeAndLongitudeSearchforTxt": return searchText(p);
                case "SearchRecommendation": return recommendation();
                case "DropDownMatching": return products(p, o -> matches(o, p));
                case "MatchingByDemo": return matchingByDemo(p);
                case "BrandDropdownlist": return brandLists(p);
                case "RecreationEntertainmentDropdownlist": return ok(wireAll(rows("entertainment")));
                case "DemandClassification": return ok(wireAll(rows("demandCategories")));
                case "ModelGetByLayerid": return ok(wireAll(filter(rows("layers"), o -> s(o, "parent").equals(s(p, "PKID")))));
                case "ProductSubclassDetail": return productDetail(p);
                case "GetSpecificationsList": return specifications(p);
                case "BusinessList": return businessList(p);
                case "ViewEvaluation": return ok(wireAll(evaluations(s(p, "SSTOREID"))));
                case "Evaluation": return evaluation(p);
                case "Message": return ok(wireAll(newest(filter(rows("messages"), o -> s(o, "user").equals(s(p, "SKID"))), "CREATETIME")));
                case "Details": return messageDetail(p);
                case "TspayserredPackets": return redPackets(p);
                case "OrderList": return orderList(p);
                case "OderOver": return orderOver(p);
                case "ProductDetail": return orderDetail(p);
                case "RefundsDetails": return refundDetail(p);
                case "Refund": return refundForm(p);
                case "ApplyAfterSale": return applyAfterSale(p);
                case "GetPayUrl": return payUrl(p);
                case "SubmissionShoppingMall": return submitOrder(p);
                case "ViewMatchingBusiness": return matchingBusiness(p);
                case "ReleaseRequirement": return releaseDemand(p);
                case "MyDeamand": return demands(p, d -> s(d, "user").equals(s(p, "USERID")));
                case "DemandHall": return demands(p, d -> "待接单".equals(s(d, "status")));
                default: return fail("未知接口：" + method);
            }
        } catch (Fail e) {
            return fail(e.getMessage());
        } catch (RuntimeException e) {
            return fail("服务器错误：" + e);
        }
    }

    // ---- account ----

    private JsonObject sendSms(JsonObject p) {
        String account = s(p, "account"), use = s(p, "useType");
        if (!account.matches("1\\d{10}")) return fail("手机号格式不正确");
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(account + "/" + use, code);
        // The code is only printed to standard output and not sent to the phone. smsCode reads it
        // back from the same map.
        System.out.println("SMS to " + account + " (" + use + "): " + code);
        return done("发送成功");
    }

    private JsonObject onLogin(JsonObject p) {
        String account = s(p, "userAccount"), type = s(p, "Type");
        JsonObject u = find("users", "phone", account);
        if ("1".equals(type)) {
            if (!s(p, "telCode").equals(codes.get(account + "/2"))) return fail("验证码错误");
            if (u == null) {
                u = obj("id", nextId("users", "id"), "phone", account, "password", "", "name", account);
                db.getAsJsonArray("users").add(u);
            }
            return ok("登录成功", s(u, "id"));
        }
        if ("2".equals(type) && u != null && !s(u, "password").isEmpty() && s(u, "password").equalsIgnoreCase(s(p, "userPwd"))) {
            return ok("登录成功", s(u, "id"));
        }
        return fail("账号或密码错误");
    }

    private JsonObject getToken(JsonObject p) {
        String skid = s(p, "SKID");
        need(find("users", "id", skid.startsWith("u") ? skid.substring(1) : ""), "用户不存在");
        // The token is made up from the SKID and a random UUID and is not stored, so no later call
        // checks it.
        return ok("成功", skid + "-" + UUID.randomUUID().toString().replace("-", ""));
    }

    private JsonObject onFindPwd(JsonObject p) {
        String type = s(p, "Type"), account = s(p, "userAccount");
        JsonObject u = need(find("users", "phone", account), "该手机号未注册");
        if ("2".equals(type)) {
            if (s(u, "password").isEmpty() || !s(u, "password").equalsIgnoreCase(s(p, "password"))) return fail("原密码错误");
            if (s(p, "passwordNew").isEmpty()) return fail("请输入新密码");
            u.addProperty("password", s(p, "passwordNew").toLowerCase(Locale.ROOT));
            return done("修改成功");
        }
        if (!"1".equals(type) && !"3".equals(type)) return fail("操作类型不正确");
        if (!s(p, "telCode").equals(codes.get(account + "/3"))) return fail("验证码错误");
        String pwd = s(p, "passwordNew").isEmpty() ? s(p, "password") : s(p, "passwordNew");
        if (pwd.isEmpty()) return fail("请输入新密码");
        u.addProperty("password", pwd.toLowerCase(Locale.ROOT));
        return done("设置成功");
    }

    private JsonObject nickname(JsonObject p) {
        JsonObject u = need(find("users", "phone", s(p, "userAccount")), "用户不存在");
        if (s(p, "Name").isEmpty()) return fail("昵称不能为空");
        u.addProperty("name", s(p, "Name"));
        return done("修改成功");
    }

    private JsonObject personalCenter(JsonObject p) {
        JsonObject u = need(find("users", "id", s(p, "SKID")), "用户不存在");
        return ok(obj("USERNAME", s(u, "phone"), "NAME", s(u, "name"), "PASSWORD", s(u, "password").isEmpty() ? "0" : "1"));
    }

    private JsonObject modifyPhone(JsonObject p) {
        JsonObject u = need(find("users", "phone", s(p, "userAccount")), "用户不存在");
        if (s(u, "password").isEmpty() || !s(u, "password").equalsIgnoreCase(s(p, "password"))) return fail("密码错误");
        String phone = s(p, "phoneNew");
        if (!phone.matches("1\\d{10}")) return fail("手机号格式不正确");
        if (find("users", "phone", phone) != null) return fail("该手机号已注册");
        u.addProperty("phone", phone);
        return done("修改成功");
    }

    // ---- addresses ----

    private JsonObject insertAddress(JsonObject p) {
        String user = s(p, "SKID");
        need(find("users", "id", user), "请先登录");
        boolean first = filter(rows("addresses"), o -> s(o, "user").equals(user)).isEmpty();
        JsonObject a = obj("PKID", nextId("addresses", "PKID"), "user", user, "DEFAULTADDRESS", "0");
        for (String k : ADDRESS_KEYS) a.addProperty(k, s(p, k));
        db.getAsJsonArray("addresses").add(a);
        if (first || "1".equals(s(p, "DEFAULTADDRESS"))) makeDefault(a);
        return done("添加成功");
    }

    private JsonObject updateAddress(JsonObject p) {
        JsonObject a = need(find("addresses", "PKID", s(p, "SKID")), "地址不存在");
        for (String k : ADDRESS_KEYS) if (p.has(k)) a.addProperty(k, s(p, k));
        if ("1".equals(s(p, "DEFAULTADDRESS"))) makeDefault(a);
        else if (p.has("DEFAULTADDRESS")) a.addProperty("DEFAULTADDRESS", "0");
        return done("修改成功");
    }

    private JsonObject defaultAddress(JsonObject p) {
        JsonObject a = need(find("addresses", "PKID", s(p, "AddressID")), "地址不存在");
        makeDefault(a);
        return done("设置成功");
    }

    private void makeDefault(JsonObject a) {
        for (JsonObject o : rows("addresses")) {
            if (s(o, "user").equals(s(a, "user"))) o.addProperty("DEFAULTADDRESS", o == a ? "1" : "0");
        }
    }

    private JsonObject deleteAddress(JsonObject p) {
        JsonObject a = find("addresses", "PKID", s(p, "AddressID"));
        if (a == null || (!s(p, "SKID").isEmpty() && !s(p, "SKID").equals(s(a, "user")))) return fail("地址不存在");
        db.getAsJsonArray("addresses").remove(a);
        return done("删除成功");
    }

    private List<JsonObject> userAddresses(String user) {
        List<JsonObject> l = filter(rows("addresses"), o -> s(o, "user").equals(user));
        l.sort(Comparator.comparing((JsonObject o) -> !"1".equals(s(o, "DEFAULTADDRESS"))));
        return l;
    }

    private JsonObject oneAddress(JsonObject p) {
        List<JsonObject> l = filter(userAddresses(s(p, "SKID")), o -> "1".equals(s(o, "DEFAULTADDRESS")));
        return ok(l.isEmpty() ? new JsonObject() : wire(l.get(0)));
    }

    // ---- stores, products, search ----

    private JsonObject version() {
        JsonObject d = wire(db.getAsJsonObject("version"));
        d.addProperty("IsUpdate", updateMode);
        d.addProperty("Url", host() + "/files/update.apk");
        return ok(d);
    }

    private JsonObject product(JsonObject order) {
        return find("products", "id", s(order, "product"));
    }

    private JsonObject store(JsonObject product) {
        return find("stores", "id", s(product, "store"));
    }

    private JsonObject stores(JsonObject p, Predicate<JsonObject> filter) {
        double[] at = at(p);
        List<JsonObject> l = filter(rows("stores"), filter);
        l.sort(Comparator.comparingDouble((JsonObject o) -> dist(o, at)).thenComparing(o -> s(o, "id"), ID));
        return page(map(l, o -> obj("PKID", s(o, "id"), "STORETYE", s(o, "kind"), "STORENAME", s(o, "name"),
                "FACEMAP", s(o, "pic"), "DISTANCE", km(dist(o, at)), "EVALUATESTARNUMBER", s(o, "star"))), p, "index", "page");
    }

    private JsonObject products(JsonObject p, Predicate<JsonObject> filter) {
        double[] at = at(p);
        List<JsonObject> l = filter(rows("products"), filter);
        l.sort(Comparator.comparingDouble((JsonObject o) -> dist(store(o), at)).thenComparing(o -> s(o, "id"), ID));
        return page(map(l, o -> {
            JsonObject st = store(o), a = o.getAsJsonObject("act");
            JsonObject r = obj("PKID", s(o, "id"), "Bigtype", s(st, "kind"), "STORENAME", s(st, "name"),
                    "PRODUCTNAME", s(o, "name"), "PRODUCTPRICE", s(o, "price"), "SALES", s(o, "sales"), "DISTANCE", km(dist(st, at)),
                    "EVALUATESTARNUMBER", s(st, "star"), "FACEMAP", s(o, "pics").split(",")[0]);
            if (a != null) {
                r.addProperty("ACTIVITYNAME", s(a, "name"));
                r.addProperty("ACTIVITYPRICE", s(a, "price"));
                r.addProperty("TIMES", s(a, "times"));
            }
            return r;
        }), p, "index", "page");
    }

    private static boolean has(String text, String part) {
        return text.toLowerCase(Locale.ROOT).contains(part.toLowerCase(Locale.ROOT));
    }

    private boolean matches(JsonObject o, JsonObject p) {
        JsonObject st = store(o);
        String kind = s(st, "kind"), big = s(p, "bigtype"), txt = s(p, "txt"), t1 = s(p, "type1"), t2 = s(p, "type2");
        if (!big.isEmpty() && !big.equals(kind)) return false;
        if (!txt.isEmpty() && !has(s(o, "name"), txt) && !has(s(st, "name"), txt)) return false;
        if ("100000".equals(kind)) {
            int band = (int) num(t2, 0);
            double price = num(s(o, "price"), 0), edges[] = {0, 100, 200, 300, 500, Double.MAX_VALUE};
            return (t1.isEmpty() || t1.equals(s(o, "ent"))) && (band < 1 || band > 5 || (price >= edges[band - 1] && price < edges[band]));
        }
        return (t1.isEmpty() || t1.equals(s(o, "brand"))) && (t2.isEmpty() || t2.equals(s(o, "acc")));
    }

    private JsonObject matchingByDemo(JsonObject p) {
        String title = s(p, "DemoTitle");
        return products(p, o -> {
            String name = s(o, "name"), brand = s(find("brands", "PKID", s(o, "brand")), "NAME");
            return matches(o, p) && (title.isEmpty() || has(name, title) || has(title, name) || (!brand.isEmpty() && title.contains(brand)));
        });
    }

    private JsonObject searchText(JsonObject p) {
        String txt = s(p, "txt");
        if (!txt.isEmpty()) {
            history.remove(txt);
            history.addFirst(txt);
            while (history.size() > 10) history.removeLast();
        }
        return products(p, o -> txt.isEmpty() || has(s(o, "name"), txt) || has(s(store(o), "name"), txt));
    }

    private JsonObject recommendation() {
        List<String> hot = new ArrayList<>();
        for (JsonElement e : db.getAsJsonArray("hot")) hot.add(e.getAsString());
        JsonObject d = new JsonObject();
        d.add("Recommendedlists", arr(map(hot, t -> obj("SEARCHTITLE", t))));
        d.add("HistoricalSearch", arr(map(history, t -> obj("SEARCHTITLE", t))));
        return ok(d);
    }

    private JsonObject brandLists(JsonObject p) {
        JsonObject d = new JsonObject();
        d.add("LeftDDList", wireAll(filter(rows("brands"), o -> s(o, "kind").equals(s(p, "bigtype")))));
        d.add("RightDDList", wireAll(filter(rows("accessories"), o -> s(o, "kind").equals(s(p, "bigtype")))));
        return ok(d);
    }

    private JsonObject productDetail(JsonObject p) {
        String id = s(p, "PKID");
        JsonObject o = find("products", "id", id);
        if (o == null) o = need(filter(rows("products"), x -> s(x, "store").equals(id)).stream().findFirst().orElse(null), "商品不存在");
        JsonObject st = store(o);
        boolean promo = "1".equals(s(o, "promo"));
        JsonObject r = obj("Productname", s(o, "name"), "PROMOTIONPRICE", salePrice(o), "PRODUCTPRICE", s(o, "price"),
                "ISPROMOTION", promo ? "1" : "0", "STORENAME", s(st, "name"), "STOREADRESS", s(st, "address"), "Dis", km(dist(st, at(p))),
                "Counts", String.valueOf(evaluations(s(o, "id")).size()), "CUSTOMERTEL", s(st, "phone"), "RAMRK", s(st, "desc"),
                "PRODUCTPICTURE", s(o, "pics"), "PKID", s(o, "id"), "STOCK", s(o, "stock"), "STORECOORDINATES", s(st, "lat"),
                "STORECOORDINATEX", s(st, "lng"), "STORETYPE", s(st, "kind"), "SKID", s(st, "id"));
        return ok(arr(Collections.singletonList(r)));
    }

    private static String salePrice(JsonObject product) {
        return "1".equals(s(product, "promo")) ? s(product, "promoPrice") : s(product, "price");
    }

    private static List<JsonObject> specs(JsonObject product) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : product.getAsJsonArray("specs")) l.add(obj("PKID", s(product, "id") + "0" + (l.size() + 1), "NAME", e.getAsString()));
        return l;
    }

    private JsonObject specifications(JsonObject p) {
        JsonObject o = need(find("products", "id", s(p, "PKID")), "商品不存在");
        JsonObject d = new JsonObject();
        d.add("list", arr(specs(o)));
        return ok(d);
    }

    private JsonObject businessList(JsonObject p) {
        JsonObject st = need(find("stores", "id", s(p, "STOREID")), "店铺不存在");
        JsonObject models = obj("FACEMAP", s(st, "pic"), "RAMRK", s(st, "desc"), "STOREADRESS", s(st, "address"),
                "CUSTOMERTEL", s(st, "phone"), "storename", s(st, "name"), "NOTICE", s(st, "notice"));
        models.add("Promotion", new JsonArray());
        List<JsonObject> l = filter(rows("products"), o -> s(o, "store").equals(s(st, "id")));
        l.sort(Comparator.comparing((JsonObject o) -> s(o, "cat"), ID).thenComparing(o -> s(o, "id"), ID));
        JsonObject r = page(map(l, o -> obj("ISPROMOTION", "1".equals(s(o, "promo")) ? "1" : "0", "PKID", s(o, "id"), "PRODUCT", s(o, "catName"),
                "PRODUCTNAME", s(o, "name"), "PRODUCTPICTURE", s(o, "pics"), "PRODUCTPRICE", s(o, "price"),
                "PROMOTIONPRICE", salePrice(o), "SALES", s(o, "sales"),
                "SRELEASEIDSELF", s(o, "cat"))), p, "Index", "Page");
        JsonObject d = new JsonObject();
        d.add("models", models);
        d.add("BusinessHomeList", r.get("data"));
        r.add("data", d);
        return r;
    }

    // ---- evaluations, messages, red packets ----

    private List<JsonObject> evaluations(String productOrStore) {
        return newest(filter(rows("evaluations"), e -> productOrStore.equals(s(e, "product"))
                || productOrStore.equals(s(find("products", "id", s(e, "product")), "store"))), "CREATETIME");
    }

    private JsonObject evaluation(JsonObject p) {
        JsonObject o = need(find("orders", "no", s(p, "ORDERNUMBER")), "订单不存在");
        if (!"未评价".equals(s(o, "status"))) return fail("该订单不能评价");
        int star = (int) num(s(p, "EVALUATESTARNUMBER"), 0);
        if (star < 1 || star > 5) return fail("请选择评分");
        db.getAsJsonArray("evaluations").add(obj("product", s(o, "product"), "NAME", s(find("users", "id", s(o, "user")), "name"),
                "EVALUATESTARNUMBER", String.valueOf(star), "EVALUATE", s(p, "EVALUATE"), "CREATETIME", now("yyyy-MM-dd HH:mm")));
        setStatus(o, "已完成");
        return done("评价成功");
    }

    private JsonObject messageDetail(JsonObject p) {
        return ok(arr(Collections.singletonList(wire(need(find("messages", "PKID", s(p, "PKID")), "消息不存在")))));
    }

    private JsonObject redPackets(JsonObject p) {
        JsonObject u = need(find("users", "phone", s(p, "userAccount")), "用户不存在");
        return ok(wireAll(filter(rows("redPackets"), r -> s(r, "user").equals(s(u, "id")) && !"1".equals(s(r, "used")))));
    }

    // ---- orders ----

    private JsonObject orderList(JsonObject p) {
        String status = s(p, "OrderStatus");
        List<JsonObject> l = newest(filter(rows("orders"), o -> s(o, "user").equals(s(p, "UserID"))
                && (status.isEmpty() || "0".equals(status) || status.equals(s(o, "status")))), "created");
        return page(map(l, o -> {
            JsonObject pr = product(o), st = store(pr);
            return obj("ORDERNUMEBER", s(o, "no"), "ORDERTYPE", s(st, "kind"), "PKID", s(o, "id"), "STORENAME", s(st, "name"),
                    "FACEMAP", s(st, "pic"), "PRODUCTPICTURE", s(pr, "pics"), "PRODUCTPRICE", s(o, "price"), "PRODUCTNAME", s(pr, "name"),
                    "PRODUCTCOUNT", s(o, "count"), "USERACTUALPRICE", s(o, "paid"), "orderstatus", s(o, "status"),
                    "KKID", s(pr, "id"), "SSTOREID", s(st, "id"));
        }), p, "Index", "Page");
    }

    private void setStatus(JsonObject order, String status) {
        order.addProperty("status", status);
        order.addProperty("modified", now("yyyy-MM-dd HH:mm:ss"));
    }

    private JsonObject orderOver(JsonObject p) {
        JsonObject o = need(find("orders", "no", s(p, "OrderNumber")), "订单不存在");
        if (!RECEIVABLE.contains(s(o, "status"))) return fail("该订单不能确认收货");
        setStatus(o, "未评价");
        return done("确认收货成功");
    }

    private JsonObject orderDetail(JsonObject p) {
        JsonObject o = need(find("orders", "id", s(p, "PKID")), "订单不存在");
        JsonObject pr = product(o), st = store(pr), a = find("addresses", "PKID", s(o, "address"));
        return ok(obj("RECEIVINGADDRESS", a == null ? "" : s(a, "ADDRESS") + s(a, "RECEIVINGADDRESS"), "Name", s(a, "USERNAME"),
                "Phone", s(a, "TELEPHONE"), "FACEMAP", s(st, "pic"), "PRODUCTPICTURE", s(pr, "pics"), "STORENAME", s(st, "name"),
                "PRODUCTNAME", s(pr, "name"), "PRODUCTPRICE", s(o, "price"), "PRODUCTCOUNT", s(o, "count"),
                "PRODUCTPRICES", money(num(s(o, "price"), 0) * num(s(o, "count"), 1)), "RedPice", money(num(s(o, "red"), 0)),
                "USERACTUALPRICE", s(o, "paid"), "_ordernumeber", s(o, "no"), "_createtime", s(o, "created"),
                "_LASTMODIFYTIME", s(o, "modified"), "Orderstatus", s(o, "status")));
    }

    private JsonObject refundDetail(JsonObject p) {
        JsonObject o = need(find("orders", "id", s(p, "PKID")), "订单不存在");
        JsonObject pr = product(o), st = store(pr);
        return ok(obj("title", s(o, "spec"), "LASTMODIFYTIME", s(o, "modified"), "ACTUALPRICE", s(o, "price"),
                "useractualprice", s(o, "paid"), "PRODUCTCOUNT", s(o, "count"), "storename", s(st, "name"), "orderstatus", s(o, "status"),
                "PaymentMethod", s(o, "payment").isEmpty() ? "0" : s(o, "payment"), "PRODUCTNAME", s(pr, "name"),
                "PRODUCTPICTURE", s(pr, "pics"), "ORDERNUMEBER", s(o, "no"), "ReasonsRefunds", s(o, "reason"),
                "Refunds", s(o, "refund"), "storeid", s(st, "id")));
    }

    private JsonObject refundForm(JsonObject p) {
        JsonObject o = need(find("orders", "id", s(p, "PKID")), "订单不存在");
        JsonObject pr = product(o);
        return ok(obj("PRODUCTPICTURE", s(pr, "pics"), "PRODUCTNAME", s(pr, "name"), "TypeNmae", s(o, "spec"),
                "PRODUCTPRICE", s(o, "price"), "USERACTUALPRICE", s(o, "paid")));
    }

    private JsonObject applyAfterSale(JsonObject p) {
        JsonObject o = need(find("orders", "id", s(p, "PKID")), "订单不存在");
        if (NO_AFTER_SALE.contains(s(o, "status"))) return fail("该订单不能申请售后");
        if (s(p, "ReasonsRefunds").isEmpty()) return fail("请选择退款原因");
        o.addProperty("reason", s(p, "ReasonsRefunds"));
        o.addProperty("refund", s(p, "Refunds"));
        o.addProperty("refundType", s(p, "OrderStatus"));
        o.add("refundPictures", images(s(p, "ReturnPicture"), "/upload/refund/" + s(o, "no")));
        setStatus(o, "退款中");
        return done("提交成功");
    }

    private JsonObject payUrl(JsonObject p) {
        JsonObject d = find("demands", "no", s(p, "OrderNumber"));
        // a virtual demand's commission is paid like an order
        if (d == null || !"400000".equals(s(d, "kind")) || !"待接单".equals(s(d, "status"))) {
            JsonObject o = need(find("orders", "no", s(p, "OrderNumber")), "订单不存在");
            if (!"待付款".equals(s(o, "status"))) return fail("订单已支付或已关闭");
        }
        // The payment link is only a made-up string: "wx", the current time and eight random
        // digits. No payment is created, and this call does not change the order's status.
        return ok("成功", "wx" + now("yyyyMMddHHmmss") + String.format("%08d", random.nextInt(100000000)));
    }

    private JsonObject submitOrder(JsonObject p) {
        JsonObject u = need(find("users", "id", s(p, "USERID")), "请先登录");
        JsonObject pr = need(find("products", "id", s(p, "productid")), "商品不存在");
        int count = Math.max(1, (int) num(s(p, "productcount"), 1));
        double price = num(s(p, "ACTUALPRICE"), 0);
        if (price <= 0) price = num(salePrice(pr), 0);
        String spec = "";
        for (JsonObject g : specs(pr)) if (s(g, "PKID").equals(s(p, "guigeID"))) spec = s(g, "NAME");
        double cut = 0;
        if (!s(p, "RedId").isEmpty()) {
            JsonObject red = find("redPackets", "PKID", s(p, "RedId"));
            if (red == null || !s(red, "user").equals(s(u, "id")) || "1".equals(s(red, "used"))) return fail("红包不可用");
            cut = num(s(red, "SINGLEPACKETAMOUNT"), 0);
            red.addProperty("used", "1");
        }
        JsonObject a = find("addresses", "PKID", s(p, "AdressId"));
        String no = number(""), time = now("yyyy-MM-dd HH:mm:ss");
        db.getAsJsonArray("orders").add(obj("id", nextId("orders", "id"), "no", no, "user", s(u, "id"), "product", s(pr, "id"),
                "spec", spec, "count", String.valueOf(count), "price", money(price), "red", money(cut),
                "paid", money(Math.max(0.01, price * count - cut)), "status", "待付款", "address", a == null ? "" : s(a, "PKID"),
                "created", time, "modified", time, "demand", s(p, "ORDERNUMEBER")));
        return ok("下单成功", no);
    }

    // ---- demands ----

    private JsonObject matchingBusiness(JsonObject p) {
        String no = s(p, "ORDERNUMEBER");
        JsonObject d = find("demands", "no", no), o = find("orders", "no", no);
        String kind = d != null ? s(d, "kind") : o != null ? s(store(product(o)), "kind") : null;
        if (kind == null) return fail("订单不存在");
        return stores(p, st -> kind.equals(s(st, "kind")));
    }

    private static JsonArray images(String joined, String prefix) {
        JsonArray paths = new JsonArray();
        for (String b64 : joined.split("&")) {
            String c = b64.replace(' ', '+').replaceAll("\\s", "");
            if (c.isEmpty()) continue;
            // Each picture is decoded only to check that it is valid Base64, and the bytes are
            // dropped. Only numbered paths such as prefix + "_1.jpg" are returned, and no file is
            // stored.
            Base64.getDecoder().decode(c);
            paths.add(prefix + "_" + (paths.size() + 1) + ".jpg");
        }
        return paths;
    }

    private JsonObject releaseDemand(JsonObject p) {
        if (s(p, "Title").isEmpty()) return fail("请填写需求标题");
        need(find("users", "id", s(p, "USERID")), "请先登录");
        if (s(p, "bigtype").isEmpty()) return fail("请选择分类");
        String no = number("D");
        JsonArray pics;
        try {
            pics = images(s(p, "Images"), "/upload/demand/" + no);
        } catch (IllegalArgumentException e) {
            return fail("图片格式不正确");
        }
        JsonObject d = obj("no", no, "user", s(p, "USERID"), "kind", s(p, "bigtype"), "virtual", s(p, "Virtualtype"), "price", s(p, "Price"),
                "title", s(p, "Title"), "note", s(p, "Note"), "phone", s(p, "Phone"), "address", s(p, "AdressId"),
                "start", s(p, "SRESERVATIONCREATETIME"), "end", s(p, "SRESERVATIONCREATEENDTIME"), "status", "待接单",
                "created", now("yyyy-MM-dd HH:mm:ss"));
        d.add("images", pics);
        db.getAsJsonArray("demands").add(d);
        return ok("发布成功", no);
    }

    private JsonObject demands(JsonObject p, Predicate<JsonObject> filter) {
        double[] at = at(p);
        return page(map(newest(filter(rows("demands"), filter), "created"), d -> {
            JsonObject a = find("addresses", "PKID", s(d, "address"));
            JsonArray im = d.getAsJsonArray("images");
            return obj("Note", s(d, "note"), "Uploadimageurl", im.size() > 0 ? im.get(0).getAsString() : "",
                    "DISTANCE", a == null ? "" : km(dist(num(s(a, "STORECOORDINATEX"), 0), num(s(a, "STORECOORDINATES"), 0), at)),
                    "ACTUALPRICE", s(d, "price"), "Orderstatus", s(d, "status"), "Ordertype", s(d, "kind"),
                    "Title", s(d, "title"), "Ordernumeber", s(d, "no"));
        }), p, "index", "page");
    }

    // ---- helpers ----

    private static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || e.isJsonNull()) return "";
        String v = e.isJsonPrimitive() ? e.getAsString().trim() : e.toString();
        return "null".equals(v) ? "" : v;
    }

    private static double num(String v, double fallback) {
        try {
            return Double.parseDouble(v);
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static String money(double v) {
        return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    private static String km(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    private static String now(String pattern) {
        return new SimpleDateFormat(pattern, Locale.ROOT).format(new Date());
    }

    private String number(String prefix) {
        return prefix + now("yyyyMMddHHmmss") + (++counter);
    }

    /** The requested point {lat, lng}, or the seed's default location. */
    private double[] at(JsonObject p) {
        double lat = num(s(p, "latitude"), 0), lng = num(s(p, "longitude"), 0);
        JsonObject d = db.getAsJsonObject("location");
        return lat == 0 && lng == 0 ? new double[]{num(s(d, "lat"), 0), num(s(d, "lng"), 0)} : new double[]{lat, lng};
    }

    private static double dist(JsonObject store, double[] at) {
        return dist(num(s(store, "lat"), 0), num(s(store, "lng"), 0), at);
    }

    /** Haversine distance in km. */
    private static double dist(double lat, double lng, double[] at) {
        double la1 = Math.toRadians(at[0]), la2 = Math.toRadians(lat);
        double h = Math.pow(Math.sin((la2 - la1) / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(Math.toRadians(lng - at[1]) / 2), 2);
        return 2 * 6371.0 * Math.asin(Math.sqrt(h));
    }

    private List<JsonObject> rows(String table) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : db.getAsJsonArray(table)) l.add(e.getAsJsonObject());
        return l;
    }

    private JsonObject find(String table, String key, String value) {
        if (value.isEmpty()) return null;
        for (JsonObject o : rows(table)) if (value.equals(s(o, key))) return o;
        return null;
    }

    private String nextId(String table, String key) {
        long max = lastIds.getOrDefault(table, 0L);
        for (JsonObject o : rows(table)) max = Math.max(max, (long) num(s(o, key), 0));
        lastIds.put(table, max + 1);
        return String.valueOf(max + 1);
    }

    private static List<JsonObject> filter(List<JsonObject> l, Predicate<JsonObject> p) {
        return l.stream().filter(p).collect(Collectors.toList());
    }

    private static <T> List<JsonObject> map(List<T> l, Function<T, JsonObject> f) {
        return l.stream().map(f).collect(Collectors.toList());
    }

    /** Newest first by the time key; among equal times the later added first. */
    private static List<JsonObject> newest(List<JsonObject> l, String key) {
        Collections.reverse(l);
        l.sort(Comparator.comparing((JsonObject o) -> s(o, key)).reversed());
        return l;
    }

    /** Rows at 1-based positions [from, to] of the start/end keys, with total = all rows. */
    private static JsonObject page(List<JsonObject> l, JsonObject p, String fromKey, String toKey) {
        int from = Math.max(1, (int) num(s(p, fromKey), 1)), to = (int) Math.min(l.size(), num(s(p, toKey), l.size()));
        JsonObject r = ok(arr(from <= to ? l.subList(from - 1, to) : Collections.emptyList()));
        r.addProperty("total", l.size());
        return r;
    }

    private static JsonObject wire(JsonObject o) {
        JsonObject r = new JsonObject();
        o.entrySet().stream().filter(e -> !INTERNAL.contains(e.getKey())).forEach(e -> r.add(e.getKey(), e.getValue()));
        return r;
    }

    private static JsonArray wireAll(List<JsonObject> l) {
        return arr(map(l, PublishServer::wire));
    }

    private static JsonArray arr(List<JsonObject> l) {
        JsonArray a = new JsonArray();
        l.forEach(a::add);
        return a;
    }

    private static JsonObject obj(String... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.addProperty(kv[i], kv[i + 1]);
        return o;
    }

    private static JsonObject ok(JsonElement data) {
        return ok("成功", data);
    }

    private static JsonObject ok(String msg, JsonElement data) {
        JsonObject r = obj("code", "success", "msg", msg);
        if (data != null) r.add("data", data);
        return r;
    }

    private static JsonObject done(String msg) {
        return ok(msg, (JsonElement) null);
    }

    private static JsonObject ok(String msg, String data) {
        return ok(msg, new JsonPrimitive(data));
    }

    /** The row, or a Fail with msg when it is missing. */
    private static JsonObject need(JsonObject row, String msg) {
        if (row == null) throw new Fail(msg);
        return row;
    }

    /** A call that ends with code "fail" and this msg. */
    private static class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;

        Fail(String msg) {
            super(msg);
        }
    }

    private static JsonObject fail(String msg) {
        return obj("code", "fail", "msg", msg);
    }
}
