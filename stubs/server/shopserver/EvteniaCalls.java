/*
 * The group-buy calls of the server stand-in (syy/..., need2/getarea), answered from the state's
 * "evtenia" part: goods and their classes and open groups, the region tree, and per user the
 * receive addresses, the orders and the earnings report. Payment answers unpaid: syy/pay records
 * the chosen method and hands out pay parameters, the order stays unpaid.
 */
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

final class EvteniaCalls {

    /** Order statuses: -1 refunded, 0 unpaid, 1 to receive, 99 completed (the app's list tab "2"). */
    private static final int COMPLETED = 99;

    static void register() {
        ShopServer.app("syy/class", p -> signedIn(p, user -> new ShopServer.Reply(true, "", data().get("classes"))));
        ShopServer.app("syy/items", p -> signedIn(p, user -> new ShopServer.Reply(true, "",
                page(list("items", item -> item.get("cid").getAsString().equals(p.get("cid"))), p, item ->
                        ShopServer.pick(item, "id", "title", "master_img", "old_price", "group_price", "sale_str", "bonus_str")))));
        ShopServer.app("syy/itemdetail", p -> signedIn(p, user -> itemDetail(p)));
        ShopServer.app("syy/orderlist", p -> signedIn(p, user -> new ShopServer.Reply(true, "",
                page(orders(user, "-1".equals(p.get("type")) ? null : "2".equals(p.get("type")) ? "" + COMPLETED : p.get("type")), p, EvteniaCalls::orderRow))));
        ShopServer.app("syy/orderdetail", p -> signedIn(p, user -> {
            JsonObject order = order(user, p);
            return order == null ? new ShopServer.Reply(false, "订单不存在", null) : new ShopServer.Reply(true, "", orderDetail(order));
        }));
        ShopServer.app("syy/createorder", p -> signedIn(p, user -> createOrder(user, p)));
        ShopServer.app("syy/pay", p -> signedIn(p, user -> pay(user, p)));
        ShopServer.app("syy/closeorder", p -> signedIn(p, user -> {
            JsonObject order = order(user, p);
            if (order == null || order.get("status").getAsInt() != 0) {
                return new ShopServer.Reply(false, "订单不可取消", null);
            }
            data().getAsJsonArray("orders").remove(order);
            return new ShopServer.Reply(true, "订单已取消", new JsonObject());
        }));
        ShopServer.app("syy/configorder", p -> signedIn(p, user -> {
            JsonObject order = order(user, p);
            if (order == null || order.get("status").getAsInt() != 1) {
                return new ShopServer.Reply(false, "订单不可确认收货", null);
            }
            order.addProperty("status", COMPLETED);
            order.addProperty("complate_time", now());
            return new ShopServer.Reply(true, "已确认收货", new JsonObject());
        }));
        ShopServer.app("syy/defaddress", p -> signedIn(p, user -> {
            List<JsonObject> found = list("addresses", a -> owns(user, a) && "1".equals(a.get("is_default").getAsString()));
            return found.isEmpty() ? new ShopServer.Reply(false, "暂无默认地址", null)
                    : new ShopServer.Reply(true, "", addressRow(found.get(0)));
        }));
        ShopServer.app("syy/addresslist", p -> signedIn(p, user -> new ShopServer.Reply(true, "",
                page(list("addresses", a -> owns(user, a)), p, EvteniaCalls::addressRow))));
        ShopServer.app("syy/addressinfo", p -> signedIn(p, user -> {
            JsonObject address = address(user, p.get("id"));
            if (address == null) {
                return new ShopServer.Reply(false, "地址不存在", null);
            }
            JsonObject info = ShopServer.pick(address, "id", "name", "tel", "province", "city", "area", "is_default", "address");
            info.addProperty("province_name", areaName(address.get("province").getAsString()));
            info.addProperty("city_name", areaName(address.get("city").getAsString()));
            info.addProperty("area_name", areaName(address.get("area").getAsString()));
            return new ShopServer.Reply(true, "", info);
        }));
        ShopServer.app("syy/addressadd", p -> signedIn(p, user -> saveAddress(user, p)));
        ShopServer.app("syy/setdefadd", p -> signedIn(p, user -> {
            JsonObject address = address(user, p.get("id"));
            if (address == null) {
                return new ShopServer.Reply(false, "地址不存在", null);
            }
            makeDefault(user, address);
            return new ShopServer.Reply(true, "设置成功", new JsonObject());
        }));
        ShopServer.app("syy/deladdress", p -> signedIn(p, user -> {
            JsonObject address = address(user, p.get("id"));
            if (address == null) {
                return new ShopServer.Reply(false, "地址不存在", null);
            }
            data().getAsJsonArray("addresses").remove(address);
            return new ShopServer.Reply(true, "删除成功", new JsonObject());
        }));
        ShopServer.app("need2/getarea", p -> signedIn(p, user -> {
            String parent = p.get("parent_id") == null ? "" : p.get("parent_id");
            JsonArray out = new JsonArray();
            for (JsonObject area : list("areas", a -> a.get("parent_id").getAsString().equals(parent))) {
                out.add(ShopServer.pick(area, "area_id", "name"));
            }
            return new ShopServer.Reply(true, "", out);
        }));
        ShopServer.app("syy/usergroup", p -> signedIn(p, user -> {
            double unsettled = 0, settled = 0;
            for (JsonObject report : list("reports", r -> owns(user, r))) {
                if (report.get("closetime").getAsLong() > 0) {
                    settled += report.get("income").getAsDouble();
                } else {
                    unsettled += report.get("income").getAsDouble();
                }
            }
            JsonObject out = new JsonObject();
            out.addProperty("ygsr", money(unsettled));
            out.addProperty("ljsr", money(settled));
            out.addProperty("ktxje", money(settled - withdrawn(user)));
            return new ShopServer.Reply(true, "", out);
        }));
        ShopServer.app("syy/orderreport", p -> signedIn(p, user -> new ShopServer.Reply(true, "",
                page(list("reports", r -> owns(user, r) && (r.get("closetime").getAsLong() > 0) == "1".equals(p.get("type"))), p,
                        r -> ShopServer.pick(r, "income", "order_id", "title", "created", "closetime", "order_price")))));
    }

