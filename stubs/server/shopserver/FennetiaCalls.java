/*
 * The exchange zone's calls (com.fennetia) on the server stand-in: banner and notice, categories,
 * the item grid (category, keyword, paging), item detail, redemption, and the user's records.
 * State is the "fennetia" key of data.json; a redemption spends the user's exchange_balance
 * (mode "0") or point (mode "1"), lowers the stock and adds a record.
 */
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import shopserver.ShopServer.Reply;

import java.math.BigDecimal;
import java.util.Map;

final class FennetiaCalls {

    private FennetiaCalls() {
    }

    static void register() {
        ShopServer.app("need3/getbanner", p -> signedIn(p, user -> new Reply(true, "",
                ShopServer.pick(zone(), "banner", "led"))));
        ShopServer.app("need3/getclass", p -> signedIn(p, user -> new Reply(true, "", zone().get("classes"))));
        ShopServer.app("need6/newgetitem", p -> signedIn(p, user -> {
            String classId = p.getOrDefault("classid", "");
            String keyword = p.getOrDefault("shopname", "");
            JsonArray found = new JsonArray();
            for (JsonElement e : zone().getAsJsonArray("items")) {
                JsonObject item = e.getAsJsonObject();
                if ((classId.isEmpty() || classId.equals(item.get("class_id").getAsString()))
                        && item.get("name").getAsString().contains(keyword)) {
                    found.add(item);
                }
            }
            return new Reply(true, "", page(found, p));
        }));
        ShopServer.app("need3/itemdetail", p -> signedIn(p, user -> {
            JsonObject item = item(p.get("item_id"));
            return item == null ? new Reply(false, "商品不存在", null) : new Reply(true, "", item);
        }));
        ShopServer.app("need3/exchange", p -> signedIn(p, user -> exchange(user, p)));
        ShopServer.app("need3/echangelist", p -> signedIn(p, user -> {
            JsonArray mine = new JsonArray();
            JsonArray records = zone().getAsJsonArray("records");
            for (int i = records.size() - 1; i >= 0; i--) { // newest first
                JsonObject record = records.get(i).getAsJsonObject();
                if (record.get("user_id").getAsString().equals(user.get("username").getAsString())) {
                    mine.add(record);
                }
            }
            return new Reply(true, "", page(mine, p));
        }));
        ShopServer.app("need3/clean", p -> signedIn(p, user -> {
            JsonArray kept = new JsonArray();
            for (JsonElement e : zone().getAsJsonArray("records")) {
                if (!e.getAsJsonObject().get("user_id").getAsString().equals(user.get("username").getAsString())) {
                    kept.add(e);
                }
            }
            zone().add("records", kept);
            return new Reply(true, "已清空", "");
        }));
    }

    private static Reply exchange(JsonObject user, Map<String, String> p) {
        JsonObject item = item(p.get("item_id"));
        if (item == null) {
            return new Reply(false, "商品不存在", null);
        }
        int stock = item.get("number").getAsInt();
        if (stock <= 0) {
            return new Reply(false, "库存不足", null);
        }
        String address = p.getOrDefault("address", "");
        String name = p.getOrDefault("name", "");
        if (!"0".equals(item.get("need_address").getAsString()) && (address.isEmpty() || name.isEmpty())) {
            return new Reply(false, "请填写收货地址和收货人", null);
        }
        boolean coins = "1".equals(item.get("mode").getAsString());
        String wallet = coins ? "point" : "exchange_balance";
        BigDecimal price = new BigDecimal(item.get(coins ? "needpoint" : "balance").getAsString());
        BigDecimal has = new BigDecimal(user.get(wallet).getAsString());
        if (has.compareTo(price) < 0) {
            return new Reply(false, coins ? "金币不足" : "余额不足", null);
        }
        user.addProperty(wallet, has.subtract(price).toPlainString());
        item.addProperty("number", String.valueOf(stock - 1));
        item.addProperty("productnum", String.valueOf(item.get("productnum").getAsInt() + 1));

        JsonArray records = zone().getAsJsonArray("records");
        JsonObject record = new JsonObject();
        record.addProperty("id", String.valueOf(zone().get("next_record_id").getAsInt()));
        zone().addProperty("next_record_id", zone().get("next_record_id").getAsInt() + 1);
        record.addProperty("user_id", user.get("username").getAsString());
        record.addProperty("pid", item.get("id").getAsString());
        record.addProperty("created", String.valueOf(System.currentTimeMillis() / 1000));
        record.addProperty("status", "0");
        record.addProperty("username", name);
        record.addProperty("mobile", user.get("mobile").getAsString());
        record.addProperty("address", address);
        record.addProperty("p_name", item.get("name").getAsString());
        record.addProperty("p_mode", item.get("mode").getAsString());
        record.addProperty("p_point", price.toPlainString());
        record.addProperty("img", item.get("img").getAsString());
        record.addProperty("name", name);
        record.addProperty("express_company", "");
        record.addProperty("courier_number", "");
        records.add(record);
        return new Reply(true, "兑换成功", "");
    }

    interface UserCall {
        Reply answer(JsonObject user);
    }

    private static Reply signedIn(Map<String, String> p, UserCall call) {
        JsonObject user = ShopServer.userByLogin(p);
        return user == null ? new Reply(false, "请先登录", null) : call.answer(user);
    }

    private static JsonObject zone() {
        return ShopServer.state().getAsJsonObject("fennetia");
    }

    private static JsonObject item(String id) {
        for (JsonElement e : zone().getAsJsonArray("items")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Page "page" (from 1) of "pagesize" (10 unless given) entries. */
    private static JsonArray page(JsonArray all, Map<String, String> p) {
        int page = Math.max(1, Integer.parseInt(p.getOrDefault("page", "1")));
        int size = Integer.parseInt(p.getOrDefault("pagesize", "10"));
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            out.add(all.get(i));
        }
        return out;
    }
}
