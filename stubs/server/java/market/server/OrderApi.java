/* Stand-in backend: goods lists and detail, cart, orders. */
package market.server;

public class OrderApi {

	static void register(MarketServer s) {
	}
}
