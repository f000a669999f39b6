/*
 * Stand-in for the app's backend (not the real one): the endpoints the app's jobs call, doing the
 * real bookkeeping on the in-memory Store instead of a database. What a call stores, later calls
 * return (loads → deliveries → unloading, plans, checks, to-dos, payments, signatures). SMS codes
 * and reset passwords are written to stdout instead of being sent. Answers use the JSON names of
 * the app's beans (com.valbetec.bean.*, common.response.*).
 */
package stubs.server;

import static stubs.server.Kit.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

final class Api {
    interface Endpoint {
        /** Returns the envelope's data (JsonElement, number, string or null); throws Fail to refuse. */
        Object call(Call c);
    }

    /** One request: JSON body (or multipart parts), the token's user (null on public calls), base URL. */
    static final class Call {
        final JsonObject body;
        final Map<String, Part> parts;
        final JsonObject user;
        final String base;
        String msg = "success";

        Call(JsonObject body, Map<String, Part> parts, JsonObject user, String base) {
            this.body = body;
            this.parts = parts;
            this.user = user;
            this.base = base;
        }

        int company() {
            return i(user, "companyId");
        }
    }

    private static final int DEL = 0, RECY = 1, BACK = 2, NUMBER = 3, GIVE = 4;

    private final Store db;
    private final Map<String, Endpoint> routes = new HashMap<>();

    Api(Store db) {
        this.db = db;
        common();
        master();
        loading();
        delivery();
        plan();
        unloading();
        inventory();
    }

    Endpoint route(String path) {
        return routes.get(path);
    }

    private void on(String path, Endpoint e) {
        routes.put(path, e);
    }

    // ===================================== common / auth =====================================

    private void common() {
        on("app/getVersion", c -> {
            JsonObject v = db.version.deepCopy();
            // A release published since the seed, as JSON over its fields (system property stub.version, for tests)
            String newer = System.getProperty("stub.version");
            if (newer != null) JsonParser.parseString(newer).getAsJsonObject().entrySet().forEach(e -> v.add(e.getKey(), e.getValue()));
            v.addProperty("url", abs(c.base, s(v, "url")));
            return v;
        });
        on("common/kaptcha/get", c -> {
            String id = UUID.randomUUID().toString();
            String code = random("ABCDEFGHJKLMNPQRSTUVWXYZ23456789", 4);
            db.captchas.put(id, code);
            System.out.println("[stub captcha] " + id + ": " + code);
            return obj("kaptchaData", captchaPng(code), "kaptchaId", id);
        });
        on("common/sms/send", c -> {
            String phone = s(c.body, "phone");
            if (phone == null || !phone.matches("^(1[1-9][0-9])\\d{8}$")) throw fail("手机号码不正确");
            String want = db.captchas.remove(String.valueOf(s(c.body, "kaptchaId")));
            if (want == null || !want.equalsIgnoreCase(s(c.body, "kaptchaCode"))) throw fail("图形验证码错误，请刷新后重试");
            String code = random("0123456789", 6);
            db.sms.put(phone, new String[]{code, String.valueOf(System.currentTimeMillis() + 5 * 60_000)});
            System.out.println("[stub SMS] to " + phone + ": 验证码 " + code + "（5分钟内有效）");
            return null;
        });
        on("common/sms/verify", c -> {
            String phone = takeSms(c.body);
            String ticket = UUID.randomUUID().toString().replace("-", "");
            db.tickets.put(ticket, phone);
            return obj("ticket", ticket);
        });
        on("common/file/upload", c -> {
            Part file = c.parts.get("file");
            if (file == null || file.data().length == 0) throw fail("请选择要上传的文件");
            String ext = file.filename() == null || !file.filename().contains(".") ? ""
                    : file.filename().substring(file.filename().lastIndexOf('.')).replaceAll("[^.\\w]", "");
            String name = (c.parts.containsKey("type") ? c.parts.get("type").text().replaceAll("\\W", "") + "-" : "")
                    + UUID.randomUUID().toString().replace("-", "") + ext;
            db.files.put(name, new Blob(file.type(), file.data()));
            return obj("url", c.base + "files/" + name);
        });
        on("user/login", c -> {
            JsonObject u = db.userByAccount(s(c.body, "account"));
            if (u == null || !s(u, "password").equalsIgnoreCase(String.valueOf(s(c.body, "password")))) {
                throw fail("账号或密码错误");
            }
            String token = UUID.randomUUID().toString().replace("-", "");
            db.tokens.put(token, i(u, "id"));
            return obj("token", token);
        });
        on("company/register", c -> {
            String phone = db.tickets.remove(String.valueOf(s(c.body, "ticket")));
            if (phone == null) throw fail("验证已失效，请重新验证手机号");
            if (db.userByAccount(phone) != null) throw fail("该手机号已注册");
            if (!has(c.body, "name") || !has(c.body, "linkman") || !has(c.body, "password")) throw fail("注册信息不完整");
            JsonObject company = db.insert("companies", obj("name", s(c.body, "name"), "linkman", s(c.body, "linkman"),
                    "printEnabled", 1, "addProductEnabled", 1, "canEditProdPriceEnabled", 0,
                    "deliveryStoreEnabled", 0, "fullAmountEnable", 1));
            int cid = i(company, "id");
            db.insert("users", obj("companyId", cid, "account", phone, "password", s(c.body, "password"),
                    "name", s(c.body, "linkman"), "role", "admin", "printBigFontEnabled", 0));
            for (int n = 1; n <= i(c.body, "carCount"); n++) db.insert("cars", obj("companyId", cid, "name", "车辆" + n));
            return null;
        });
        on("user/password/reset", c -> {
            JsonObject u = db.userByAccount(s(c.body, "phone"));
            if (u == null) throw fail("该手机号未注册");
            takeSms(c.body);
            String pass = random("0123456789", 6);
            u.addProperty("password", md5(pass));
            db.tokens.values().removeIf(id -> id == i(u, "id"));
            System.out.println("[stub SMS] to " + s(u, "account") + ": 您的新密码为 " + pass);
            c.msg = "密码已重置，新密码已通过短信发送";
            return null;
        });
        on("user/update/current/password", c -> {
            if (!s(c.user, "password").equalsIgnoreCase(String.valueOf(s(c.body, "oldPassword")))) throw fail("旧密码不正确");
            if (!has(c.body, "newPassword")) throw fail("新密码不能为空");
            c.user.addProperty("password", s(c.body, "newPassword"));
            return null;
        });
        on("user/current", c -> {
            JsonObject company = db.get("companies", c.company());
            return obj("id", i(c.user, "id"), "name", s(c.user, "name"), "account", s(c.user, "account"),
                    "role", s(c.user, "role"), "companyId", c.company(), "companyName", s(company, "name"),
                    "printBigFontEnabled", i(c.user, "printBigFontEnabled"),
                    "deliveryStoreEnabled", i(company, "deliveryStoreEnabled"));
        });
        on("dictionary/findAll", c -> {
            JsonObject dict = db.dictionary.deepCopy();
            for (JsonObject e : objs(dict.getAsJsonObject("app").getAsJsonArray("embed_h5_url"))) {
                e.addProperty("label", abs(c.base, s(e, "label")));
            }
            return dict;
        });
        on("banner/findList", c -> {
            String now = now();
            JsonArray out = new JsonArray();
            for (JsonObject b : db.of("banners", c.company())) {
                if (i(b, "status") != 1 || now.compareTo(s(b, "startTime")) < 0 || now.compareTo(s(b, "endTime")) > 0) continue;
                JsonObject o = b.deepCopy();
                o.remove("companyId");
                o.addProperty("imageUrl", abs(c.base, s(b, "imageUrl")));
                out.add(o);
            }
            return out;
        });
        on("todo/count", c -> todos(c, false).size());
        on("todo/list", c -> todos(c, false));
        on("todo/complete/list", c -> todos(c, true));
        on("todo/complete", c -> {
            JsonObject t = todo(c);
            if (i(t, "status") != 1 && i(t, "status") != 2) throw fail("该事项不能完成");
            t.addProperty("status", 3);
            t.addProperty("completeTime", now());
            return null;
        });
        on("todo/back", c -> {
            JsonObject t = todo(c);
            if (i(t, "status") != 3) throw fail("只能撤销已完成的事项");
            t.addProperty("status", 2);
            t.add("completeTime", null);
            return null;
        });
    }

