/*
 * Stand-in for the shop's server (see ShopServer): the goods calls (api/ under tk_url):
 * categories, goods lists and details, collecting, exchange and share, the detail popup, flash
 * sales, feedback, membership levels and their WeChat orders (created unpaid), and the WeChat
 * settings (apisc/wxconfig). Data: "bralavik"; the brand goods of "torbedex", when there, are
 * goods too.
 */
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class BralavikCalls {

    private static final String[] ROW = {"item_id", "master_image", "item_type", "title", "end_price", "old_price",
            "sales", "coupon_price", "my_defbalacne", "my_membalacne", "ygsr", "is_up_mem", "seller"};

    private BralavikCalls() {
    }

    static void register() {
        ShopServer.api("api/productbandord", p -> ok("", data().get("categories")));
        ShopServer.api("api/items", p -> {
            String q = p.get("q") == null ? "" : p.get("q");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject item : goods()) {
                if (matches(item, "cid", p.get("cid")) && matches(item, "subcid", p.get("subcid"))
                        && matches(item, "brand_id", p.get("brand_id")) && hasTag(item, p.get("tag"))
                        && text(item, "title").contains(q)) {
                    found.add(item);
                }
            }
            JsonArray list = new JsonArray();
            for (JsonObject item : ShopServer.page(found, p)) {
                list.add(ShopServer.pick(item, ROW));
            }
            JsonObject data = new JsonObject();
            data.add("item", list);
            return ok("", data);
        });
        ShopServer.api("api/detailv2", p -> {
            JsonObject item = item(p.get("item_id"));
            if (item == null) {
                return new ShopServer.Reply(false, "商品不存在", null);
            }
            JsonObject detail = ShopServer.pick(item, "detail_url", "item_type", "title", "recommend_msg", "end_price",
                    "old_price", "sales", "coupon_price", "coupon_begin", "coupon_end");
            detail.add("mem_balacne", item.get("my_defbalacne"));
            detail.add("up_membalacne", item.get("my_membalacne"));
            JsonArray images = new JsonArray();
            for (JsonElement img : images(item)) {
                JsonObject image = new JsonObject();
                image.add("img", img);
                images.add(image);
            }
            detail.add("images", images);
            JsonObject user = ShopServer.userByToken(p);
            detail.addProperty("collection", user != null && collections(user).contains(item.get("item_id")) ? 1 : 0);
            JsonArray recommend = new JsonArray();
            for (JsonObject other : goods()) {
                if (recommend.size() < 4 && other != item && item.has("cid") && matches(other, "cid", text(item, "cid"))) {
                    recommend.add(ShopServer.pick(other, ROW));
                }
            }
            detail.add("recommend_list", recommend);
            return ok("", detail);
        });
        ShopServer.api("api/dynamicmsg", p -> {
            JsonObject item = item(p.get("item_id"));
            return item == null ? new ShopServer.Reply(false, "商品不存在", null)
                    : ok("", item.has("buys") ? item.get("buys") : new JsonArray());
        });
        ShopServer.api("api/exchangev2", p -> {
            JsonObject user = ShopServer.userByToken(p);
            JsonObject item = item(p.get("item_id"));
            if (user == null || item == null) {
                return new ShopServer.Reply(false, user == null ? "请先登录" : "商品不存在", null);
            }
            JsonObject data = new JsonObject();
            data.add("clipboard", item.get("tkl"));
            data.add("coupon_url2", item.get("coupon_url"));
            return ok("兑换成功，口令已复制", data);
        });
        ShopServer.api("api/getsharev4", p -> {
            JsonObject user = ShopServer.userByToken(p);
            JsonObject item = item(p.get("item_id"));
            if (user == null || item == null) {
                return new ShopServer.Reply(false, user == null ? "请先登录" : "商品不存在", null);
            }
            JsonObject data = new JsonObject();
            data.addProperty("content", text(item, "title") + "\n券后价：¥" + text(item, "end_price") + "\n" + p.get("tburl"));
            data.add("images", images(item));
            return ok("", data);
        });
        ShopServer.api("api/pop", p -> ok("", data().get("pop")));
        ShopServer.api("api/collection", p -> {
            JsonObject user = ShopServer.userByToken(p);
            JsonObject item = item(p.get("item_id"));
            if (user == null || item == null) {
                return new ShopServer.Reply(false, user == null ? "请先登录" : "商品不存在", null);
            }
            JsonArray list = collections(user);
            JsonObject data = new JsonObject();
            if (list.remove(item.get("item_id"))) {
                data.addProperty("type", "cancel");
                return ok("已取消收藏", data);
            }
            list.add(item.get("item_id"));
            data.addProperty("type", "success");
            return ok("收藏成功", data);
        });
        ShopServer.api("api/feedback", p -> {
            String content = p.get("content");
            if (content == null || content.trim().isEmpty()) {
                return new ShopServer.Reply(false, "请输入反馈内容", null);
            }
            JsonObject user = ShopServer.userByToken(p);
            JsonObject feedback = new JsonObject();
            feedback.addProperty("username", user == null ? "" : text(user, "username"));
            feedback.addProperty("item_id", p.getOrDefault("item_id", ""));
            feedback.addProperty("content", content.trim());
            data().getAsJsonArray("feedback").add(feedback);
            return ok("感谢您的反馈", "");
        });
        ShopServer.api("api/rushbuytime", p -> {
            JsonArray times = data().getAsJsonArray("rush_times");
            int current = -1; // the last slot that has begun
            for (int i = 0; i < times.size(); i++) {
                if (!LocalTime.parse(times.get(i).getAsString()).isAfter(LocalTime.now())) {
                    current = i;
                }
            }
            JsonArray slots = new JsonArray();
            for (int i = 0; i < times.size(); i++) {
                JsonObject slot = new JsonObject();
                slot.add("time", times.get(i));
                slot.addProperty("state", i < current ? "已开抢" : i == current ? "抢购中" : "即将开始");
                slots.add(slot);
            }
            return ok("", slots);
        });
        ShopServer.api("api/getrushbuy", p -> {
            JsonObject rush = data().getAsJsonObject("rush");
            List<JsonObject> found = new ArrayList<>();
            if (p.get("time") != null && rush.has(p.get("time"))) {
                for (JsonElement id : rush.getAsJsonArray(p.get("time"))) {
                    found.add(item(id.getAsString()));
                }
            }
            JsonArray list = new JsonArray();
            for (JsonObject item : ShopServer.page(found, p)) {
                JsonObject row = ShopServer.pick(item, "item_id", "item_type", "title", "ygsr", "my_defbalacne",
                        "my_membalacne", "is_up_mem");
                row.add("pic", item.get("master_image"));
                row.addProperty("old_price", Double.parseDouble(text(item, "old_price")));
                row.addProperty("coupon_price", Double.parseDouble(text(item, "coupon_price")));
                list.add(row);
            }
            return ok("", list);
        });
        ShopServer.api("api/getmemlist", p -> {
            JsonObject user = ShopServer.userByToken(p);
            if (user == null) {
                return new ShopServer.Reply(false, "请先登录", null);
            }
            JsonObject fans = data().getAsJsonObject("fans");
            int shareNum = fans.has(text(user, "username")) ? fans.get(text(user, "username")).getAsInt() : 0;
            JsonArray levels = new JsonArray();
            for (JsonElement e : data().getAsJsonArray("levels")) {
                JsonObject level = e.getAsJsonObject().deepCopy();
                if ("user".equals(text(level, "pay_type"))) {
                    level.addProperty("share_num", String.valueOf(shareNum));
                    level.addProperty("share_rate", shareNum * 100 / Integer.parseInt(text(level, "member_num")));
                }
                levels.add(level);
            }
            return ok("", levels);
        });
        ShopServer.api("api/memwxpay", p -> {
            JsonObject user = ShopServer.userByToken(p);
            if (user == null) {
                return new ShopServer.Reply(false, "请先登录", null);
            }
            for (JsonElement e : data().getAsJsonArray("levels")) {
                JsonObject level = e.getAsJsonObject();
                if (text(level, "id").equals(p.get("id")) && !"user".equals(text(level, "pay_type"))) {
                    JsonArray orders = data().getAsJsonArray("orders");
                    JsonObject order = new JsonObject();
                    order.addProperty("order_sn", "M" + (10001 + orders.size()));
                    order.add("username", user.get("username"));
                    order.add("level_id", level.get("id"));
                    order.add("amount", level.get("member_balance"));
                    order.addProperty("status", "unpaid");
                    orders.add(order);
                    JsonObject pay = new JsonObject();
                    pay.addProperty("prepayid", "wx" + text(order, "order_sn"));
                    JsonObject data = new JsonObject();
                    data.add("wxpayinfo", pay);
                    return ok("订单已创建，待支付", data);
                }
            }
            return new ShopServer.Reply(false, "该等级不能购买", null);
        });
        ShopServer.app("apisc/wxconfig", p -> ShopServer.userByLogin(p) == null ? new ShopServer.Reply(false, "请先登录", null)
                : ok("", data().get("wxconfig")));
    }

    private static ShopServer.Reply ok(String msg, Object data) {
        return new ShopServer.Reply(true, msg, data);
    }

    private static JsonObject data() {
        return ShopServer.state().getAsJsonObject("bralavik");
    }

    /** All goods: the shop's, then the brands' (when that data is there). */
    private static List<JsonObject> goods() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : data().getAsJsonArray("goods")) {
            out.add(e.getAsJsonObject());
        }
        JsonObject brands = ShopServer.state().getAsJsonObject("torbedex");
        if (brands != null && brands.has("items")) {
            for (JsonElement e : brands.getAsJsonArray("items")) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    private static JsonObject item(String id) {
        List<JsonObject> all = goods();
        for (JsonElement e : ShopServer.state().getAsJsonObject("zentalio").getAsJsonArray("douquan")) {
            all.add(e.getAsJsonObject()); // shake coupons are goods too
        }
        for (JsonObject item : all) {
            if (text(item, "item_id").equals(id)) {
                return item;
            }
        }
        return null;
    }

    private static JsonArray images(JsonObject item) {
        if (item.has("images")) {
            return item.getAsJsonArray("images");
        }
        JsonArray one = new JsonArray();
        one.add(item.get("master_image"));
        return one;
    }

    /** The item ids the user has collected. */
    private static JsonArray collections(JsonObject user) {
        JsonObject all = data().getAsJsonObject("collections");
        if (!all.has(text(user, "username"))) {
            all.add(text(user, "username"), new JsonArray());
        }
        return all.getAsJsonArray(text(user, "username"));
    }

    /** No filter (empty value), or the item's field has this value. */
    private static boolean matches(JsonObject item, String key, String value) {
        return value == null || value.isEmpty() || value.equals(text(item, key));
    }

    private static boolean hasTag(JsonObject item, String tag) {
        return tag == null || tag.isEmpty() || item.has("tags") && item.getAsJsonArray("tags").contains(new JsonPrimitive(tag));
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }
}
