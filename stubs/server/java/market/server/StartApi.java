/* Stand-in backend: the ads of the welcome screen and the home banners. */
package market.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class StartApi {

	static void register(MarketServer s) {
		State st = s.state();
		// adType "3": the welcome ad; each ad names the shop (resourceType 0) or goods it opens by id
		s.on("getLunBo", p -> {
			JsonArray out = new JsonArray();
			for (JsonObject ad : st.where("ads", "adType", p.get("adType"))) {
				out.add(ad);
			}
			return out.toString();
		});
	}
}