    /** Checks and consumes the SMS code sent to body.phone; returns the phone. */
    private String takeSms(JsonObject body) {
        String phone = s(body, "phone");
        String[] sent = phone == null ? null : db.sms.get(phone);
        if (sent == null || !sent[0].equals(s(body, "smsCode")) || System.currentTimeMillis() > Long.parseLong(sent[1])) {
            throw fail("短信验证码错误或已过期");
        }
        db.sms.remove(phone);
        return phone;
    }

    private JsonArray todos(Call c, boolean done) {
        JsonArray out = new JsonArray();
        for (JsonObject t : db.all("todos")) {
            boolean open = i(t, "status") == 1 || i(t, "status") == 2;
            if (i(t, "userId") != i(c.user, "id") || (done ? i(t, "status") != 3 : !open)) continue;
            JsonObject o = t.deepCopy();
            o.remove("userId");
            out.add(o);
        }
        return out;
    }

    private JsonObject todo(Call c) {
        JsonObject t = db.get("todos", i(c.body, "id"));
        if (t == null || i(t, "userId") != i(c.user, "id")) throw fail("待办事项不存在");
        return t;
    }

    // ===================================== master data =====================================

    private void master() {
        on("car/list", c -> db.of("cars", c.company()).stream()
                .map(x -> obj("id", i(x, "id"), "name", s(x, "name"))).collect(Collectors.toList()));
        on("user/driver/list", c -> db.of("users", c.company()).stream().filter(u -> "driver".equals(s(u, "role")))
                .map(u -> obj("id", i(u, "id"), "name", s(u, "name"))).collect(Collectors.toList()));
        on("product/list", c -> db.of("products", c.company()).stream().map(this::product).collect(Collectors.toList()));
        on("delivery/product", c -> {
            db.own("restaurants", i(c.body, "id"), c.company());
            return db.of("products", c.company()).stream().map(this::product).collect(Collectors.toList());
        });
        on("line/list", c -> db.of("lines", c.company()).stream()
                .map(x -> obj("id", i(x, "id"), "name", s(x, "name"))).collect(Collectors.toList()));
        on("restaurant/list", c -> db.of("restaurants", c.company()).stream().map(this::restForLine).collect(Collectors.toList()));
        on("restaurant/page", c -> page(db.of("restaurants", c.company()).stream()
                .map(r -> nav(r, null)).collect(Collectors.toList()), c.body));
        on("restaurant/findOneById", c -> nav(db.own("restaurants", i(c.body, "id"), c.company()), null));
    }

    /** A master product in the app's Product shape. */
    private JsonObject product(JsonObject p) {
        return obj("id", i(p, "id"), "name", s(p, "name"), "prodId", i(p, "id"), "prodName", s(p, "name"),
                "prodCode", s(p, "prodCode"), "packageSize", i(p, "packageSize"), "packageUnit", s(p, "packageUnit"),
                "meterUnit", s(p, "meterUnit"), "byBox", i(p, "byBox"), "prodPrice", has(p, "prodPrice") ? s(p, "prodPrice") : null,
                "loadCount", 0, "actRecy", 0, "actRemain", 0, "recy", 0, "remain", 0, "give", 0);
    }

    private JsonObject restForLine(JsonObject r) {
        return obj("id", i(r, "id"), "name", str(r, "name"), "address", str(r, "address"), "numb", str(r, "numb"),
                "line", nameOf("lines", i(r, "lineId")));
    }

    /** A restaurant in the app's Navigation shape; with a delivery, marked as delivered in that load. */
    private JsonObject nav(JsonObject r, JsonObject delivery) {
        JsonObject n = r.deepCopy();
        n.remove("companyId");
        n.addProperty("isDelivery", delivery != null);
        n.add("delId", delivery == null ? null : el(i(delivery, "id")));
        return n;
    }

    // ===================================== loading (装车) =====================================

