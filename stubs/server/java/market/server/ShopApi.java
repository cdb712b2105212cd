/* Stand-in backend: home, shop classes, shops, search and shop detail, following shops. */
package market.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class ShopApi {

	static void register(MarketServer s) {
		State st = s.state();
		// type "1": the shop classes; type "2": the goods classes of the shop named by shopid
		s.on("getShopClass", p -> {
			JsonObject a = p.arg0();
			String type = a.get("type").getAsString();
			return MarketServer.json("1".equals(type) ? st.where("shopClasses", "type", type)
					: st.where("goodsClasses", "shopid", a.get("shopid").getAsString()));
		});
		s.on("getTuiJian", p -> {
			List<JsonObject> out = new ArrayList<>();
			for (JsonObject g : MarketServer.page(st.where("goods", "recommendState", 1), p.getInt("begin", 0), 10)) {
				JsonObject r = g.deepCopy();
				if (!r.has("discountPrice")) {
					r.add("discountPrice", r.get("price"));
				}
				out.add(r);
			}
			return MarketServer.json(out);
		});
		s.on("getShopList_byname", p -> shops(st, p, "nearby"));
		s.on("getShopList", p -> shops(st, p, "distance"));
		s.on("shangpudetail", p -> {
			JsonObject shop = st.find("shops", "id", p.get("shopId"));
			if (shop == null) {
				return "null";
			}
			JsonObject r = shop.deepCopy();
			r.addProperty("isCollectioned", st.find("favoriteShops", "userId", p.get("userId"), "shopId", p.get("shopId")) != null);
			return r.toString();
		});
		s.on("saveFavoriteShop", p -> {
			if (st.find("favoriteShops", "userId", p.get("userId"), "shopId", p.get("shopId")) == null) {
				JsonObject f = new JsonObject();
				f.addProperty("userId", Integer.parseInt(p.get("userId")));
				f.addProperty("shopId", Integer.parseInt(p.get("shopId")));
				st.insert("favoriteShops", f);
			}
			return MarketServer.result(true, "");
		});
		s.on("deleteFavoriteShop", p -> MarketServer.result(st.remove("favoriteShops", st.find("favoriteShops", "userId", p.get("userId"), "shopId", p.get("shopId"))), ""));
	}

	/** Shops of the class (any for ""), whose name holds the text, within the distance in metres of
	    lat/lng (any for ""): with a position nearest first, each with its distance. */
	static String shops(State st, Params p, String distanceKey) {
		String name = p.get("shopName"), cls = p.get("shopClass"), max = p.get(distanceKey);
		boolean located = !empty(p.get("lat")) && !empty(p.get("lng"));
		List<JsonObject> found = new ArrayList<>();
		for (JsonObject shop : st.rows("shops")) {
			JsonObject r = shop.deepCopy();
			if (located) {
				r.addProperty("distance", Math.round(distance(Double.parseDouble(p.get("lat")), Double.parseDouble(p.get("lng")),
						r.get("locationLat").getAsDouble(), r.get("locationLng").getAsDouble())));
			}
			if ((empty(name) || r.get("name").getAsString().contains(name))
					&& (empty(cls) || r.getAsJsonObject("shopClass").get("id").getAsString().equals(cls))
					&& (empty(max) || !located || r.get("distance").getAsDouble() <= Double.parseDouble(max))) {
				found.add(r);
			}
		}
		if (located) {
			found.sort(Comparator.comparingDouble(r -> r.get("distance").getAsDouble()));
		}
		return MarketServer.json(MarketServer.page(found, p.getInt("pageBegin", 0), p.getInt("pageSize", 10)));
	}

	/** Metres between two points on the earth (haversine). */
	static double distance(double lat1, double lng1, double lat2, double lng2) {
		double a = Math.toRadians(lat1), b = Math.toRadians(lat2), dLng = Math.toRadians(lng2 - lng1);
		double h = Math.pow(Math.sin((b - a) / 2), 2) + Math.cos(a) * Math.cos(b) * Math.pow(Math.sin(dLng / 2), 2);
		return 2 * 6378137 * Math.asin(Math.sqrt(h));
	}

	static boolean empty(String s) {
		return s == null || s.isEmpty();
	}
}
