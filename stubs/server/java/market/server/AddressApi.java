/* Stand-in backend: delivery addresses. */
package market.server;

public class AddressApi {

	static void register(MarketServer s) {
	}
}