    private void loading() {
        on("load/line", c -> {
            admin(c);
            JsonArray out = new JsonArray();
            for (JsonObject line : db.of("lines", c.company())) {
                JsonObject load = openLoad(i(line, "id"));
                int ls = load == null ? 0 : i(load, "loadStatus");
                JsonObject src = load == null ? line : load;
                out.add(obj("lineId", i(line, "id"), "lineName", str(line, "name"),
                        "carId", i(src, "carId"), "carName", nameOf("cars", i(src, "carId")),
                        "driverId", i(src, "driverId"), "driverName", nameOf("users", i(src, "driverId")),
                        "loadStatus", ls == 3 ? 2 : ls == 4 ? 3 : 1, "defaultProds", s(line, "defaultProds")));
            }
            return out;
        });
        on("load/findOne/byLineId", c -> {
            JsonObject load = openLoad(i(db.own("lines", i(c.body, "lineId"), c.company()), "id"));
            if (load == null || (has(c.body, "carId") && i(load, "carId") != i(c.body, "carId"))) return null;
            return loadInfo(load);
        });
        on("load/submit", c -> {
            admin(c);
            JsonObject load;
            if (has(c.body, "loadId")) {
                load = db.own("loads", i(c.body, "loadId"), c.company());
                if (i(load, "loadStatus") == 4) throw fail("装车单已审核，只能修改");
            } else {
                if (openLoad(i(db.own("lines", i(c.body, "lineId"), c.company()), "id")) != null) {
                    throw fail("该线路已有未完成的装车单");
                }
                load = db.insert("loads", obj("companyId", c.company(), "loadNo", number("ZC", "loads"),
                        "loadTime", today(), "delStatus", 0, "unloadStatus", 0, "createBy", i(c.user, "id"), "createTime", now()));
            }
            applyLoad(load, c);
            load.addProperty("loadStatus", 3);
            return null;
        });
        on("load/force/update", c -> {
            admin(c);
            JsonObject load = db.own("loads", i(c.body, "loadId"), c.company());
            if (i(load, "loadStatus") != 4) throw fail("只能修改已审核的装车单");
            if (i(load, "unloadStatus") == 4) throw fail("该装车单已清点审核，不能修改");
            applyLoad(load, c);
            return null;
        });
        on("load/approval", c -> {
            admin(c);
            JsonObject load = db.own("loads", i(c.body, "loadId"), c.company());
            if (i(load, "loadStatus") != 3) throw fail("该装车单不在待审核状态");
            load.addProperty("loadStatus", b(c.body, "isPass") ? 4 : 2);
            load.addProperty("updateTime", now());
            return null;
        });
        on("load/page", c -> {
            JsonObject b = c.body;
            List<JsonObject> list = db.of("loads", c.company()).stream()
                    .filter(l -> !has(b, "loadStatus") || i(l, "loadStatus") == i(b, "loadStatus"))
                    .filter(l -> !has(b, "carName") || nameOf("cars", i(l, "carId")).equals(s(b, "carName")))
                    .filter(l -> inDates(s(l, "loadTime"), s(b, "loadTimeFrom"), s(b, "loadTimeTo")))
                    .sorted(Comparator.comparing((JsonObject l) -> s(l, "loadTime")).thenComparing(l -> i(l, "id")).reversed())
                    .map(this::record).collect(Collectors.toList());
            return page(list, b);
        });
        on("load/findOne", c -> with(loadInfo(db.own("loads", i(c.body, "id"), c.company())), "delId", 0));
        on("load/delivery", c -> {
            JsonArray out = new JsonArray();
            for (JsonObject l : db.of("loads", c.company())) {
                if (i(l, "loadStatus") != 4 || i(l, "delStatus") == 2) continue;
                if ("driver".equals(s(c.user, "role")) && i(l, "driverId") != i(c.user, "id")) continue;
                List<JsonObject> dels = deliveries(i(l, "id"));
                JsonObject t = sum(dels);
                out.add(with(loadHead(l), "delRestCount", dels.stream().map(d -> i(d, "restId")).distinct().count(),
                        "delCount", i(t, "delCount"), "recy", i(t, "recyCount"), "give", i(t, "giveCount"),
                        "remain", i(l, "loadCount") - i(t, "delCount") - i(t, "giveCount"), "delStatus", i(l, "delStatus")));
            }
            return out;
        });
        on("load/startDelivery", c -> {
            JsonObject l = tripLoad(c);
            l.addProperty("delStatus", 1);
            l.addProperty("startTime", now());
            return null;
        });
        on("load/endDelivery", c -> {
            JsonObject l = tripLoad(c);
            l.addProperty("delStatus", 2);
            l.addProperty("unloadStatus", 1);
            l.addProperty("unloadTime", now());
            return null;
        });
        on("load/remain", c -> {
            JsonObject l = db.own("loads", i(c.body, "id"), c.company());
            Map<Integer, int[]> t = prodTotals(l);
            JsonArray rows = new JsonArray();
            List<Integer> listed = new ArrayList<>();
            for (JsonObject row : objs(arr(l, "products"))) {
                listed.add(i(row, "prodId"));
                rows.add(remainRow(i(row, "prodId"), i(row, "loadCount"), t));
            }
            t.keySet().stream().filter(p -> !listed.contains(p)).forEach(p -> rows.add(remainRow(p, 0, t)));
            int[] all = new int[5];
            t.values().forEach(v -> { for (int k = 0; k < 5; k++) all[k] += v[k]; });
            return obj("product", rows, "total", obj("loadCount", i(l, "loadCount"), "delCount", all[DEL],
                    "giveCount", all[GIVE], "recyCount", all[RECY], "backCount", all[BACK],
                    "remainCount", i(l, "loadCount") - all[DEL] - all[GIVE]));
        });
    }

    private JsonObject remainRow(int prodId, int loadCount, Map<Integer, int[]> t) {
        int[] v = t.getOrDefault(prodId, new int[5]);
        return obj("prodName", nameOf("products", prodId), "loadCount", loadCount, "delCount", v[DEL],
                "giveCount", v[GIVE], "recyCount", v[RECY], "backCount", v[BACK], "remainCount", loadCount - v[DEL] - v[GIVE]);
    }

    /** The load of a start/end call: approved and not yet ended. */
    private JsonObject tripLoad(Call c) {
        JsonObject l = db.own("loads", i(c.body, "id"), c.company());
        if (i(l, "loadStatus") != 4) throw fail("装车单未审核，不能配送");
        if (i(l, "delStatus") == 2) throw fail("该装车单配送已结束");
        return l;
    }

    /** The line's load that is not finished yet (finished = unloading approved). */
    private JsonObject openLoad(int lineId) {
        JsonObject open = null;
        for (JsonObject l : db.all("loads")) {
            if (i(l, "lineId") == lineId && i(l, "unloadStatus") != 4) open = l;
        }
        return open;
    }

    /** Stores car, driver, date and the products (or the plain count) of a load/submit body. */
    private void applyLoad(JsonObject load, Call c) {
        JsonObject b = c.body;
        load.addProperty("lineId", i(db.own("lines", has(b, "lineId") ? i(b, "lineId") : i(load, "lineId"), c.company()), "id"));
        load.addProperty("carId", i(db.own("cars", i(b, "carId"), c.company()), "id"));
        load.addProperty("driverId", i(db.own("users", i(b, "driverId"), c.company()), "id"));
        if (has(b, "loadTime")) load.addProperty("loadTime", s(b, "loadTime"));
        JsonArray rows = new JsonArray();
        int total = 0;
        if (b.has("loadProductBos")) {
            for (JsonObject bo : objs(arr(b, "loadProductBos"))) {
                JsonObject p = db.own("products", i(bo, "prodId"), c.company());
                JsonObject prev = byProd(arr(load, "products"), i(p, "id"));
                total += i(bo, "loadCount");
                rows.add(obj("id", prev != null ? i(prev, "id") : db.nextRowId(), "prodId", i(p, "id"),
                        "loadCount", i(bo, "loadCount"), "size", has(bo, "size") ? i(bo, "size") : i(p, "packageSize"),
                        "actRemain", prev != null ? i(prev, "actRemain") : 0, "actRecy", prev != null ? i(prev, "actRecy") : 0));
            }
        } else {
            total = i(b, "loadCount");
        }
        load.add("products", rows);
        load.addProperty("loadCount", total);
        load.addProperty("updateBy", i(c.user, "id"));
        load.addProperty("updateTime", now());
    }

