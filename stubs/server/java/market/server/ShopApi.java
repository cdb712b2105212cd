/* Stand-in backend: home, shop classes, shops, search and shop detail. */
package market.server;

public class ShopApi {

	static void register(MarketServer s) {
	}
}
