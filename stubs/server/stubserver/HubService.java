/* Stand-in for the hub server (part of StubServer). */
package stubserver;

import com.sun.net.httpserver.HttpServer;

public class HubService {
	public void register(HttpServer http) {
	}
}
