/*
 * Stand-in for the shop's server (see ShopServer): community picks (com/zentalio) and shake
 * coupons (com/shake_coupon): data key "zentalio".
 */
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

final class ZentalioCalls {

    private ZentalioCalls() {
    }

    static void register() {
        ShopServer.api("community/classlist", p -> new ShopServer.Reply(true, "", data().get("classes")));
        ShopServer.api("community/list", p -> {
            JsonArray posts = new JsonArray();
            for (JsonElement e : data().getAsJsonArray("posts")) {
                if (e.getAsJsonObject().get("cid").getAsString().equals(p.get("cid"))) {
                    posts.add(e);
                }
            }
            return new ShopServer.Reply(true, "", page(posts, p));
        });
        ShopServer.api("api/douquan", p -> new ShopServer.Reply(true, "", page(data().getAsJsonArray("douquan"), p)));
    }

    private static JsonObject data() {
        return ShopServer.state().getAsJsonObject("zentalio");
    }

    /** The page "page" (from 1) of "pagesize" rows (10 unless said). */
    private static JsonArray page(JsonArray rows, Map<String, String> p) {
        int page = p.containsKey("page") ? Integer.parseInt(p.get("page")) : 1;
        int size = p.containsKey("pagesize") ? Integer.parseInt(p.get("pagesize")) : 10;
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(rows.size(), page * size); i++) {
            out.add(rows.get(i));
        }
        return out;
    }
}