    // ---- goods

    private static ShopServer.Reply itemDetail(Map<String, String> p) {
        JsonObject item = find("items", "id", p.get("id"));
        if (item == null) {
            return new ShopServer.Reply(false, "商品不存在", null);
        }
        JsonObject out = ShopServer.pick(item, "title", "old_price", "group_price", "freight_price", "bonus_str", "sale_str", "pics", "detail");
        out.addProperty("id", item.get("id").getAsInt());
        JsonArray groups = new JsonArray();
        long now = now();
        for (JsonObject group : list("groups", g -> g.get("item_id").getAsString().equals(p.get("id"))
                && g.get("diff_num").getAsInt() > 0 && g.get("close_time").getAsLong() > now)) {
            groups.add(ShopServer.pick(group, "group_id", "username", "logo", "diff_num", "close_time"));
        }
        out.add("group_list", groups);
        return new ShopServer.Reply(true, "", out);
    }

    // ---- orders

    private static List<JsonObject> orders(JsonObject user, String status) {
        List<JsonObject> out = list("orders", o -> owns(user, o) && (status == null || o.get("status").getAsString().equals(status)));
        out.sort((a, b) -> Long.compare(b.get("created").getAsLong(), a.get("created").getAsLong()));
        return out;
    }

    private static JsonObject order(JsonObject user, Map<String, String> p) {
        JsonObject order = find("orders", "order_id", p.get("order_id"));
        return order != null && owns(user, order) ? order : null;
    }

    private static JsonObject orderRow(JsonObject order) {
        JsonObject row = ShopServer.pick(order, "order_id", "status", "master_img", "good_name", "good_price", "good_num",
                "total_price", "wl_price");
        int status = order.get("status").getAsInt();
        row.addProperty("status_str", status == -1 ? "已退款" : status == 0 ? "待付款" : status == 1 ? "待收货" : "已完成");
        row.addProperty("cancel_order", status == 0 ? 1 : 0);
        row.addProperty("pay_order", status == 0 ? 1 : 0);
        row.addProperty("detail_order", 1);
        return row;
    }

