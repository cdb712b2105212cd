/* Stand-in backend: favourites (the rows the follow buttons of goods and shop detail write) and
   the merchant application. */
package market.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class FavorApi {

	/** The favourites screen takes a reply of fewer than 15 rows as the last page. */
	static final int PAGE = 15;

	static void register(MarketServer s) {
		State st = s.state();
		// followed goods in the SysGoods shape, goodsId = the goods, collectId = the favourite;
		// pageNo is a page index
		s.on("listFavoriteGoods", p -> {
			JsonArray out = new JsonArray();
			for (JsonObject f : MarketServer.page(st.where("favoriteGoods", "userId", p.get("userId")), p.getInt("pageNo", 0) * PAGE, PAGE)) {
				JsonObject g = st.find("goods", "id", f.get("goodsId").getAsString()).deepCopy();
				g.add("goodsId", g.get("id"));
				g.add("collectId", f.get("id"));
				out.add(g);
			}
			return out.toString();
		});
		// followed shops in the SysShop shape with shopId and shopName; pageNo is a page index
		s.on("listFavoriteShop", p -> {
			JsonArray out = new JsonArray();
			for (JsonObject f : MarketServer.page(st.where("favoriteShops", "userId", p.get("userId")), p.getInt("pageNo", 0) * PAGE, PAGE)) {
				JsonObject shop = st.find("shops", "id", f.get("shopId").getAsString()).deepCopy();
				shop.add("shopId", shop.get("id"));
				shop.add("shopName", shop.get("name"));
				out.add(shop);
			}
			return out.toString();
		});
		// the business scopes a shop can apply for
		s.on("getProductStatus", p -> st.table("businessScopes").toString());
		s.on("UploadLicencePic", p -> uploadReply(st, p, "licence"));
		s.on("UpdateIdentityCardImg", p -> uploadReply(st, p, "idcard"));
		// the application, stored for review (status 0)
		s.on("DoAddJoinningShop", p -> {
			st.insert("joinShops", p.arg0());
			return MarketServer.result(true, "提交成功");
		});
	}

	private static String uploadReply(State st, Params p, String kind) {
		JsonObject row = MarketServer.upload(st, p, kind);
		if (row == null) {
			return MarketServer.result(false, "图片错误");
		}
		JsonObject reply = MarketServer.resultObject(true, "上传成功");
		reply.add("url", row.get("url"));
		return reply.toString();
	}
}
