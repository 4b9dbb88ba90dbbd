/*
 * The server stand-in's answers for the personal centre and its menu (com/beltara): the menu,
 * daily sign-in, account cancellation, avatar and nickname, picture uploads, merchant entry,
 * income report, commission and upgrade-reward records, collection and browse history. State
 * under the data file's "beltara" key (records are the signed-in user's by their "owner"); the
 * collection is the one the goods detail toggles (the "bralavik" key), shown with its goods.
 */
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

final class BeltaraCalls {

    private BeltaraCalls() {
    }

    static void register() {
        ShopServer.api("api/mdpersion", p -> ShopServer.userByToken(p) == null ? new ShopServer.Reply(false, "请先登录", null)
                : new ShopServer.Reply(true, "", beltara().get("menu")));
        ShopServer.app("need3/signday", BeltaraCalls::signDay);
        ShopServer.app("need6/CancellationUser", BeltaraCalls::cancellation);
        ShopServer.api("api/setheaderimg", p -> setUserField(p, "header_img", "请上传头像", "头像设置成功"));
        ShopServer.api("api/setnickname", p -> setUserField(p, "nickname", "昵称不能为空", "昵称修改成功"));
        ShopServer.api("appweb/upload", BeltaraCalls::upload);
        ShopServer.api("Interface/uploadfile", BeltaraCalls::upload);
        ShopServer.app("need6/MzClass", p -> ShopServer.userByLogin(p) == null ? new ShopServer.Reply(false, "请先登录", null)
                : new ShopServer.Reply(true, "", beltara().get("mz_class")));
        ShopServer.app("need6/merchantentry", BeltaraCalls::merchantEntry);
        ShopServer.api("api/incomeinfo", BeltaraCalls::incomeInfo);
        ShopServer.api("api/upreward", p -> page(p, "upreward"));
        ShopServer.api("api/memorder", p -> page(p, "commissions"));
        ShopServer.api("api/getcollect", BeltaraCalls::collection);
        ShopServer.api("api/delcollect", BeltaraCalls::deleteCollected);
        ShopServer.api("api/getbrowse", BeltaraCalls::browsed);
        ShopServer.api("api/delbrowse", BeltaraCalls::deleteBrowsed);
    }

    private static JsonObject beltara() {
        return ShopServer.state().getAsJsonObject("beltara");
    }

    /** Signs in once a day for 5 points. */
    private static ShopServer.Reply signDay(Map<String, String> p) {
        JsonObject user = ShopServer.userByLogin(p);
        if (user == null) {
            return new ShopServer.Reply(false, "请先登录", null);
        }
        String today = LocalDate.now().toString();
        if (user.has("sign_day") && today.equals(user.get("sign_day").getAsString())) {
            return new ShopServer.Reply(false, "今天已经签到过了", null);
        }
        user.addProperty("sign_day", today);
        user.addProperty("point", String.valueOf(Integer.parseInt(user.get("point").getAsString()) + 5));
        return new ShopServer.Reply(true, "签到成功，积分+5", "");
    }

    /** Deletes the account. */
    private static ShopServer.Reply cancellation(Map<String, String> p) {
        JsonObject user = ShopServer.userByLogin(p);
        if (user == null) {
            return new ShopServer.Reply(false, "请先登录", null);
        }
        ShopServer.state().getAsJsonArray("users").remove(user);
        return new ShopServer.Reply(true, "账号已注销", "");
    }

    private static ShopServer.Reply setUserField(Map<String, String> p, String key, String empty, String done) {
        JsonObject user = ShopServer.userByToken(p);
        if (user == null) {
            return new ShopServer.Reply(false, "请先登录", null);
        }
        String value = p.get(key);
        if (value == null || value.trim().isEmpty()) {
            return new ShopServer.Reply(false, empty, null);
        }
        user.addProperty(key, value);
        return new ShopServer.Reply(true, done, "");
    }

    /** Keeps the uploaded picture and answers the address it is served at. */
    private static ShopServer.Reply upload(Map<String, String> p) {
        String name = p.get("file");
        if (name == null || name.isEmpty()) {
            return new ShopServer.Reply(false, "请选择文件", null);
        }
        JsonArray uploads = beltara().getAsJsonArray("uploads");
        String url = ShopServer.keep("upload/" + (uploads.size() + 1) + "_" + name,
                p.get("file.bytes").getBytes(StandardCharsets.ISO_8859_1));
        uploads.add(url);
        JsonObject data = new JsonObject();
        data.addProperty("string", url);
        return new ShopServer.Reply(true, "上传成功", data);
    }

