/*
 * Stand-in for the shop's server (see ShopServer): the calls of com.bralevo's coupons, card
 * recharge, team, older personal page and agent screens, from the "bralevo" part of data.json.
 */
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class BralevoCalls {

    /** The uploaded image fields, as the app sends them and as the agent keeps them. */
    private static final String[][] IMAGES = {{"callimg", "callimg"}, {"header_ico", "header_ico"},
            {"dial_ico", "dial_banner"}, {"brand_ico", "brand_ico"}};

    static void register() {
        ShopServer.app("apisc/mycoupon", BralevoCalls::coupons);
        ShopServer.app("apisc/mycoupondetail", p -> {
            JsonObject user = ShopServer.userByLogin(p);
            if (user == null) {
                return new ShopServer.Reply(false, "请先登录", null);
            }
            for (JsonElement e : data().getAsJsonArray("coupons")) {
                JsonObject coupon = e.getAsJsonObject();
                if (mine(coupon, user) && coupon.get("id").getAsString().equals(p.get("couponid"))) {
                    return new ShopServer.Reply(true, "", withShop(coupon));
                }
            }
            return new ShopServer.Reply(false, "优惠券不存在", null);
        });
        ShopServer.app("apisc/payment", BralevoCalls::payment);
        ShopServer.app("share/myteam", BralevoCalls::team);
        ShopServer.app("needv2/fnshow", p -> ShopServer.userByLogin(p) == null ? new ShopServer.Reply(false, "请先登录", null)
                : new ShopServer.Reply(true, "", ShopServer.pick(data(), "film")));
        ShopServer.app("apisc/agentlogin", p -> {
            JsonObject agent = agent(p.get("agentname"), p.get("password"));
            return agent == null ? new ShopServer.Reply(false, "账号或密码错误", null)
                    : new ShopServer.Reply(true, "登录成功", ShopServer.pick(agent, "callimg", "header_ico", "dial_banner", "brand_ico"));
        });
        ShopServer.app("apisc/findpwdbyagent", p -> agent(p.get("username"), null) == null
                ? new ShopServer.Reply(false, "该账号不存在", null) : new ShopServer.Reply(true, "", ""));
        ShopServer.app("apisc/uploadagentimgshop", BralevoCalls::upload);
    }

    private static JsonObject data() {
        return ShopServer.state().getAsJsonObject("bralevo");
    }

    private static boolean mine(JsonObject coupon, JsonObject user) {
        return coupon.get("username").getAsString().equals(user.get("username").getAsString());
    }

    /** The coupon with its shop's name, address, phone and picture. */
    private static JsonObject withShop(JsonObject coupon) {
        JsonObject out = coupon.deepCopy();
        JsonObject shop = data().getAsJsonArray("shops").get(coupon.get("shop").getAsInt()).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : shop.entrySet()) {
            out.add(e.getKey(), e.getValue());
        }
        out.remove("shop");
        return out;
    }

    /** Type 1 unused, 2 used, 3 expired; newest first, a page of ids below max_id ("0": the first page). */
    private static ShopServer.Reply coupons(Map<String, String> p) {
        JsonObject user = ShopServer.userByLogin(p);
        if (user == null) {
            return new ShopServer.Reply(false, "请先登录", null);
        }
        String today = LocalDate.now().toString();
        long maxId = Long.parseLong(p.getOrDefault("max_id", "0"));
        int size = Integer.parseInt(p.getOrDefault("pagesize", "10"));
        List<JsonObject> page = new ArrayList<>();
        for (JsonElement e : data().getAsJsonArray("coupons")) {
            JsonObject c = e.getAsJsonObject();
            boolean used = !"0".equals(c.get("used").getAsString());
            boolean expired = c.get("end_time").getAsString().compareTo(today) < 0;
            String type = used ? "2" : expired ? "3" : "1";
            long id = c.get("id").getAsLong();
            if (mine(c, user) && type.equals(p.get("type")) && (maxId == 0 || id < maxId)) {
                page.add(withShop(c));
            }
        }
        page.sort((a, b) -> Long.compare(b.get("id").getAsLong(), a.get("id").getAsLong()));
        return new ShopServer.Reply(true, "", page.subList(0, Math.min(size, page.size())));
    }

    /** A recharge card tops up the account's balance once. */
    private static ShopServer.Reply payment(Map<String, String> p) {
        JsonObject user = null;
        for (JsonElement e : ShopServer.state().getAsJsonArray("users")) {
            if (e.getAsJsonObject().get("username").getAsString().equals(p.get("username"))) {
                user = e.getAsJsonObject();
            }
        }
        if (user == null) {
            return new ShopServer.Reply(false, "该手机号未注册", null);
        }
        for (JsonElement e : data().getAsJsonArray("cards")) {
            JsonObject card = e.getAsJsonObject();
            if (card.get("cardname").getAsString().equals(p.get("cardname")) && card.get("cardpass").getAsString().equals(p.get("cardpass"))) {
                if (card.has("used_by")) {
                    return new ShopServer.Reply(false, "该充值卡已被使用", null);
                }
                card.addProperty("used_by", user.get("username").getAsString());
                BigDecimal amount = card.get("amount").getAsBigDecimal();
                user.addProperty("balance", user.get("balance").getAsBigDecimal().add(amount).setScale(2).toPlainString());
                return new ShopServer.Reply(true, "充值成功，已到账" + amount.toPlainString() + "元", new JsonObject());
            }
        }
        return new ShopServer.Reply(false, "卡号或密码错误", null);
    }

    /** The users recommended by the account (level 1), by those (level 2) and by those (level 3). */
    private static ShopServer.Reply team(Map<String, String> p) {
        JsonObject user = ShopServer.userByLogin(p);
        if (user == null) {
            return new ShopServer.Reply(false, "请先登录", null);
        }
        JsonObject usercount = new JsonObject();
        JsonObject paycount = new JsonObject();
        Set<String> parents = new HashSet<>();
        parents.add(user.get("username").getAsString());
        for (int level = 1; level <= 3; level++) {
            Set<String> members = new HashSet<>();
            int paid = 0;
            for (JsonElement e : data().getAsJsonArray("team")) {
                JsonObject m = e.getAsJsonObject();
                if (parents.contains(m.get("parent").getAsString())) {
                    members.add(m.get("username").getAsString());
                    paid += m.get("paid").getAsBoolean() ? 1 : 0;
                }
            }
            usercount.addProperty("lv" + level, String.valueOf(members.size()));
            paycount.addProperty("lv" + level, String.valueOf(paid));
            parents = members;
        }
        JsonObject out = new JsonObject();
        out.add("usercount", usercount);
        out.add("paycount", paycount);
        return new ShopServer.Reply(true, "", out);
    }

    /** The agent of that name (and password, unless null). */
    private static JsonObject agent(String name, String password) {
        for (JsonElement e : data().getAsJsonArray("agents")) {
            JsonObject agent = e.getAsJsonObject();
            if (agent.get("agentname").getAsString().equals(name)
                    && (password == null || agent.get("password").getAsString().equals(password))) {
                return agent;
            }
        }
        return null;
    }

    /** Keeps each image sent (Base64 JPEG) under a new address and answers the addresses. */
    private static ShopServer.Reply upload(Map<String, String> p) {
        JsonObject agent = agent(p.get("mzname"), p.get("password"));
        if (agent == null) {
            return new ShopServer.Reply(false, "请先登录", null);
        }
        JsonObject out = new JsonObject();
        for (String[] image : IMAGES) {
            String sent = p.getOrDefault(image[0], "");
            out.addProperty(image[1], "");
            if (sent.isEmpty()) {
                continue;
            }
            byte[] bytes;
            try {
                bytes = Base64.getMimeDecoder().decode(sent);
            } catch (IllegalArgumentException e) {
                return new ShopServer.Reply(false, "图片格式错误", null);
            }
            int n = agent.has("uploads") ? agent.get("uploads").getAsInt() + 1 : 1;
            agent.addProperty("uploads", n);
            String url = ShopServer.keep("img/agent/" + agent.get("agentname").getAsString()
                    + "/" + image[1] + "_" + n + "_" + bytes.length + ".jpg", bytes);
            agent.addProperty(image[1], url);
            out.addProperty(image[1], url);
        }
        return new ShopServer.Reply(true, "上传成功", out);
    }
}