    private JsonObject loadHead(JsonObject l) {
        return obj("loadId", i(l, "id"), "loadNo", str(l, "loadNo"), "loadTime", str(l, "loadTime"),
                "loadCount", i(l, "loadCount"), "loadStatus", i(l, "loadStatus"),
                "lineId", i(l, "lineId"), "lineName", nameOf("lines", i(l, "lineId")),
                "carId", i(l, "carId"), "carName", nameOf("cars", i(l, "carId")),
                "driverId", i(l, "driverId"), "driverName", nameOf("users", i(l, "driverId")));
    }

    /** LoadInfo / QueryLoadDetail. */
    private JsonObject loadInfo(JsonObject l) {
        return with(loadHead(l), "loadRemark", "", "products",
                objs(arr(l, "products")).stream().map(r -> loadRow(l, r)).collect(Collectors.toList()));
    }

    /** A load's product row in the Product shape, with what this load has delivered of it. */
    private JsonObject loadRow(JsonObject l, JsonObject row) {
        int[] v = prodTotals(l).getOrDefault(i(row, "prodId"), new int[5]);
        return with(product(db.get("products", i(row, "prodId"))), "id", i(row, "id"), "loadCount", i(row, "loadCount"),
                "packageSize", i(row, "size"), "recy", v[RECY], "give", v[GIVE],
                "remain", i(row, "loadCount") - v[DEL] - v[GIVE], "actRemain", i(row, "actRemain"), "actRecy", i(row, "actRecy"));
    }

    /** Record (load/page and unload/page rows). */
    private JsonObject record(JsonObject l) {
        JsonObject t = sum(deliveries(i(l, "id")));
        return with(loadHead(l), "delCount", i(t, "delCount"), "recy", i(t, "recyCount"),
                "remain", i(l, "loadCount") - i(t, "delCount") - i(t, "giveCount"),
                "delStatus", i(l, "delStatus"), "delTime", str(l, "startTime"), "delRemark", "",
                "unloadStatus", i(l, "unloadStatus"), "unloadTime", str(l, "unloadTime"), "unloadCount", i(l, "unloadCount"),
                "actRecy", i(l, "actRecy"), "actRemain", i(l, "actRemain"), "unloadRemark", str(l, "unloadRemark"),
                "loadDepot", "", "unloadDepot", "", "loadRemark", "", "name", "", "remark", "", "deleteFlag", "0", "tdId", 0,
                "createBy", i(l, "createBy"), "createTime", str(l, "createTime"),
                "updateBy", i(l, "updateBy"), "updateTime", str(l, "updateTime"));
    }

    // ===================================== delivery (配送) =====================================

    private void delivery() {
        on("delivery/restaurant/deliver", c -> {
            JsonObject l = db.own("loads", i(c.body, "id"), c.company());
            Map<Integer, List<JsonObject>> done = deliveredByRest(i(l, "id"));
            return plan(l).stream().filter(r -> !done.containsKey(i(r, "id")))
                    .map(r -> restaurant(r, List.of())).collect(Collectors.toList());
        });
        on("delivery/restaurant/delivered", c -> {
            JsonObject l = db.own("loads", i(c.body, "id"), c.company());
            return deliveredByRest(i(l, "id")).entrySet().stream()
                    .map(e -> restaurant(db.get("restaurants", e.getKey()), e.getValue())).collect(Collectors.toList());
        });
        on("delivery/restaurant/other", c -> {
            JsonObject l = db.own("loads", i(c.body, "id"), c.company());
            Map<Integer, List<JsonObject>> done = deliveredByRest(i(l, "id"));
            List<JsonObject> planned = plan(l);
            return db.of("restaurants", c.company()).stream()
                    .filter(r -> !planned.contains(r) && !done.containsKey(i(r, "id")))
                    .map(r -> restaurant(r, List.of())).collect(Collectors.toList());
        });
        on("delivery/restaurant", c -> {
            JsonObject l = db.own("loads", i(c.body, "loadId"), c.company());
            JsonObject r = db.own("restaurants", i(c.body, "restId"), c.company());
            JsonObject company = db.get("companies", c.company());
            List<Integer> prods = ids(s(r, "defaultProds"));
            if (prods.isEmpty()) objs(arr(l, "products")).forEach(row -> prods.add(i(row, "prodId")));
            List<JsonObject> vos = new ArrayList<>();
            for (int id : prods) {
                JsonObject p = db.get("products", id);
                if (p != null) vos.add(pfd(obj("id", 0, "prodId", id, "prodPrice", d(p, "prodPrice"),
                        "prodSize", i(p, "packageSize"), "sumAmount", 0.0), 0));
            }
            Map<Integer, int[]> t = prodTotals(l);
            JsonObject remain = new JsonObject();
            for (JsonObject row : objs(arr(l, "products"))) {
                int[] v = t.getOrDefault(i(row, "prodId"), new int[5]);
                remain.addProperty(String.valueOf(i(row, "prodId")), i(row, "loadCount") - v[DEL] - v[GIVE]);
            }
            return obj("restName", s(r, "name"), "restCount", i(r, "restCount"), "contacts", str(r, "contacts"),
                    "mobilePhone", str(r, "mobilePhone"), "driverName", nameOf("users", i(l, "driverId")),
                    "lineName", nameOf("lines", i(l, "lineId")), "longitude", r.get("longitude"), "latitude", r.get("latitude"),
                    "deliveryStoreEnabled", i(company, "deliveryStoreEnabled"),
                    "canEditProdPriceEnabled", i(company, "canEditProdPriceEnabled"),
                    "printEnabled", printEnabled(r, company), "addProductEnabled", i(company, "addProductEnabled"),
                    "lowNumber", has(r, "minStore") ? i(r, "restCount") - i(r, "minStore") : null,
                    "excessiveNumber", has(r, "maxStore") ? i(r, "restCount") - i(r, "maxStore") : null,
                    "code2Url", s(r, "code2Url"), "signRequirement", s(r, "signRequirement"),
                    "billRequirement", s(r, "billRequirement"), "productRemain", remain, "deliveryProdVos", vos);
        });
        on("delivery/submit", c -> submit(c, 1));
        on("delivery/temporary/submit", c -> submit(c, 2));
        on("delivery/findOne", c -> deliveryOne(db.own("deliveries", i(c.body, "delId"), c.company())));
        on("delivery/force/update", c -> {
            JsonObject d = db.own("deliveries", i(c.body, "delId"), c.company());
            if (i(db.get("loads", i(d, "loadId")), "unloadStatus") == 4) throw fail("该装车单已清点审核，不能修改");
            JsonObject r = db.get("restaurants", i(d, "restId"));
            JsonArray old = arr(d, "products");
            JsonArray rows = rows(arr(c.body, "deliveryProductSaveBos"), old, c.company());
            int delta = net(rows) - net(old);
            double bill = bill(rows);
            d.addProperty("restCount", i(d, "restCount") + delta);
            r.addProperty("restCount", i(r, "restCount") + delta);
            r.addProperty("uncollectedMoney", money(d(r, "uncollectedMoney") + bill - d(d, "billMoney")));
            d.add("products", rows);
            d.addProperty("billMoney", bill);
            d.addProperty("updateBy", i(c.user, "id"));
            d.addProperty("updateTime", now());
            if (has(c.body, "printEnabled")) r.addProperty("printEnabled", i(c.body, "printEnabled"));
            return null;
        });
        on("delivery/sign/save", c -> {
            JsonObject d = db.own("deliveries", i(c.body, "delId"), c.company());
            String url = has(c.body, "signUrl") ? s(c.body, "signUrl") : null;
            d.add("signUrl", el(url));
            d.addProperty("delStatus", url == null ? 1 : 2);
            return null;
        });
        on("delivery/template", c -> fill(db.templates.getAsJsonArray("delivery"),
                deliveryVars(db.own("deliveries", i(c.body, "id"), c.company()))));
        on("bill/cashPayment", c -> {
            JsonObject d = db.own("deliveries", i(c.body, "delId"), c.company());
            double recy = d(c.body, "recyMoney"), dis = d(c.body, "disMoney");
            if (recy < 0 || dis < 0) throw fail("金额不能为负数");
            if (dis > d(d, "billMoney")) throw fail("折扣金额不能大于本单金额！");
            d.addProperty("recyMoney", money(d(d, "recyMoney") + recy));
            d.addProperty("disMoney", money(d(d, "disMoney") + dis));
            d.addProperty("billStatus", d(d, "recyMoney") + d(d, "disMoney") >= d(d, "billMoney") ? 1 : 0);
            JsonObject r = db.get("restaurants", i(d, "restId"));
            r.addProperty("uncollectedMoney", money(d(r, "uncollectedMoney") - recy - dis));
            return null;
        });
        on("delivery/page", c -> {
            List<JsonObject> list = filteredDeliveries(c);
            if (!b(c.body, "asc")) Collections.reverse(list);
            return page(list.stream().map(this::deliveryRecord).collect(Collectors.toList()), c.body);
        });
        on("delivery/total", c -> sum(filteredDeliveries(c)));
    }

