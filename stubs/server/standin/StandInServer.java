package standin;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import com.sun.net.httpserver.HttpServer;

/**
 * The stand-in for the app's servers, which can't be had here: an HTTP server (sign-up) and an
 * XMPP server on plain TCP (SASL PLAIN, no TLS) over one in-memory store, with the bot at
 * AddGlobal.TOSERVER that takes the app's sysmessages. Tests start it in-process on free ports
 * of 127.0.0.1.
 * Alone: mvn -q test-compile exec:java -Dexec.mainClass=standin.StandInServer
 *        -Dexec.classpathScope=test -Dexec.args="HTTP_PORT XMPP_PORT"
 */
public class StandInServer {

	public final Store store = new Store();

	private HttpServer http;
	private XmppServer xmpp;

	public StandInServer start(int httpPort, int xmppPort) throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), httpPort), 50);
		http.createContext("/page/sregan/", new SignUp(store));
		http.createContext("/page/getdata", new GetData(store));
		Files files = new Files(store);
		http.createContext("/page/mfileupload", files);
		http.createContext("/page/mfiledownload", files);
		http.start();
		xmpp = new XmppServer(store, xmppPort);
		return this;
	}

	/** The base URL for the app's server setting. */
	public String httpUrl() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	public int xmppPort() {
		return xmpp.port();
	}

	public void stop() {
		http.stop(0);
		xmpp.stop();
	}

	public static void main(String[] args) throws Exception {
		StandInServer server = new StandInServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
				args.length > 1 ? Integer.parseInt(args[1]) : 5222);
		System.out.println("HTTP on " + server.httpUrl() + ", XMPP on 127.0.0.1:" + server.xmppPort());
		Thread.currentThread().join();
	}

}
