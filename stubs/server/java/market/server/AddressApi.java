/* Stand-in backend: delivery addresses. A user has at most one default address (isDefault "1"). */
package market.server;

import com.google.gson.JsonObject;

public class AddressApi {

	static void register(MarketServer s) {
		State st = s.state();
		s.on("addressList", p -> MarketServer.json(st.where("addresses", "userId", p.get("userId"))));
		s.on("addaddress", p -> {
			if (st.find("users", "id", p.get("userId")) == null) {
				return MarketServer.result(false, "用户不存在");
			}
			JsonObject a = new JsonObject();
			a.addProperty("userId", p.get("userId"));
			int id = st.insert("addresses", fill(a, p));
			if ("1".equals(p.get("isDefault"))) {
				makeDefault(st, p.get("userId"), id);
			}
			return MarketServer.result(true, "新增成功");
		});
		s.on("editaddressList", p -> {
			JsonObject a = st.find("addresses", "id", p.get("id"));
			if (a == null) {
				return MarketServer.result(false, "地址不存在");
			}
			fill(a, p);
			if ("1".equals(p.get("isDefault"))) {
				makeDefault(st, a.get("userId").getAsString(), a.get("id").getAsInt());
			}
			return MarketServer.result(true, "修改成功");
		});
		s.on("updatedefault", p -> {
			JsonObject a = st.find("addresses", "id", p.get("newId"));
			if (a == null || !a.get("userId").getAsString().equals(p.get("userId"))) {
				return MarketServer.result(false, "地址不存在");
			}
			makeDefault(st, p.get("userId"), a.get("id").getAsInt());
			return MarketServer.result(true, "设置成功");
		});
		s.on("del_address", p -> {
			JsonObject a = st.find("addresses", "id", p.get("id"));
			return MarketServer.result(a != null && st.remove("addresses", a), a == null ? "地址不存在" : "删除成功");
		});
	}

	/** The fields the add and edit forms send; isDefault stays as stored unless one is sent. */
	private static JsonObject fill(JsonObject a, Params p) {
		for (String k : new String[] { "name", "phone", "areaAdds", "detailedAdd", "baiduAdds", "baiduLng", "baiduLat" }) {
			a.addProperty(k, p.get(k));
		}
		if (p.get("isDefault") != null && !p.get("isDefault").isEmpty()) {
			a.addProperty("isDefault", p.get("isDefault"));
		} else if (!a.has("isDefault")) {
			a.addProperty("isDefault", "0");
		}
		JsonObject area = new JsonObject();
		area.addProperty("id", p.get("area.id"));
		area.addProperty("name", p.get("area.name"));
		a.add("area", area);
		return a;
	}

	private static void makeDefault(State st, String userId, int id) {
		for (JsonObject a : st.where("addresses", "userId", userId)) {
			a.addProperty("isDefault", a.get("id").getAsInt() == id ? "1" : "0");
		}
	}
}