    /** delivery/submit (dataType 1) and delivery/temporary/submit (dataType 2); returns the new delId. */
    private Object submit(Call c, int dataType) {
        JsonObject b = c.body;
        JsonObject l = db.own("loads", i(b, "loadId"), c.company());
        JsonObject r = db.own("restaurants", i(b, "restId"), c.company());
        if (i(l, "loadStatus") != 4) throw fail("装车单未审核，不能配送");
        if (i(l, "delStatus") == 2) throw fail("该装车单配送已结束");
        if (i(l, "delStatus") == 0) {
            l.addProperty("delStatus", 1);
            l.addProperty("startTime", now());
        }
        JsonArray rows = rows(arr(b, "deliveryProductSaveBos"), new JsonArray(), c.company());
        if (rows.size() == 0) throw fail("送与收不能同时为0。");
        int after = (has(b, "restCount") ? i(b, "restCount") : i(r, "restCount")) + net(rows);
        double bill = bill(rows);
        JsonObject d = db.insert("deliveries", obj("companyId", c.company(), "delNo", number("PS", "deliveries"),
                "loadId", i(l, "id"), "restId", i(r, "id"), "lineId", i(l, "lineId"), "carId", i(l, "carId"),
                "driverId", i(l, "driverId"), "dataType", dataType, "delStatus", has(b, "delStatus") ? i(b, "delStatus") : 1,
                "delTime", now(), "products", rows, "billMoney", bill, "restCount", after, "billStatus", 0,
                "recyMoney", 0.0, "disMoney", 0.0, "signUrl", null, "createBy", i(c.user, "id"), "createTime", now(),
                "updateBy", i(c.user, "id"), "updateTime", now()));
        r.addProperty("restCount", after);
        r.addProperty("uncollectedMoney", money(d(r, "uncollectedMoney") + bill));
        r.addProperty("lastDelNo", s(d, "delNo"));
        r.addProperty("lastDelTime", s(d, "delTime"));
        if (has(b, "printEnabled")) r.addProperty("printEnabled", i(b, "printEnabled"));
        if (has(b, "longitude") && has(b, "latitude") && !has(r, "longitude")) {
            r.addProperty("longitude", d(b, "longitude"));
            r.addProperty("latitude", d(b, "latitude"));
        }
        return i(d, "id");
    }

    /** Delivery rows from the app's deliveryProductSaveBos, keeping row ids and prices of old rows. */
    private JsonArray rows(JsonArray bos, JsonArray old, int company) {
        JsonArray out = new JsonArray();
        for (JsonObject bo : objs(bos)) {
            JsonObject p = db.own("products", i(bo, "prodId"), company);
            JsonObject prev = byProd(old, i(p, "id"));
            double price = has(bo, "prodPrice") ? d(bo, "prodPrice") : prev != null ? d(prev, "prodPrice") : d(p, "prodPrice");
            int size = has(bo, "prodSize") ? i(bo, "prodSize") : prev != null ? i(prev, "prodSize") : i(p, "packageSize");
            out.add(obj("id", prev != null ? i(prev, "id") : db.nextRowId(), "prodId", i(p, "id"),
                    "delCount", i(bo, "delCount"), "recyCount", i(bo, "recyCount"), "backCount", i(bo, "backCount"),
                    "backNumber", i(bo, "backNumber"), "giveCount", i(bo, "giveCount"), "prodPrice", price,
                    "prodSize", size, "sumAmount", money(i(bo, "delCount") * size * price)));
        }
        return out;
    }

    /** What a delivery changes the restaurant's store count by: Σ(delivered − collected − returned). */
    private static int net(JsonArray rows) {
        return objs(rows).stream().mapToInt(r -> i(r, "delCount") - i(r, "recyCount") - i(r, "backCount")).sum();
    }

    private static double bill(JsonArray rows) {
        return money(objs(rows).stream().mapToDouble(r -> d(r, "sumAmount")).sum());
    }

    /** A delivery row (or a fresh zero row) in the ProductForDelivery shape. */
    private JsonObject pfd(JsonObject row, int delId) {
        JsonObject p = db.get("products", i(row, "prodId"));
        return obj("id", i(row, "id"), "delId", delId, "prodId", i(p, "id"), "name", s(p, "name"), "prodName", s(p, "name"),
                "prodCode", s(p, "prodCode"), "packageSize", i(row, "prodSize"), "packageUnit", s(p, "packageUnit"),
                "meterUnit", s(p, "meterUnit"), "byBox", i(p, "byBox"),
                "canEditProdPrice", b(p, "canEditProdPrice") || !has(p, "prodPrice"), "prodPrice", d(row, "prodPrice"),
                "delCount", i(row, "delCount"), "recyCount", i(row, "recyCount"), "backCount", i(row, "backCount"),
                "backNumber", i(row, "backNumber"), "giveCount", i(row, "giveCount"), "sumAmount", d(row, "sumAmount"));
    }

