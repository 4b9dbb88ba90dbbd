/*
 * Stand-in for the shop's server (see ShopServer): the brand calls (api/ under tk_url): the brand
 * buttons and categories, a category's brands with a row of their goods, paged, and a brand's
 * header. Data: "torbedex"; its "items" are goods that BralavikCalls lists (api/items, by
 * brand_id) and shows in detail.
 */
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class TorbedexCalls {

    private TorbedexCalls() {
    }

    static void register() {
        ShopServer.api("api/brand", p -> {
            JsonObject data = new JsonObject();
            JsonArray buttons = new JsonArray();
            for (JsonObject brand : brands()) {
                if (brand.has("btn") && brand.get("btn").getAsBoolean()) {
                    buttons.add(ShopServer.pick(brand, "brand_id", "brand_logo", "brand_name"));
                }
            }
            data.add("brand_btn", buttons);
            data.add("brand_class", data().get("classes"));
            return new ShopServer.Reply(true, "", data);
        });
        ShopServer.api("api/brandlist", p -> {
            List<JsonObject> inClass = new ArrayList<>();
            for (JsonObject brand : brands()) {
                if (brand.get("cid").getAsString().equals(p.get("cid"))) {
                    inClass.add(brand);
                }
            }
            JsonArray list = new JsonArray();
            for (JsonObject brand : ShopServer.page(inClass, p)) {
                JsonObject row = ShopServer.pick(brand, "brand_id", "brand_logo", "brand_name");
                JsonArray items = new JsonArray();
                for (JsonObject item : items(brand.get("brand_id").getAsString())) {
                    if (items.size() < 3) { // one row of the brand's grid
                        items.add(ShopServer.pick(item, "item_id", "master_image", "coupon_price", "old_price", "ygsr"));
                    }
                }
                row.add("brand_item", items);
                list.add(row);
            }
            JsonObject data = new JsonObject();
            data.add("brand_list", list);
            return new ShopServer.Reply(true, "", data);
        });
        ShopServer.api("api/branditem", p -> {
            for (JsonObject brand : brands()) {
                if (brand.get("brand_id").getAsString().equals(p.get("brand_id"))) {
                    return new ShopServer.Reply(true, "", ShopServer.pick(brand, "brand_logo", "brand_name", "simple_label", "label"));
                }
            }
            return new ShopServer.Reply(false, "品牌不存在", null);
        });
    }

    private static JsonObject data() {
        return ShopServer.state().getAsJsonObject("torbedex");
    }

    private static List<JsonObject> brands() {
        return objects(data().getAsJsonArray("brands"));
    }

    /** The goods of a brand. */
    private static List<JsonObject> items(String brandId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject item : objects(data().getAsJsonArray("items"))) {
            if (item.get("brand_id").getAsString().equals(brandId)) {
                out.add(item);
            }
        }
        return out;
    }

    private static List<JsonObject> objects(JsonArray array) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : array) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }
}
