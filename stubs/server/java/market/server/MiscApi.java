/* Stand-in backend: the endpoints only the app's helper classes call. */
package market.server;

public class MiscApi {

	static void register(MarketServer s) {
	}
}
