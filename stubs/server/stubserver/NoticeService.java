/* Stand-in for the notice server and the download check (part of StubServer). */
package stubserver;

import com.sun.net.httpserver.HttpServer;

public class NoticeService {
	public void register(HttpServer http) {
	}
}
