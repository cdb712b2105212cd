/* Stand-in backend: sign up, log in, password, personal info, the mine header, update check. */
package market.server;

public class AccountApi {

	static void register(MarketServer s) {
	}
}