    /** A merchant's application, sent by a known account; the merchant account must be new. */
    private static ShopServer.Reply merchantEntry(Map<String, String> p) {
        boolean known = false;
        for (JsonElement e : ShopServer.state().getAsJsonArray("users")) {
            known |= e.getAsJsonObject().get("username").getAsString().equals(p.get("username"));
        }
        if (!known) {
            return new ShopServer.Reply(false, "请先登录", null);
        }
        for (String key : new String[]{"seller_name", "password", "full_name", "phone"}) {
            if (p.getOrDefault(key, "").isEmpty()) {
                return new ShopServer.Reply(false, "请填写完整的入驻信息", null);
            }
        }
        JsonArray merchants = beltara().getAsJsonArray("merchants");
        for (JsonElement e : merchants) {
            if (e.getAsJsonObject().get("seller_name").getAsString().equals(p.get("seller_name"))) {
                return new ShopServer.Reply(false, "该账号已存在", null);
            }
        }
        JsonObject merchant = new JsonObject();
        for (Map.Entry<String, String> e : p.entrySet()) {
            merchant.addProperty(e.getKey(), e.getValue());
        }
        merchant.addProperty("status", "审核中");
        merchants.add(merchant);
        return new ShopServer.Reply(true, "提交成功，请等待审核", new JsonObject());
    }

