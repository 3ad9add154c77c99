package standin;

import java.io.IOException;

/**
 * The stand-in for the app's servers, which can't be had here: an XMPP server on plain TCP
 * (SASL PLAIN, no TLS) over one in-memory store, with the bot at AddGlobal.TOSERVER that takes
 * the app's sysmessages. Tests start it in-process on free ports of 127.0.0.1.
 * Alone: mvn -q test-compile exec:java -Dexec.mainClass=standin.StandInServer
 *        -Dexec.classpathScope=test -Dexec.args="XMPP_PORT"
 */
public class StandInServer {

	public final Store store = new Store();

	private XmppServer xmpp;

	public StandInServer start(int xmppPort) throws IOException {
		xmpp = new XmppServer(store, xmppPort);
		return this;
	}

	public int xmppPort() {
		return xmpp.port();
	}

	public void stop() {
		xmpp.stop();
	}

	public static void main(String[] args) throws Exception {
		StandInServer server = new StandInServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 5222);
		System.out.println("XMPP on 127.0.0.1:" + server.xmppPort());
		Thread.currentThread().join();
	}

}
