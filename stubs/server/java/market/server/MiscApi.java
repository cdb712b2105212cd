/* Stand-in backend: the endpoints only the app's helper classes call. */
package market.server;

import com.google.gson.JsonObject;

public class MiscApi {

	static void register(MarketServer s) {
		State st = s.state();
		// WebThreadLoginHttps / WebThreadGetShangJia (no consumer): the shop named by shopId, {} if none
		s.on("Login_https", p -> {
			JsonObject shop = st.find("shops", "id", p.get("shopId"));
			return shop == null ? "{}" : shop.toString();
		});
	}
}
