/* Stand-in backend: favourites (the rows the follow buttons of goods and shop detail write) and
   the merchant application. */
package market.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Base64;

public class FavorApi {

	/** The favourites screen takes a reply of fewer than 15 rows as the last page. */
	static final int PAGE = 15;

	static void register(MarketServer s) {
		State st = s.state();
		// followed goods in the SysGoods shape, goodsId = the goods, collectId = the favourite;
		// pageNo is a row offset
		s.on("listFavoriteGoods", p -> {
			JsonArray out = new JsonArray();
			for (JsonObject f : MarketServer.page(st.where("favoriteGoods", "userId", p.get("userId")), p.getInt("pageNo", 0), PAGE)) {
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
		s.on("UploadLicencePic", p -> upload(st, p, "licence"));
		s.on("UpdateIdentityCardImg", p -> upload(st, p, "idcard"));
		// the application, stored for review (status 0)
		s.on("DoAddJoinningShop", p -> {
			st.insert("joinShops", p.arg0());
			return MarketServer.result(true, "提交成功");
		});
	}

	/** Keeps the uploaded picture (base64 JPEG) and answers its address; no picture, no upload. */
	private static String upload(State st, Params p, String kind) {
		byte[] img;
		try {
			img = Base64.getMimeDecoder().decode(p.get("imgFile") == null ? "" : p.get("imgFile"));
		} catch (IllegalArgumentException e) {
			img = new byte[0];
		}
		if (img.length < 3 || (img[0] & 0xff) != 0xFF || (img[1] & 0xff) != 0xD8) {
			return MarketServer.result(false, "图片错误");
		}
		JsonObject row = new JsonObject();
		row.addProperty("userId", p.get("userId"));
		row.addProperty("kind", kind);
		row.addProperty("size", img.length);
		int id = st.insert("uploads", row);
		String url = st.base() + "/img/" + kind + "-" + id + ".png";
		row.addProperty("url", url);
		JsonObject reply = MarketServer.resultObject(true, "上传成功");
		reply.addProperty("url", url);
		return reply.toString();
	}
}