    private static JsonObject orderDetail(JsonObject order) {
        JsonObject out = ShopServer.pick(order, "order_id", "status", "address", "created", "pay_type", "good_name", "good_price",
                "wl_price", "total_price", "good_num", "complate_time", "express", "master_img");
        out.add("service_tel", data().get("service_tel"));
        return out;
    }

    private static ShopServer.Reply createOrder(JsonObject user, Map<String, String> p) {
        JsonObject item = find("items", "id", p.get("item_id"));
        if (item == null) {
            return new ShopServer.Reply(false, "商品不存在", null);
        }
        JsonObject address = address(user, p.get("address_id"));
        if (address == null) {
            return new ShopServer.Reply(false, "请选择收货地址", null);
        }
        int num;
        try {
            num = Integer.parseInt(p.get("item_num"));
        } catch (NumberFormatException e) {
            num = 0;
        }
        if (num < 1) {
            return new ShopServer.Reply(false, "购买数量有误", null);
        }
        int groupId = 0;
        if ("2".equals(p.get("type"))) { // join an open group of this goods
            JsonObject group = find("groups", "group_id", p.get("group_id"));
            if (group == null || !group.get("item_id").getAsString().equals(item.get("id").getAsString())) {
                return new ShopServer.Reply(false, "拼团不存在", null);
            }
            groupId = group.get("group_id").getAsInt();
        } else if (!"1".equals(p.get("type"))) { // "1" opens a new group
            return new ShopServer.Reply(false, "购买类型有误", null);
        }
        JsonObject data = data();
        int next = data.get("next_order").getAsInt();
        data.addProperty("next_order", next + 1);
        String orderId = "SYY" + next;
        double freight = item.get("freight_price").getAsDouble();
        JsonObject order = new JsonObject();
        order.addProperty("order_id", orderId);
        order.add("username", user.get("username"));
        order.add("item_id", item.get("id"));
        order.addProperty("group_id", groupId);
        order.add("good_name", item.get("title"));
        order.add("master_img", item.get("master_img"));
        order.add("good_price", item.get("group_price"));
        order.addProperty("good_num", num);
        order.addProperty("wl_price", freight);
        order.addProperty("total_price", money(item.get("group_price").getAsDouble() * num + freight));
        order.addProperty("status", 0);
        order.addProperty("pay_type", "0");
        order.addProperty("created", now());
        order.addProperty("complate_time", 0);
        order.addProperty("express", "http://127.0.0.1:" + ShopServer.PORT + "/wap/express/" + orderId);
        JsonObject shipTo = new JsonObject();
        shipTo.addProperty("id", address.get("id").getAsInt());
        shipTo.add("name", address.get("name"));
        shipTo.add("tel", address.get("tel"));
        shipTo.addProperty("add", fullAddress(address));
        order.add("address", shipTo);
        data.getAsJsonArray("orders").add(order);
        JsonObject out = new JsonObject();
        out.addProperty("order_id", orderId);
        return new ShopServer.Reply(true, "下单成功", out);
    }

    private static ShopServer.Reply pay(JsonObject user, Map<String, String> p) {
        JsonObject order = order(user, p);
        if (order == null || order.get("status").getAsInt() != 0) {
            return new ShopServer.Reply(false, "订单不可支付", null);
        }
        String type = p.get("pay_type");
        if (!"0".equals(type) && !"1".equals(type)) {
            return new ShopServer.Reply(false, "支付方式有误", null);
        }
        order.addProperty("pay_type", type);
        String orderId = order.get("order_id").getAsString();
        JsonObject out = new JsonObject();
        out.addProperty("orderid", orderId);
        if ("0".equals(type)) {
            JsonObject wxpay = new JsonObject();
            wxpay.addProperty("prepayid", "wx" + orderId);
            out.add("wxpay", wxpay);
        } else {
            JsonObject alipay = new JsonObject();
            alipay.addProperty("paystr", "out_trade_no=" + orderId + "&total_amount=" + order.get("total_price").getAsString());
            out.add("alipay", alipay);
        }
        return new ShopServer.Reply(true, "", out);
    }

    // ---- addresses

    private static JsonObject address(JsonObject user, String id) {
        JsonObject address = find("addresses", "id", id);
        return address != null && owns(user, address) ? address : null;
    }