    /**
     * The income report, summed from the user's commission records: all of them, the settled
     * and unsettled ones, this and last month's, and today's.
     */
    private static ShopServer.Reply incomeInfo(Map<String, String> p) {
        JsonObject user = ShopServer.userByToken(p);
        if (user == null) {
            return new ShopServer.Reply(false, "请先登录", null);
        }
        LocalDate today = LocalDate.now();
        String month = today.toString().substring(0, 7);
        String lastMonth = today.minusMonths(1).toString().substring(0, 7);
        BigDecimal all = BigDecimal.ZERO, settled = BigDecimal.ZERO, monthSettled = BigDecimal.ZERO,
                lastMonthSettled = BigDecimal.ZERO, monthAll = BigDecimal.ZERO, lastMonthAll = BigDecimal.ZERO,
                todaySettled = BigDecimal.ZERO, todayAll = BigDecimal.ZERO;
        int todayCount = 0;
        for (JsonObject record : owned(user, "commissions")) {
            BigDecimal amount = new BigDecimal(record.get("balance").getAsString());
            boolean isSettled = record.get("settled").getAsBoolean();
            String created = record.get("created").getAsString();
            all = all.add(amount);
            if (isSettled) {
                settled = settled.add(amount);
            }
            if (created.startsWith(month)) {
                monthAll = monthAll.add(amount);
                monthSettled = isSettled ? monthSettled.add(amount) : monthSettled;
            } else if (created.startsWith(lastMonth)) {
                lastMonthAll = lastMonthAll.add(amount);
                lastMonthSettled = isSettled ? lastMonthSettled.add(amount) : lastMonthSettled;
            }
            if (created.startsWith(today.toString())) {
                todayCount++;
                todayAll = todayAll.add(amount);
                todaySettled = isSettled ? todaySettled.add(amount) : todaySettled;
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("all_ygsr", all);
        data.addProperty("all_jssr", settled);
        data.addProperty("all_wjs", all.subtract(settled));
        data.addProperty("month_jssr", monthSettled);
        data.addProperty("lastmonth_jssr", lastMonthSettled);
        data.addProperty("month_ygsr", monthAll);
        data.addProperty("lastmonth_ygsr", lastMonthAll);
        JsonObject todayData = new JsonObject();
        todayData.addProperty("js_ygsr", todaySettled);
        todayData.addProperty("js_num", todayCount);
        todayData.addProperty("cj_ygsr", todayAll);
        data.add("today", todayData);
        return new ShopServer.Reply(true, "", data);
    }

    /** The user's records of that list in their order (newest first), a page at a time: page from 1, page_size (all without one). */
    private static ShopServer.Reply page(Map<String, String> p, String list) {
        JsonObject user = ShopServer.userByToken(p);
        if (user == null) {
            return new ShopServer.Reply(false, "请先登录", null);
        }
        List<JsonObject> records = owned(user, list);
        int size = Integer.parseInt(p.getOrDefault("page_size", String.valueOf(Math.max(records.size(), 1))));
        int from = (Integer.parseInt(p.getOrDefault("page", "1")) - 1) * size;
        JsonArray out = new JsonArray();
        for (int i = Math.max(from, 0); i < records.size() && i < from + size; i++) {
            out.add(records.get(i));
        }
        return new ShopServer.Reply(true, "", out);
    }

    /** The user's collected goods, the last collected first. */
    private static ShopServer.Reply collection(Map<String, String> p) {
        JsonObject user = ShopServer.userByToken(p);
        if (user == null) {
            return new ShopServer.Reply(false, "请先登录", null);
        }
        JsonArray ids = collected(user);
        JsonArray out = new JsonArray();
        for (int i = ids.size() - 1; i >= 0; i--) {
            addGoods(out, ids.get(i).getAsString());
        }
        return new ShopServer.Reply(true, "", out);
    }

    private static ShopServer.Reply deleteCollected(Map<String, String> p) {
        JsonObject user = ShopServer.userByToken(p);
        if (user == null) {
            return new ShopServer.Reply(false, "请先登录", null);
        }
        return collected(user).remove(new JsonPrimitive(p.getOrDefault("item_id", "")))
                ? new ShopServer.Reply(true, "删除成功", "") : new ShopServer.Reply(false, "记录不存在", null);
    }

    /** The goods the user has looked at, the latest first. */
    private static ShopServer.Reply browsed(Map<String, String> p) {
        JsonObject user = ShopServer.userByToken(p);
        if (user == null) {
            return new ShopServer.Reply(false, "请先登录", null);
        }
        JsonArray out = new JsonArray();
        for (JsonObject record : owned(user, "browse")) {
            addGoods(out, record.get("item_id").getAsString());
        }
        return new ShopServer.Reply(true, "", out);
    }

    private static ShopServer.Reply deleteBrowsed(Map<String, String> p) {
        JsonObject user = ShopServer.userByToken(p);
        if (user == null) {
            return new ShopServer.Reply(false, "请先登录", null);
        }
        for (Iterator<JsonElement> it = beltara().getAsJsonArray("browse").iterator(); it.hasNext(); ) {
            JsonObject record = it.next().getAsJsonObject();
            if (isOwner(user, record) && record.get("item_id").getAsString().equals(p.get("item_id"))) {
                it.remove();
                return new ShopServer.Reply(true, "删除成功", "");
            }
        }
        return new ShopServer.Reply(false, "记录不存在", null);
    }

    /** The item ids the user has collected on the goods detail. */
    private static JsonArray collected(JsonObject user) {
        JsonObject all = ShopServer.state().getAsJsonObject("bralavik").getAsJsonObject("collections");
        String name = user.get("username").getAsString();
        if (!all.has(name)) {
            all.add(name, new JsonArray());
        }
        return all.getAsJsonArray(name);
    }

    /** Adds the item as a row of the goods lists (pic, title, coupon_price), if the shop has it. */
    private static void addGoods(JsonArray out, String itemId) {
        JsonArray goods = new JsonArray();
        goods.addAll(ShopServer.state().getAsJsonObject("bralavik").getAsJsonArray("goods"));
        JsonObject brands = ShopServer.state().getAsJsonObject("torbedex");
        if (brands != null && brands.has("items")) {
            goods.addAll(brands.getAsJsonArray("items"));
        }
        for (JsonElement e : goods) {
            JsonObject item = e.getAsJsonObject();
            if (item.get("item_id").getAsString().equals(itemId)) {
                JsonObject row = new JsonObject();
                row.addProperty("item_id", itemId);
                row.add("pic", item.get("master_image"));
                row.add("title", item.get("title"));
                row.add("coupon_price", item.get("coupon_price"));
                out.add(row);
                return;
            }
        }
    }

    private static List<JsonObject> owned(JsonObject user, String list) {
        List<JsonObject> records = new ArrayList<>();
        for (JsonElement e : beltara().getAsJsonArray(list)) {
            if (isOwner(user, e.getAsJsonObject())) {
                records.add(e.getAsJsonObject());
            }
        }
        return records;
    }

    private static boolean isOwner(JsonObject user, JsonObject record) {
        return record.get("owner").getAsString().equals(user.get("username").getAsString());
    }
}
