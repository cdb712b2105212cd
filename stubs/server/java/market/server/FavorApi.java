/* Stand-in backend: favourites and the merchant application. */
package market.server;

public class FavorApi {

	static void register(MarketServer s) {
	}
}
