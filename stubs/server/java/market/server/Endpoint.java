/* Stand-in backend (our own small server, see MarketServer): one endpoint's reply, computed
   from the request's parameters and the server's state. */
package market.server;

public interface Endpoint {
	String handle(Params p) throws Exception;
}
