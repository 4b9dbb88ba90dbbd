/*
 * Stand-in for the shop's server (see ShopServer): the fuel calls (jyk/ under tk_url): the fuel
 * home (or, while the data holds a "notice", that notice as the error), the oil numbers, and the
 * stations that sell an oil number, by distance from the given point or by price, paged. Data:
 * "landalix".
 */
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

final class LandalixCalls {

    private LandalixCalls() {
    }

    static void register() {
        ShopServer.api("jyk/home", p -> data().has("notice")
                ? new ShopServer.Reply(false, data().get("notice").getAsString(), null)
                : new ShopServer.Reply(true, "", ShopServer.pick(data(), "reserve_url", "banner", "led")));
        ShopServer.api("jyk/getoilno", p -> {
            JsonObject data = new JsonObject();
            String def = data().get("def_oil_no").getAsString();
            data.addProperty("def_oil_no", def);
            data.addProperty("def_oil_name", oilName(def));
            data.add("oil_on_list", data().get("oil_types"));
            return new ShopServer.Reply(true, "", data);
        });
        ShopServer.api("jyk/gaslistv2", p -> {
            String oilNo = p.getOrDefault("oil_no", "");
            if (oilName(oilNo) == null) {
                return new ShopServer.Reply(false, "油号不存在", null);
            }
            double lng = coordinate(p.get("lng"));
            double lat = coordinate(p.get("lat"));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : data().getAsJsonArray("stations")) {
                JsonObject station = e.getAsJsonObject();
                JsonObject prices = station.getAsJsonObject("prices");
                if (prices.has(oilNo)) {
                    JsonObject row = ShopServer.pick(station, "gasId", "gasName", "gasAddress", "gasAddressLongitude", "gasAddressLatitude");
                    row.add("price", prices.get(oilNo));
                    row.addProperty("distance", String.format(Locale.US, "%.2f", km(lat, lng,
                            station.get("gasAddressLatitude").getAsDouble(), station.get("gasAddressLongitude").getAsDouble())));
                    rows.add(row);
                }
            }
            String key = "price".equals(p.get("sort")) ? "price" : "distance";
            rows.sort(Comparator.comparingDouble(row -> row.get(key).getAsDouble()));
            JsonArray list = new JsonArray();
            for (JsonObject row : ShopServer.page(rows, p)) {
                list.add(row);
            }
            return new ShopServer.Reply(true, "", list);
        });
    }

    private static JsonObject data() {
        return ShopServer.state().getAsJsonObject("landalix");
    }

    /** The name of an oil number, or null when there is no such number. */
    private static String oilName(String oilNo) {
        for (JsonElement type : data().getAsJsonArray("oil_types")) {
            for (JsonElement oil : type.getAsJsonObject().getAsJsonArray("oil_list")) {
                if (oil.getAsJsonObject().get("oil_no").getAsString().equals(oilNo)) {
                    return oil.getAsJsonObject().get("oil_name").getAsString();
                }
            }
        }
        return null;
    }

    private static double coordinate(String text) {
        try {
            return Double.parseDouble(text);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** Great-circle distance in km. */
    private static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
