/* Stand-in backend: wallet, withdrawals, bank cards, points. */
package market.server;

public class WalletApi {

	static void register(MarketServer s) {
	}
}
