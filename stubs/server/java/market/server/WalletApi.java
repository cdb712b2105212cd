/* Stand-in backend: wallet, withdrawals, bank cards, points. The user row holds balance, profit
   and score; fundEvents {accountId, eventType, eventmoney, eventMoney, status, createTime} and
   scoreEvents {userId, type, description, num, createDate} are listed newest first. */
package market.server;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class WalletApi {

	static void register(MarketServer s) {
		State st = s.state();
		s.on("qianbao_all", p -> {
			JsonObject user = st.find("users", "id", p.get("userId"));
			JsonObject r = new JsonObject();
			r.addProperty("userablemoney", money(user == null ? 0 : user.get("balance").getAsDouble()));
			r.addProperty("totalprofit", money(user == null ? 0 : user.get("profit").getAsDouble()));
			r.addProperty("status", user != null);
			return r.toString();
		});
		s.on("qianbao_liebiao", p -> fundEvents(st, p.arg0(), false));
		s.on("qianbao_tixianjilu", p -> fundEvents(st, p.arg0(), true));

		s.on("bankcardList", p -> MarketServer.json(st.where("bankCards", "userId", p.get("userId"))));
		s.on("bankcard_getDefault", p -> {
			List<JsonObject> cards = new ArrayList<>();
			for (JsonObject card : st.where("bankCards", "userId", p.get("userId"))) {
				if ("1".equals(card.get("isdefault").getAsString())) {
					cards.add(card);
				}
			}
			return MarketServer.json(cards);
		});
		// the user's first card becomes the default one
		s.on("addbankcard", p -> {
			JsonObject a = p.arg0();
			JsonObject card = new JsonObject();
			for (String key : new String[] { "userId", "name", "cardNo", "bankName", "province", "city" }) {
				card.add(key, a.get(key));
			}
			card.addProperty("isdefault", st.where("bankCards", "userId", a.get("userId").getAsString()).isEmpty() ? "1" : "0");
			st.insert("bankCards", card);
			return MarketServer.result(true, "新增成功");
		});
		s.on("updatedefaultbank", p -> {
			List<JsonObject> cards = st.where("bankCards", "userId", p.get("userId"));
			if (!cards.contains(st.find("bankCards", "id", p.get("id")))) {
				return MarketServer.result(false, "银行卡不存在");
			}
			for (JsonObject card : cards) {
				card.addProperty("isdefault", card.get("id").getAsString().equals(p.get("id")) ? p.get("val") : "0");
			}
			return MarketServer.result(true, "设置成功");
		});
		s.on("del_bankcard", p -> {
			JsonObject card = st.find("bankCards", "id", p.get("bankId"));
			return MarketServer.result(card != null && st.remove("bankCards", card), card == null ? "银行卡不存在" : "删除成功");
		});
		// lowers the balance and records the withdrawal (eventType 15, status 0: not yet handled),
		// all by the amount in whole cents
		s.on("bankcard_tixian", p -> {
			JsonObject user = st.find("users", "id", p.get("userId"));
			long cents;
			try {
				cents = new BigDecimal(p.get("userwithdraw").trim()).setScale(2, RoundingMode.HALF_UP).unscaledValue().longValueExact();
			} catch (RuntimeException e) {
				return MarketServer.result(false, "请输入提现金额");
			}
			if (user == null || p.get("cardNo") == null) {
				return MarketServer.result(false, "请选择银行卡");
			}
			long balance = Math.round(user.get("balance").getAsDouble() * 100);
			if (cents <= 0 || cents > balance) {
				return MarketServer.result(false, "余额不足");
			}
			double amount = cents / 100.0;
			user.addProperty("balance", (balance - cents) / 100.0);
			JsonObject card = new JsonObject();
			for (String key : new String[] { "bankName", "name", "cardNo", "province", "city" }) {
				card.addProperty(key, p.get(key));
			}
			JsonObject event = new JsonObject();
			event.add("accountId", user.get("id"));
			event.addProperty("eventType", 15);
			event.addProperty("eventmoney", money(amount));
			event.addProperty("eventMoney", amount);
			event.addProperty("status", 0);
			event.addProperty("createTime", String.valueOf(System.currentTimeMillis()));
			event.add("bankCard", card);
			st.insert("fundEvents", event);
			return MarketServer.result(true, "提现申请已提交");
		});

		// score is the total gained; the points used are the sum of the user's type 2 events
		s.on("jifen_all", p -> {
			JsonObject user = st.find("users", "id", p.get("userId"));
			long used = 0;
			for (JsonObject e : st.where("scoreEvents", "userId", p.get("userId"))) {
				used += e.get("type").getAsInt() == 2 ? e.get("num").getAsLong() : 0;
			}
			JsonObject r = new JsonObject();
			r.addProperty("score", user == null ? 0 : user.get("score").getAsLong());
			r.addProperty("userusedScore", used);
			return r.toString();
		});
		s.on("jifen_liebiao", p -> {
			JsonObject a = p.arg0();
			return page(st.where("scoreEvents", "userId", a.get("userId").getAsString()), a);
		});
	}

	private static String fundEvents(State st, JsonObject a, boolean withdrawals) {
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject e : st.where("fundEvents", "accountId", a.get("userId").getAsString())) {
			if (!withdrawals || e.get("eventType").getAsInt() == 15) {
				rows.add(e);
			}
		}
		return page(rows, a);
	}

	/** Newest first, from the offset pageno, pagesize rows. */
	private static String page(List<JsonObject> rows, JsonObject a) {
		Collections.reverse(rows);
		return MarketServer.json(MarketServer.page(rows, a.get("pageno").getAsInt(), a.get("pagesize").getAsInt()));
	}

	private static String money(double d) {
		return String.format(Locale.ROOT, "%.2f", d);
	}
}