    private JsonObject delHead(JsonObject d) {
        JsonObject r = db.get("restaurants", i(d, "restId"));
        return obj("delId", i(d, "id"), "delNo", str(d, "delNo"), "delTime", str(d, "delTime"),
                "delStatus", i(d, "delStatus"), "dataType", i(d, "dataType"), "loadId", i(d, "loadId"),
                "restId", i(r, "id"), "restName", str(r, "name"), "restCount", i(d, "restCount"),
                "lineId", i(d, "lineId"), "lineName", nameOf("lines", i(d, "lineId")),
                "carId", i(d, "carId"), "carName", nameOf("cars", i(d, "carId")),
                "driverId", i(d, "driverId"), "driverName", nameOf("users", i(d, "driverId")),
                "signUrl", s(d, "signUrl"), "remark", s(d, "remark"));
    }

    private JsonObject deliveryOne(JsonObject d) {
        JsonObject r = db.get("restaurants", i(d, "restId"));
        JsonObject company = db.get("companies", i(d, "companyId"));
        return with(delHead(d), "billStatus", i(d, "billStatus"), "billMoney", d(d, "billMoney"),
                "uncollectedMoney", d(r, "uncollectedMoney"), "settlementMethod", i(r, "settlementMethod"),
                "fullAmountEnable", i(company, "fullAmountEnable"), "cleanStore", null,
                "contacts", s(r, "contacts"), "mobilePhone", s(r, "mobilePhone"),
                "canEditProdPriceEnabled", i(company, "canEditProdPriceEnabled"), "printEnabled", printEnabled(r, company),
                "addProductEnabled", i(company, "addProductEnabled"), "code2Url", s(r, "code2Url"),
                "signRequirement", s(r, "signRequirement"), "billRequirement", s(r, "billRequirement"),
                "products", objs(arr(d, "products")).stream().map(row -> pfd(row, i(d, "id"))).collect(Collectors.toList()));
    }

    private JsonObject deliveryRecord(JsonObject d) {
        JsonObject t = sum(List.of(d));
        return with(delHead(d), "delCount", i(t, "delCount"), "recyCount", i(t, "recyCount"),
                "backCount", i(t, "backCount"), "backNumber", i(t, "backNumber"), "giveCount", i(t, "giveCount"),
                "sumAmount", d(t, "sumAmount"), "backAmount", d(t, "backAmount"), "billStatus", str(d, "billStatus"),
                "appraiseContent", null, "appraiseLevel", null, "deleteFlag", "0", "tdId", 0,
                "createBy", i(d, "createBy"), "createTime", str(d, "createTime"),
                "updateBy", i(d, "updateBy"), "updateTime", str(d, "updateTime"));
    }

    /** The deliveries matching delivery/page and delivery/total filters, oldest first. */
    private List<JsonObject> filteredDeliveries(Call c) {
        JsonObject b = c.body;
        return db.of("deliveries", c.company()).stream()
                .filter(d -> !has(b, "delStatus") || i(d, "delStatus") == i(b, "delStatus"))
                .filter(d -> !has(b, "lineId") || i(d, "lineId") == i(b, "lineId"))
                .filter(d -> !has(b, "loadId") || i(d, "loadId") == i(b, "loadId"))
                .filter(d -> !has(b, "restName") || nameOf("restaurants", i(d, "restId")).contains(s(b, "restName")))
                .filter(d -> inDates(s(d, "delTime"), s(b, "delTimeFrom"), s(b, "delTimeTo")))
                .collect(Collectors.toList());
    }

    private List<JsonObject> deliveries(int loadId) {
        return db.all("deliveries").stream().filter(d -> i(d, "loadId") == loadId).collect(Collectors.toList());
    }

    private Map<Integer, List<JsonObject>> deliveredByRest(int loadId) {
        Map<Integer, List<JsonObject>> m = new LinkedHashMap<>();
        deliveries(loadId).forEach(d -> m.computeIfAbsent(i(d, "restId"), k -> new ArrayList<>()).add(d));
        return m;
    }

    /** Counts and amounts summed over deliveries (DeliveryTotal shape). */
    private JsonObject sum(List<JsonObject> dels) {
        int[] v = new int[5];
        double amount = 0, backAmount = 0;
        for (JsonObject d : dels) {
            for (JsonObject r : objs(arr(d, "products"))) {
                v[DEL] += i(r, "delCount");
                v[RECY] += i(r, "recyCount");
                v[BACK] += i(r, "backCount");
                v[NUMBER] += i(r, "backNumber");
                v[GIVE] += i(r, "giveCount");
                amount += d(r, "sumAmount");
                backAmount += i(r, "backCount") * i(r, "prodSize") * d(r, "prodPrice");
            }
        }
        return obj("delCount", v[DEL], "recyCount", v[RECY], "backCount", v[BACK], "backNumber", v[NUMBER],
                "giveCount", v[GIVE], "sumAmount", money(amount), "backAmount", money(backAmount));
    }

    /** Per product of a load's deliveries: {del, recy, back, backNumber, give}. */
    private Map<Integer, int[]> prodTotals(JsonObject load) {
        Map<Integer, int[]> m = new LinkedHashMap<>();
        for (JsonObject d : deliveries(i(load, "id"))) {
            for (JsonObject r : objs(arr(d, "products"))) {
                int[] v = m.computeIfAbsent(i(r, "prodId"), k -> new int[5]);
                v[DEL] += i(r, "delCount");
                v[RECY] += i(r, "recyCount");
                v[BACK] += i(r, "backCount");
                v[NUMBER] += i(r, "backNumber");
                v[GIVE] += i(r, "giveCount");
            }
        }
        return m;
    }

    /** A restaurant in the app's Restaurant shape, with the sums of its deliveries in the load. */
    private JsonObject restaurant(JsonObject r, List<JsonObject> dels) {
        JsonObject t = sum(dels);
        return obj("id", i(r, "id"), "delId", dels.isEmpty() ? 0 : i(dels.get(dels.size() - 1), "id"),
                "name", str(r, "name"), "address", s(r, "address"), "code2Url", s(r, "code2Url"),
                "latitude", r.get("latitude"), "longitude", r.get("longitude"), "firstLetter", s(r, "firstLetter"),
                "restCount", i(r, "restCount"), "delCount", i(t, "delCount"), "recyCount", i(t, "recyCount"),
                "backCount", i(t, "backCount"), "giveCount", i(t, "giveCount"),
                "signRequirement", s(r, "signRequirement"), "billRequirement", s(r, "billRequirement"),
                "isPayFirstDeliverLater", r.get("isPayFirstDeliverLater"));
    }

