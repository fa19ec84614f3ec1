/*
 * Stand-in for the game's servers: the hub server (XML over HTTP), the notice server
 * (/common/promotion/*.c2s JSON posts) and the download check. One small JDK-only HTTP server
 * on a loopback port that keeps what it is sent in memory and answers from it.
 * Run alone: java -cp target/test-classes stubserver.StubServer [port]
 */
package stubserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;

public class StubServer {
	public final HttpServer http;
	public final NoticeService notice = new NoticeService();
	public final HubService hub = new HubService();
	public final TwitterService twitter = new TwitterService();

	private StubServer(HttpServer http) {
		this.http = http;
	}

	/** Starts the server on 127.0.0.1 (port 0 picks a free one). */
	public static StubServer start(int port) throws IOException {
		HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		StubServer server = new StubServer(http);
		server.notice.register(http);
		server.hub.register(http);
		server.twitter.register(http);
		http.start();
		return server;
	}

	/** Scheme, host and port: the value of the hub.server, notice.server and download.server properties. */
	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	/** Points the program's server settings at this server. */
	public void pointSettingsHere() {
		System.setProperty("hub.server", url());
		System.setProperty("notice.server", url());
		System.setProperty("download.server", url());
	}

	public void stop() {
		http.stop(0);
	}

	public static void main(String[] args) throws IOException {
		StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println(server.url());
	}
}