    private static JsonObject addressRow(JsonObject address) {
        JsonObject row = ShopServer.pick(address, "id", "name", "tel", "is_default");
        row.addProperty("address", fullAddress(address));
        return row;
    }

    private static String fullAddress(JsonObject address) {
        return areaName(address.get("province").getAsString()) + areaName(address.get("city").getAsString())
                + areaName(address.get("area").getAsString()) + address.get("address").getAsString();
    }

    private static ShopServer.Reply saveAddress(JsonObject user, Map<String, String> p) {
        for (String key : new String[]{"name", "tel", "address"}) {
            if (p.get(key) == null || p.get(key).trim().isEmpty()) {
                return new ShopServer.Reply(false, "请填写完整的收货信息", null);
            }
        }
        JsonObject area = find("areas", "area_id", p.get("area"));
        JsonObject city = find("areas", "area_id", p.get("city"));
        if (area == null || city == null || !area.get("parent_id").getAsString().equals(p.get("city"))
                || !city.get("parent_id").getAsString().equals(p.get("province"))) {
            return new ShopServer.Reply(false, "请选择所在地区", null);
        }
        JsonObject address;
        String msg;
        if (p.get("id") == null || p.get("id").isEmpty()) {
            JsonObject data = data();
            int next = data.get("next_address").getAsInt();
            data.addProperty("next_address", next + 1);
            address = new JsonObject();
            address.addProperty("id", String.valueOf(next));
            address.add("username", user.get("username"));
            address.addProperty("is_default", "0");
            data.getAsJsonArray("addresses").add(address);
            msg = "添加成功";
        } else {
            address = address(user, p.get("id"));
            if (address == null) {
                return new ShopServer.Reply(false, "地址不存在", null);
            }
            msg = "修改成功";
        }
        for (String key : new String[]{"name", "tel", "address", "province", "city", "area"}) {
            address.addProperty(key, p.get(key));
        }
        if ("1".equals(p.get("is_default"))) {
            makeDefault(user, address);
        } else {
            address.addProperty("is_default", "0");
        }
        return new ShopServer.Reply(true, msg, new JsonObject());
    }

    private static void makeDefault(JsonObject user, JsonObject address) {
        for (JsonObject a : list("addresses", a -> owns(user, a))) {
            a.addProperty("is_default", a == address ? "1" : "0");
        }
    }

    private static String areaName(String id) {
        JsonObject area = find("areas", "area_id", id);
        return area == null ? "" : area.get("name").getAsString();
    }

    // ---- report

    private static double withdrawn(JsonObject user) {
        JsonObject account = find("accounts", "username", user.get("username").getAsString());
        return account == null ? 0 : account.get("withdrawn").getAsDouble();
    }

    // ---- state

    private interface Answer {
        ShopServer.Reply answer(JsonObject user);
    }

    private static ShopServer.Reply signedIn(Map<String, String> p, Answer answer) {
        JsonObject user = ShopServer.userByLogin(p);
        return user == null ? new ShopServer.Reply(false, "请先登录", null) : answer.answer(user);
    }

    private static JsonObject data() {
        return ShopServer.state().getAsJsonObject("evtenia");
    }

    private static List<JsonObject> list(String key, Predicate<JsonObject> filter) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : data().getAsJsonArray(key)) {
            if (filter.test(e.getAsJsonObject())) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    private static JsonObject find(String key, String field, String value) {
        List<JsonObject> found = list(key, o -> o.get(field).getAsString().equals(value));
        return found.isEmpty() ? null : found.get(0);
    }

    private static boolean owns(JsonObject user, JsonObject record) {
        return record.get("username").getAsString().equals(user.get("username").getAsString());
    }

    /** The page "page" (from 1) of "pagesize" records (10 unless said), each as row makes it. */
    private static JsonArray page(List<JsonObject> all, Map<String, String> p, java.util.function.Function<JsonObject, JsonObject> row) {
        int page = number(p.get("page"), 1);
        int size = number(p.get("pagesize"), 10);
        JsonArray out = new JsonArray();
        for (int i = Math.max(0, (page - 1) * size); i < Math.min(all.size(), page * size); i++) {
            out.add(row.apply(all.get(i)));
        }
        return out;
    }

    private static int number(String text, int otherwise) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static double money(double value) {
        return Math.round(value * 100) / 100.0;
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }
}