    private static int printEnabled(JsonObject r, JsonObject company) {
        return has(r, "printEnabled") ? i(r, "printEnabled") : i(company, "printEnabled");
    }

    // ===================================== route plan (导航) =====================================

    private void plan() {
        on("line/navigation", c -> {
            JsonObject line = db.own("lines", i(c.body, "id"), c.company());
            Map<Integer, List<JsonObject>> done = has(c.body, "loadId")
                    ? deliveredByRest(i(db.own("loads", i(c.body, "loadId"), c.company()), "id")) : Map.of();
            return planOf(line).stream().map(r -> {
                List<JsonObject> ds = done.get(i(r, "id"));
                return nav(r, ds == null ? null : ds.get(ds.size() - 1));
            }).collect(Collectors.toList());
        });
        on("line/navigation/findRestaurant", c -> {
            db.own("lines", i(c.body, "id"), c.company());
            return db.of("restaurants", c.company()).stream().map(this::restForLine).collect(Collectors.toList());
        });
        on("line/restaurant/reference", c -> {
            JsonObject line = db.own("lines", i(c.body, "id"), c.company());
            if (!has(c.body, "delPlanTime")) throw fail("请选择参考日期");
            String day = s(c.body, "delPlanTime");
            return db.of("deliveries", c.company()).stream()
                    .filter(d -> i(d, "lineId") == i(line, "id") && inDates(s(d, "delTime"), day, day))
                    .sorted(Comparator.comparing(d -> s(d, "delTime")))
                    .map(d -> i(d, "restId")).distinct()
                    .map(id -> nav(db.get("restaurants", id), null)).collect(Collectors.toList());
        });
        on("line/delPlan", c -> {
            JsonObject line = db.own("lines", i(c.body, "id"), c.company());
            List<Integer> plan = ids(s(c.body, "delPlanRestaurants"));
            if (plan.isEmpty()) throw fail("还未添加餐厅!");
            plan.forEach(id -> db.own("restaurants", id, c.company()));
            line.add("plan", el(plan));
            return new JsonArray();
        });
    }

    private List<JsonObject> plan(JsonObject load) {
        return planOf(db.get("lines", i(load, "lineId")));
    }

    private List<JsonObject> planOf(JsonObject line) {
        List<JsonObject> l = new ArrayList<>();
        arr(line, "plan").forEach(e -> {
            JsonObject r = db.get("restaurants", e.getAsInt());
            if (r != null) l.add(r);
        });
        return l;
    }

    // ===================================== unloading (卸车) =====================================

    private void unloading() {
        on("unload/unload", c -> {
            admin(c);
            JsonArray out = new JsonArray();
            for (JsonObject l : db.of("loads", c.company())) {
                int us = i(l, "unloadStatus");
                if (us == 0 || us == 4) continue;
                out.add(with(loadHead(l), "unloadStatus", us, "unloadTime", str(l, "unloadTime"),
                        "unloadRemark", str(l, "unloadRemark")));
            }
            return out;
        });
        on("unload/findUnloadOne", c -> {
            JsonObject l = db.own("loads", i(c.body, "id"), c.company());
            JsonObject t = sum(deliveries(i(l, "id")));
            int del = i(t, "delCount"), give = i(t, "giveCount");
            return with(loadInfo(l), "delCount", del, "recy", i(t, "recyCount"), "back", i(t, "backCount"), "give", give,
                    "remain", i(l, "loadCount") - del - give, "unloadCount", i(l, "unloadCount"),
                    "actRemain", i(l, "actRemain"), "actBack", i(l, "actBack"), "actRecy", i(l, "actRecy"),
                    "actGive", i(l, "actGive"), "deliveryAmount", has(l, "deliveryAmount") ? i(l, "deliveryAmount") : del + give,
                    "returnAmount", i(t, "backCount"), "unusedAmount", 0, "unloadStatus", i(l, "unloadStatus"),
                    "unloadTime", str(l, "unloadTime"), "unloadRemark", str(l, "unloadRemark"));
        });
        on("unload/submit", c -> {
            JsonObject l = unloadLoad(c, "loadId");
            if (i(l, "unloadStatus") != 1 && i(l, "unloadStatus") != 2) throw fail("该单据不在待清点状态");
            storeUnload(l, c.body);
            l.addProperty("unloadStatus", 3);
            return null;
        });
        on("unload/force/update", c -> {
            JsonObject l = unloadLoad(c, "loadId");
            if (i(l, "unloadStatus") != 5) throw fail("该单据不在待复核状态");
            storeUnload(l, c.body);
            l.addProperty("unloadStatus", 4);
            return null;
        });
        on("unload/approval", c -> {
            JsonObject l = unloadLoad(c, "loadId");
            int us = i(l, "unloadStatus");
            boolean pass = b(c.body, "isPass"), wait = b(c.body, "waitCheckEnabled");
            if (!(us == 3 || (us == 5 && pass))) throw fail("该单据不在待审核状态");
            l.addProperty("unloadStatus", pass ? 4 : wait ? 5 : 2);
            return null;
        });
        on("unload/backDel", c -> {
            JsonObject l = unloadLoad(c, "id");
            int us = i(l, "unloadStatus");
            if (us == 0 || us == 4) throw fail("该单据不能继续配送");
            l.addProperty("unloadStatus", 0);
            l.addProperty("delStatus", 1);
            return null;
        });
        on("unload/page", c -> {
            JsonObject b = c.body;
            List<JsonObject> list = db.of("loads", c.company()).stream()
                    .filter(l -> i(l, "unloadStatus") != 0)
                    .filter(l -> !has(b, "unloadStatus") || i(l, "unloadStatus") == i(b, "unloadStatus"))
                    .filter(l -> !has(b, "carName") || nameOf("cars", i(l, "carId")).equals(s(b, "carName")))
                    .filter(l -> inDates(s(l, "unloadTime"), s(b, "unloadTimeFrom"), s(b, "unloadTimeTo")))
                    .sorted(Comparator.comparing((JsonObject l) -> str(l, "unloadTime")).thenComparing(l -> i(l, "id")).reversed())
                    .map(this::record).collect(Collectors.toList());
            return page(list, b);
        });
    }

    private JsonObject unloadLoad(Call c, String key) {
        admin(c);
        return db.own("loads", i(c.body, key), c.company());
    }

    private void storeUnload(JsonObject l, JsonObject b) {
        for (String k : new String[]{"unloadCount", "actRemain", "actRecy", "actBack", "deliveryAmount"}) {
            l.addProperty(k, i(b, k));
        }
        for (JsonObject bo : objs(arr(b, "unloadProductBos"))) {
            JsonObject row = null;
            for (JsonObject r : objs(arr(l, "products"))) if (i(r, "id") == i(bo, "id")) row = r;
            if (row == null) throw fail("产品行不存在（" + i(bo, "id") + "）");
            row.addProperty("actRemain", i(bo, "actRemain"));
            row.addProperty("actRecy", i(bo, "actRecy"));
        }
        l.addProperty("unloadRemark", str(b, "unloadRemark"));
        l.addProperty("unloadTime", now());
    }

