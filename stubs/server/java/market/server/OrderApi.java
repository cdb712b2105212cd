/* Stand-in backend: goods lists and detail, cart, orders, followed goods. Cart lines are priced
   from the goods table; an order takes its goods from stock and computes its money (the sum of
   price x quantity), its delivery fee (the shop's, free from the shop's full amount) and what is
   to pay; it goes unpaid → paid (the payment service's notice) → received (the user confirms). */
package market.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class OrderApi {

	static void register(MarketServer s) {
		State st = s.state();

		// arg0: userid, shopId, id (goods class), name (part of the name), orderType (soldNum|price),
		// orderDes ("1" ascending), pageno (offset), pagesize; each row with its shop and the user's cart count
		s.on("getlistGoods", p -> {
			JsonObject a = p.arg0();
			String shopId = str(a, "shopId"), classId = str(a, "id"), name = str(a, "name");
			List<JsonObject> rows = new ArrayList<>();
			for (JsonObject g : st.rows("goods")) {
				if ((shopId.isEmpty() || shopId.equals(str(g, "shopid"))) && (classId.isEmpty() || classId.equals(str(g, "classId")))
						&& g.get("name").getAsString().contains(name)) {
					JsonObject row = g.deepCopy();
					row.add("shop", shopBrief(st, g));
					JsonObject line = st.find("carts", "userid", str(a, "userid"), "goodid", str(g, "id"));
					row.addProperty("cartNum", line == null ? 0 : line.get("num").getAsInt());
					rows.add(row);
				}
			}
			String by = "price".equals(str(a, "orderType")) ? "price" : "soldNum";
			Comparator<JsonObject> order = Comparator.comparingDouble(g -> g.get(by).getAsDouble());
			rows.sort("1".equals(str(a, "orderDes")) ? order : order.reversed());
			return MarketServer.json(MarketServer.page(rows, num(str(a, "pageno"), 0), num(str(a, "pagesize"), 10)));
		});

		// a goods' detail: its shop, class and whether userId follows it; null for no such goods
		s.on("getShopDetail", p -> {
			JsonObject g = st.find("goods", "id", p.get("id"));
			if (g == null) {
				return "null";
			}
			JsonObject goods = g.deepCopy();
			goods.add("shop", st.find("shops", "id", str(g, "shopid")));
			JsonObject goodsClass = new JsonObject();
			goodsClass.add("id", g.get("classId"));
			goods.add("goodsClass", goodsClass);
			JsonObject r = new JsonObject();
			r.add("goods", goods);
			r.addProperty("commentNum", 0);
			if (p.getInt("userId", 0) > 0) {
				r.addProperty("fkId", p.getInt("userId", 0));
			}
			r.addProperty("sellType", p.get("sellType"));
			r.addProperty("isCollectioned", st.find("favoriteGoods", "userId", p.get("userId"), "goodsId", p.get("id")) != null);
			return r.toString();
		});

		// adds num of goodid to userid's cart, at the goods' price
		s.on("saveShopCart", p -> {
			JsonObject g = st.find("goods", "id", p.get("goodid"));
			int n = p.getInt("num", 0);
			if (g == null || n < 1 || st.find("users", "id", p.get("userid")) == null) {
				return MarketServer.result(false, "添加失败");
			}
			JsonObject line = st.find("carts", "userid", p.get("userid"), "goodid", p.get("goodid"));
			if (line != null) {
				line.addProperty("num", line.get("num").getAsInt() + n);
			} else {
				line = new JsonObject();
				line.addProperty("userid", p.getInt("userid", 0));
				line.addProperty("goodid", p.getInt("goodid", 0));
				line.addProperty("num", n);
				line.addProperty("price", price(g));
				line.addProperty("jsFlag", p.getInt("jsFlag", 0));
				line.add("shopid", g.get("shopid"));
				line.add("goodName", g.get("name"));
				line.add("goodImg", g.get("icon"));
				st.insert("carts", line);
			}
			return MarketServer.result(true, "");
		});

		// the number of goods in userId's cart
		s.on("getShopCartNum", p -> {
			int count = 0;
			for (JsonObject line : st.where("carts", "userid", p.get("userId"))) {
				count += line.get("num").getAsInt();
			}
			JsonObject r = MarketServer.resultObject(true, "");
			r.addProperty("count", count);
			return r.toString();
		});

		s.on("getlistShopCart", p -> MarketServer.json(st.where("carts", "userid", p.get("userid"))));

		s.on("updateShopCartNum", p -> {
			JsonObject line = st.find("carts", "id", p.get("id"));
			if (line == null || p.getInt("num", 0) < 1) {
				return MarketServer.result(false, "数量有误");
			}
			line.addProperty("num", p.getInt("num", 0));
			return MarketServer.result(true, "");
		});

		s.on("deleteShopCart", p -> {
			JsonObject line = st.find("carts", "id", p.get("id"));
			return MarketServer.result(line != null && st.remove("carts", line), "");
		});

		s.on("clearCart", p -> {
			for (JsonObject line : st.where("carts", "userid", p.get("userid"))) {
				st.remove("carts", line);
			}
			return MarketServer.result(true, "");
		});

		// one less of goodid in userid's cart; the line goes at none
		s.on("deleteShopCartByGoodId", p -> {
			JsonObject line = st.find("carts", "userid", p.get("userid"), "goodid", p.get("goodid"));
			if (line == null) {
				return MarketServer.result(false, "");
			}
			line.addProperty("num", line.get("num").getAsInt() - 1);
			if (line.get("num").getAsInt() < 1) {
				st.remove("carts", line);
			}
			return MarketServer.result(true, "");
		});

		// the goods of the order leave userid's cart
		s.on("deleteShopCartByOrderId", p -> {
			JsonObject order = st.find("orders", "id", p.get("orderid"));
			if (order == null) {
				return MarketServer.result(false, "");
			}
			for (JsonElement d : array(order, "orderDetails")) {
				JsonObject line = st.find("carts", "userid", p.get("userid"), "goodid", str(d.getAsJsonObject().getAsJsonObject("goods"), "id"));
				if (line != null) {
					st.remove("carts", line);
				}
			}
			return MarketServer.result(true, "");
		});

		// arg0: the SysOrder (user, shop, orderType; goods lines, or money for type 4 = pay in person)
		s.on("appCreateOrder", p -> {
			JsonObject o = p.arg0();
			JsonObject user = o.has("user") ? st.find("users", "id", str(o.getAsJsonObject("user"), "id")) : null;
			JsonObject shop = o.has("shop") ? st.find("shops", "id", str(o.getAsJsonObject("shop"), "id")) : null;
			if (user == null || shop == null) {
				return MarketServer.result(false, user == null ? "请先登录" : "请选择店铺");
			}
			int type = num(str(o, "orderType"), 0);
			JsonObject order = new JsonObject();
			JsonArray details = new JsonArray();
			double money, fee = 0, pay;
			if (type == 4) {
				money = num(o, "money");
				if (money <= 0) {
					return MarketServer.result(false, "请输入金额");
				}
				String discount = str(shop, "discount");
				pay = discount.isEmpty() ? money : round(money * Double.parseDouble(discount));
			} else {
				if (array(o, "orderDetails").size() == 0) {
					return MarketServer.result(false, "请选择商品");
				}
				for (JsonElement e : array(o, "orderDetails")) {
					JsonObject g = st.find("goods", "id", str(e.getAsJsonObject().getAsJsonObject("goods"), "id"));
					int n = num(str(e.getAsJsonObject(), "goodsNum"), 0);
					if (g == null || n < 1) {
						return MarketServer.result(false, "商品数量有误");
					}
					if (g.get("stock").getAsInt() < n) {
						return MarketServer.result(false, g.get("name").getAsString() + "库存不足");
					}
				}
				money = 0;
				StringBuilder desc = new StringBuilder();
				for (JsonElement e : array(o, "orderDetails")) {
					JsonObject g = st.find("goods", "id", str(e.getAsJsonObject().getAsJsonObject("goods"), "id"));
					int n = num(str(e.getAsJsonObject(), "goodsNum"), 0);
					g.addProperty("stock", g.get("stock").getAsInt() - n);
					g.addProperty("soldNum", g.get("soldNum").getAsInt() + n);
					JsonObject goods = new JsonObject();
					for (String k : new String[] { "id", "name", "icon", "price", "discountPrice", "status" }) {
						if (g.has(k)) {
							goods.add(k, g.get(k));
						}
					}
					JsonObject d = new JsonObject();
					d.addProperty("id", details.size() + 1);
					d.add("goods", goods);
					d.addProperty("goodsNum", n);
					d.addProperty("price", price(g));
					details.add(d);
					money = round(money + price(g) * n);
					desc.append(desc.length() > 0 ? "，" : "").append(g.get("name").getAsString());
				}
				order.addProperty("orderDesc", desc.toString());
				fee = money >= num(shop, "fullYoufei") ? 0 : num(shop, "noFullYoufei");
				pay = round(money + fee);
			}
			JsonObject address = st.find("addresses", "userId", str(user, "id"), "isDefault", "1");
			order.add("userId", user.get("id"));
			order.addProperty("orderType", type);
			order.addProperty("payStatus", 0);
			order.addProperty("deliveryStatus", 0);
			order.addProperty("showStatus", 0);
			order.addProperty("commentStatus", 0);
			order.addProperty("money", money);
			order.addProperty("deliveryFee", fee);
			order.addProperty("payMoney", pay);
			order.add("shop", shop.deepCopy());
			order.add("orderDetails", details);
			order.addProperty("receiveUser", address == null ? "" : str(address, "name"));
			order.addProperty("receiveAdd", address == null ? "" : str(address, "detailedAdd"));
			order.addProperty("userPhone", address == null ? "" : str(address, "phone"));
			String now = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
			order.addProperty("createTime", now);
			order.addProperty("serialNumber", now + st.insert("orders", order));
			JsonObject r = MarketServer.resultObject(true, "");
			r.add("order", order);
			return r.toString();
		});

		// arg0: id (the user), type (waitpay|waitsend|waitreceive|waitComment|"" = all), begin; newest first
		s.on("ajaxOrderRecdsPage", p -> {
			JsonObject a = p.arg0();
			String type = str(a, "type");
			List<JsonObject> rows = new ArrayList<>();
			for (JsonObject o : st.where("orders", "userId", str(a, "id"))) {
				int pay = (int) num(o, "payStatus"), delivery = (int) num(o, "deliveryStatus");
				boolean in = type.equals("waitpay") ? pay == 0
						: type.equals("waitsend") ? pay == 1 && delivery < 2
						: type.equals("waitreceive") ? pay == 1 && delivery == 2
						: type.equals("waitComment") ? pay == 1 && delivery == 3 && num(o, "commentStatus") == 0
						: true;
				if (in && num(o, "showStatus") == 0) {
					rows.add(0, o);
				}
			}
			return MarketServer.json(MarketServer.page(rows, num(str(a, "begin"), 0), 10));
		});

		// arg0: the order with the showStatus it is to have (2 = deleted by the user)
		s.on("delajaxOrderRecdsPage", p -> {
			JsonObject a = p.arg0();
			JsonObject order = st.find("orders", "id", str(a, "id"));
			if (order == null) {
				return MarketServer.result(false, "");
			}
			order.add("showStatus", a.get("showStatus"));
			return MarketServer.result(true, "");
		});

		// arg0: orderid, ReceiveAdd, ReceiveUser, UserPhone
		s.on("toUpdateOrder", p -> {
			JsonObject a = p.arg0();
			JsonObject order = st.find("orders", "id", str(a, "orderid"));
			if (order == null) {
				return MarketServer.result(false, "");
			}
			order.addProperty("receiveAdd", str(a, "ReceiveAdd"));
			order.addProperty("receiveUser", str(a, "ReceiveUser"));
			order.addProperty("userPhone", str(a, "UserPhone"));
			return MarketServer.result(true, "");
		});

		s.on("confirmRecevicedGoods", p -> {
			JsonObject order = st.find("orders", "id", p.get("orderId"));
			if (order == null || num(order, "payStatus") != 1) {
				return MarketServer.result(false, "");
			}
			order.addProperty("deliveryStatus", 3);
			return MarketServer.result(true, "");
		});

		// the payment service's notice of a paid order (out_trade_no = its serial number)
		s.on("alipayNotify", p -> {
			JsonObject order = st.find("orders", "serialNumber", p.get("out_trade_no"));
			if (order == null || !"TRADE_SUCCESS".equals(p.get("trade_status"))) {
				return "fail";
			}
			order.addProperty("payStatus", 1);
			return "success";
		});

		s.on("saveFavoriteGoods", p -> {
			if (st.find("goods", "id", p.get("goodsId")) == null || st.find("users", "id", p.get("userId")) == null) {
				return MarketServer.result(false, "");
			}
			if (st.find("favoriteGoods", "userId", p.get("userId"), "goodsId", p.get("goodsId")) == null) {
				JsonObject row = new JsonObject();
				row.addProperty("userId", p.getInt("userId", 0));
				row.addProperty("goodsId", p.getInt("goodsId", 0));
				st.insert("favoriteGoods", row);
			}
			return MarketServer.result(true, "");
		});

		s.on("deleteFavoriteGoods", p -> {
			JsonObject row = st.find("favoriteGoods", "userId", p.get("userId"), "goodsId", p.get("goodsId"));
			return MarketServer.result(row != null && st.remove("favoriteGoods", row), "");
		});
	}

	private static JsonObject shopBrief(State st, JsonObject goods) {
		JsonObject shop = st.find("shops", "id", str(goods, "shopid"));
		JsonObject brief = new JsonObject();
		brief.add("id", goods.get("shopid"));
		brief.add("name", shop == null ? null : shop.get("name"));
		return brief;
	}

	/** The goods' price to pay: the discount price where it has one. */
	private static double price(JsonObject goods) {
		return num(goods, goods.has("discountPrice") && !goods.get("discountPrice").isJsonNull() ? "discountPrice" : "price");
	}

	private static JsonArray array(JsonObject o, String key) {
		return o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
	}

	/** The field as text, "" when absent or null; whole numbers without ".0". */
	static String str(JsonObject o, String key) {
		return o == null || !o.has(key) || o.get(key).isJsonNull() ? "" : State.text(o.get(key));
	}

	private static double num(JsonObject o, String key) {
		String v = str(o, key);
		return v.isEmpty() ? 0 : Double.parseDouble(v);
	}

	private static int num(String v, int def) {
		try {
			return v.isEmpty() ? def : (int) Double.parseDouble(v);
		} catch (NumberFormatException e) {
			return def;
		}
	}

	private static double round(double v) {
		return Math.round(v * 100) / 100.0;
	}
}
