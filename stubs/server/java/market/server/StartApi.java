/* Stand-in backend: the ads of the welcome screen and the home banners. */
package market.server;

public class StartApi {

	static void register(MarketServer s) {
		State st = s.state();
		// adType "3": the welcome ad; each ad names the shop (resourceType 0) or goods it opens by id
		s.on("getLunBo", p -> MarketServer.json(st.where("ads", "adType", p.get("adType"))));
	}
}