    // ===================================== inventory (盘点) and templates =====================================

    private void inventory() {
        on("check/save", c -> {
            JsonObject r = db.own("restaurants", i(c.body, "restId"), c.company());
            int before = i(c.body, "restCount"), after = i(c.body, "checkCount");
            JsonObject check = db.insert("checks", obj("companyId", c.company(), "restId", i(r, "id"),
                    "restCount", before, "checkCount", after, "checkWin", Math.max(after - before, 0),
                    "checkLose", Math.max(before - after, 0), "reason", has(c.body, "reason") ? i(c.body, "reason") : 1,
                    "remark", str(c.body, "remark"), "backNumber", i(c.body, "backNumber"), "checkTime", now(),
                    "checkUserId", i(c.user, "id"), "checkUserName", s(c.user, "name")));
            r.addProperty("restCount", after);
            return i(check, "id");
        });
        on("check/restaurant/new", c -> {
            db.own("restaurants", i(c.body, "restId"), c.company());
            JsonObject last = null;
            for (JsonObject k : db.of("checks", c.company())) if (i(k, "restId") == i(c.body, "restId")) last = k;
            return last == null ? null : inventoryRecord(last);
        });
        on("check/template", c -> fill(db.templates.getAsJsonArray("check"),
                checkVars(db.own("checks", i(c.body, "id"), c.company()))));
        on("template/find", c -> {
            String type = String.valueOf(s(c.body, "type"));
            int id = i(c.body, "id");
            JsonObject vars = switch (type) {
                case "load" -> loadVars(db.own("loads", id, c.company()));
                case "delivery" -> deliveryVars(db.own("deliveries", id, c.company()));
                case "check" -> checkVars(db.own("checks", id, c.company()));
                default -> throw fail("模板不存在：" + type);
            };
            return fill(db.templates.getAsJsonArray(type), vars);
        });
    }

    private JsonObject inventoryRecord(JsonObject k) {
        JsonObject r = db.get("restaurants", i(k, "restId"));
        JsonObject o = k.deepCopy();
        o.remove("companyId");
        return with(o, "checkId", i(k, "id"), "restName", s(r, "name"), "restNumb", s(r, "numb"),
                "payee", s(r, "payee"), "developer", s(r, "developer"));
    }

    private JsonObject checkVars(JsonObject k) {
        return with(inventoryRecord(k), "companyName", nameOf("companies", i(k, "companyId")),
                "reason", db.label("check", "reason", i(k, "reason")));
    }

    private JsonObject deliveryVars(JsonObject d) {
        JsonObject r = db.get("restaurants", i(d, "restId"));
        JsonObject v = with(delHead(d), "companyName", nameOf("companies", i(d, "companyId")),
                "address", str(r, "address"), "billMoney", fmt(d(d, "billMoney")), "recyMoney", fmt(d(d, "recyMoney")),
                "disMoney", fmt(d(d, "disMoney")), "uncollectedMoney", fmt(d(r, "uncollectedMoney")));
        sum(List.of(d)).entrySet().forEach(e -> v.add(e.getKey(), e.getValue()));
        v.add("products", el(objs(arr(d, "products")).stream().map(row -> with(pfd(row, i(d, "id")),
                "prodPrice", fmt(d(row, "prodPrice")), "sumAmount", fmt(d(row, "sumAmount")))).collect(Collectors.toList())));
        return v;
    }

    private JsonObject loadVars(JsonObject l) {
        return with(loadInfo(l), "companyName", nameOf("companies", i(l, "companyId")),
                "loadStatus", db.label("load", "loadStatus", i(l, "loadStatus")));
    }

    // ===================================== H5 page (发现 tab) =====================================

    /** The page named by dictionary app.embed_h5_url: the company's loads, each with a print button. */
    String h5Page(JsonObject user) {
        StringBuilder rows = new StringBuilder();
        if (user == null) {
            rows.append("<p>token已失效，请重新登录。</p>");
        } else {
            List<JsonObject> loads = db.of("loads", i(user, "companyId"));
            Collections.reverse(loads);
            for (JsonObject l : loads) {
                JsonObject h = loadHead(l);
                rows.append("<div class=\"row\"><b>").append(html(s(h, "loadNo"))).append("</b> ")
                        .append(html(s(h, "lineName"))).append(" ").append(html(s(h, "carName"))).append(" ")
                        .append(html(s(h, "driverName"))).append(" ").append(html(s(h, "loadTime"))).append(" ")
                        .append(html(db.label("load", "loadStatus", i(l, "loadStatus"))))
                        .append(" <button onclick=\"printLoad(").append(i(l, "id")).append(")\">打印装车单</button></div>\n");
            }
            if (loads.isEmpty()) rows.append("<p>暂无装车单。</p>");
        }
        return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>装车单</title>"
                + "<style>body{font-family:sans-serif;margin:12px}.row{padding:8px 0;border-bottom:1px solid #ddd}</style>"
                + "</head><body><h3>装车单</h3>\n" + rows
                + "<script>function printLoad(id){var msg=JSON.stringify({type:'load',id:id});"
                + "if(window.Android){window.Android.print(msg);}else{alert(msg);}}</script></body></html>\n";
    }

    // ===================================== small helpers =====================================

    private void admin(Call c) {
        if (!"admin".equals(s(c.user, "role"))) throw new Fail(NO_PERMISSION, "暂无权限");
    }

    private String nameOf(String table, int id) {
        JsonObject o = db.get(table, id);
        return o == null ? "" : str(o, "name");
    }

    /** Numbers like ZC20240601003: prefix, today, count of today's rows + 1. */
    private String number(String prefix, String table) {
        String day = today().replace("-", "");
        long n = db.all(table).stream().filter(o -> str(o, prefix.equals("ZC") ? "loadNo" : "delNo").contains(day)).count();
        return prefix + day + String.format("%03d", n + 1);
    }

    private static JsonObject byProd(JsonArray rows, int prodId) {
        for (JsonObject r : objs(rows)) if (i(r, "prodId") == prodId) return r;
        return null;
    }

    private static JsonObject with(JsonObject o, Object... kv) {
        obj(kv).entrySet().forEach(e -> o.add(e.getKey(), e.getValue()));
        return o;
    }

    private static String str(JsonObject o, String k) {
        String v = s(o, k);
        return v == null ? "" : v;
    }

    private static String fmt(double v) {
        return String.format("%.2f", v);
    }

    private static String abs(String base, String url) {
        return url != null && url.startsWith("/") ? base + url.substring(1) : url;
    }

    private static String html(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
