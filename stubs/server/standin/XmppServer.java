package standin;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

/**
 * The XMPP side of the stand-in server: plain TCP, SASL PLAIN, resource binding, and the bot at
 * BOT that keeps each sysmessage it is sent and forwards it to the user it names.
 */
class XmppServer {

	static final String BOT = "sender#mail.example@mail.example";

	private final Store store;
	private final ServerSocket serverSocket;
	private final List<Socket> sockets = new ArrayList<Socket>();
	/** The sessions that announced themselves available, by bare JID. */
	private final Map<String, List<Session>> online = new HashMap<String, List<Session>>();

	XmppServer(Store store, int port) throws IOException {
		this.store = store;
		serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		Thread acceptor = new Thread(new Runnable() {
			public void run() {
				accept();
			}
		}, "standin-xmpp");
		acceptor.setDaemon(true);
		acceptor.start();
	}

	int port() {
		return serverSocket.getLocalPort();
	}

	void stop() {
		try {
			serverSocket.close();
			synchronized (sockets) {
				for (Socket socket : sockets)
					socket.close();
			}
		} catch (IOException e) {
			// closing anyway
		}
	}

	private void accept() {
		while (!serverSocket.isClosed()) {
			try {
				final Socket socket = serverSocket.accept();
				synchronized (sockets) {
					sockets.add(socket);
				}
				Thread session = new Thread(new Runnable() {
					public void run() {
						new Session(socket).run();
					}
				}, "standin-xmpp-session");
				session.setDaemon(true);
				session.start();
			} catch (IOException e) {
				return;
			}
		}
	}

	/** An element read off the stream. */
	static class Node {
		final String name;
		final Map<String, String> attributes = new HashMap<String, String>();
		final List<Node> children = new ArrayList<Node>();
		final StringBuilder text = new StringBuilder();

		Node(String name) {
			this.name = name;
		}

		Node child(String childName) {
			for (Node child : children)
				if (child.name.equals(childName))
					return child;
			return null;
		}
	}

	static Node read(XMLStreamReader reader) throws XMLStreamException {
		Node node = new Node(reader.getLocalName());
		for (int i = 0; i < reader.getAttributeCount(); i++)
			node.attributes.put(reader.getAttributeLocalName(i), reader.getAttributeValue(i));
		while (true) {
			int event = reader.next();
			if (event == XMLStreamConstants.START_ELEMENT)
				node.children.add(read(reader));
			else if (event == XMLStreamConstants.CHARACTERS || event == XMLStreamConstants.CDATA)
				node.text.append(reader.getText());
			else if (event == XMLStreamConstants.END_ELEMENT)
				return node;
		}
	}

	static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private class Session {
		private final Socket socket;
		private Writer writer;
		private String user;
		private String jid;

		Session(Socket socket) {
			this.socket = socket;
		}

		void run() {
			try {
				writer = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
				InputStream in = socket.getInputStream();
				XMLStreamReader reader = XMLInputFactory.newInstance().createXMLStreamReader(in, "UTF-8");
				while (reader.hasNext()) {
					if (reader.next() != XMLStreamConstants.START_ELEMENT)
						continue;
					if (reader.getLocalName().equals("stream"))
						openStream(reader.getAttributeValue(null, "to"));
					else
						handle(read(reader));
				}
			} catch (Exception e) {
				// the client went away
			} finally {
				synchronized (online) {
					if (jid != null && online.containsKey(bare(jid)))
						online.get(bare(jid)).remove(this);
				}
				try {
					socket.close();
				} catch (IOException e) {
					// closed anyway
				}
			}
		}

		private synchronized void send(String xml) throws IOException {
			writer.write(xml);
			writer.flush();
		}

		private void openStream(String domain) throws IOException {
			String header = "<?xml version='1.0'?><stream:stream xmlns='jabber:client' "
					+ "xmlns:stream='http://etherx.jabber.org/streams' id='standin' from='" + domain
					+ "' version='1.0'>";
			if (user == null)
				send(header + "<stream:features><mechanisms xmlns='urn:ietf:params:xml:ns:xmpp-sasl'>"
						+ "<mechanism>PLAIN</mechanism></mechanisms></stream:features>");
			else
				send(header + "<stream:features><bind xmlns='urn:ietf:params:xml:ns:xmpp-bind'/>"
						+ "<session xmlns='urn:ietf:params:xml:ns:xmpp-session'/></stream:features>");
			if (domain != null && user != null)
				jid = user + "@" + domain;
		}

		private void handle(Node stanza) throws IOException {
			if (stanza.name.equals("auth"))
				authenticate(stanza);
			else if (stanza.name.equals("iq"))
				iq(stanza);
			else if (stanza.name.equals("message"))
				message(stanza);
			else if (stanza.name.equals("presence") && user != null && stanza.attributes.get("type") == null)
				available();
		}

		/** Takes the session's messages from now on, and those kept for it. */
		private void available() throws IOException {
			List<String> kept;
			synchronized (online) {
				if (!online.containsKey(bare(jid)))
					online.put(bare(jid), new ArrayList<Session>());
				if (online.get(bare(jid)).contains(this))
					return;
				online.get(bare(jid)).add(this);
				kept = store.takeOffline(bare(jid));
			}
			for (String stanza : kept)
				send(stanza);
		}

		private void authenticate(Node auth) throws IOException {
			String[] parts = new String(Base64.getMimeDecoder().decode(auth.text.toString().trim()),
					StandardCharsets.UTF_8).split("\u0000", -1);
			if (parts.length == 3 && store.checkPassword(parts[1], parts[2])) {
				user = parts[1];
				send("<success xmlns='urn:ietf:params:xml:ns:xmpp-sasl'/>");
			} else
				send("<failure xmlns='urn:ietf:params:xml:ns:xmpp-sasl'><not-authorized/></failure>");
		}

		private void iq(Node iq) throws IOException {
			String id = escape(String.valueOf(iq.attributes.get("id")));
			Node bind = iq.child("bind");
			if (user != null && bind != null) {
				Node resource = bind.child("resource");
				jid = jid + "/" + (resource == null ? "standin" : resource.text.toString());
				send("<iq type='result' id='" + id + "'><bind xmlns='urn:ietf:params:xml:ns:xmpp-bind'><jid>"
						+ escape(jid) + "</jid></bind></iq>");
			} else if (user != null && iq.child("session") != null)
				send("<iq type='result' id='" + id + "'/>");
			else if (user != null && iq.child("query") != null && "get".equals(iq.attributes.get("type")))
				send("<iq type='result' id='" + id + "'><query xmlns='jabber:iq:roster'>" + rosterItems() + "</query></iq>");
			else if (user != null && iq.child("list") != null)
				send("<iq type='result' id='" + id + "'><list xmlns='urn:xmpp:archive'>"
						+ archiveChats(iq.child("list").attributes.get("start")) + "</list></iq>");
			else if ("get".equals(iq.attributes.get("type")) || "set".equals(iq.attributes.get("type")))
				send("<iq type='error' id='" + id + "'><error type='cancel'>"
						+ "<feature-not-implemented xmlns='urn:ietf:params:xml:ns:xmpp-stanzas'/></error></iq>");
		}

		/** The answer to a message archive list request: one chat per conversation after start. */
		private String archiveChats(String start) {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
			format.setTimeZone(TimeZone.getTimeZone("UTC"));
			StringBuilder chats = new StringBuilder();
			try {
				for (Map.Entry<String, Date> chat : store.collections(bare(jid), start == null ? null : format.parse(start)).entrySet())
					chats.append("<chat with='").append(escape(chat.getKey())).append("' start='")
							.append(format.format(chat.getValue())).append("'/>");
			} catch (ParseException e) {
				// no collections for a start that isn't a date
			}
			return chats.toString();
		}

		private String rosterItems() {
			StringBuilder items = new StringBuilder();
			for (Map.Entry<String, String[]> contact : store.roster(user).entrySet()) {
				items.append("<item jid='").append(escape(contact.getKey())).append("' name='")
						.append(escape(contact.getValue()[0])).append("' subscription='both'>");
				if (!contact.getValue()[1].isEmpty())
					items.append("<group>").append(escape(contact.getValue()[1])).append("</group>");
				items.append("</item>");
			}
			return items.toString();
		}

		private void message(Node message) {
			Node body = message.child("body");
			if (user == null || body == null)
				return;
			String to = bare(String.valueOf(message.attributes.get("to")));
			if (BOT.equals(to))
				bot(body.text.toString());
			else
				deliver(jid, to, String.valueOf(message.attributes.get("id")), body.text.toString());
		}

		/**
		 * The bot: decodes the Base64 sysmessage, keeps it, flattened, and forwards it; market ones
		 * also change the market.
		 */
		private void bot(String text) {
			try {
				byte[] xml = Base64.getMimeDecoder().decode(text.trim());
				XMLStreamReader reader = XMLInputFactory.newInstance()
						.createXMLStreamReader(new ByteArrayInputStream(xml));
				reader.nextTag();
				Map<String, String> sysmessage = new LinkedHashMap<String, String>();
				flatten(read(reader), sysmessage);
				store.market.apply(sysmessage);
				store.addSysmessage(sysmessage);
				forward(jid, text, sysmessage);
			} catch (Exception e) {
				System.err.println("standin bot: not a sysmessage: " + e);
			}
		}
	}

	/**
	 * Forwards the sysmessage from the bot to the user it names in recipient (the assignee of an
	 * event, the creator of a done one, the user a notice is for), on the sender's domain; a
	 * message to its own sender goes nowhere, since the sender's app already did it. The app
	 * sends an event's users without their domain; they go on as full ids, as the sync feed
	 * gives them.
	 */
	void forward(String from, String text, Map<String, String> sysmessage) {
		String recipient = sysmessage.get("recipient");
		if (recipient == null || recipient.isEmpty() || recipient.equals(sysmessage.get("sender")))
			return;
		String domain = bare(from).substring(bare(from).indexOf('@'));
		String xml = new String(Base64.getMimeDecoder().decode(text.trim()), StandardCharsets.UTF_8)
				.replaceAll("<(ROSTER_USER_ID|EVENT_USER_ID)>([^<@]+)</", "<$1>$2" + domain + "</");
		deliver(BOT, recipient + domain, java.util.UUID.randomUUID().toString(),
				Base64.getEncoder().encodeToString(xml.getBytes(StandardCharsets.UTF_8)));
	}

	static String bare(String jid) {
		return jid.split("/")[0];
	}

	/** Hands a chat message to the user's sessions, or keeps it until the user comes online. */
	void deliver(String from, String to, String id, String body) {
		store.archive(bare(from), to);
		String stanza = "<message type='chat' from='" + escape(from) + "' to='" + escape(to) + "' id='" + escape(id)
				+ "'><body>" + escape(body) + "</body></message>";
		List<Session> sessions;
		synchronized (online) {
			sessions = online.containsKey(to) ? new ArrayList<Session>(online.get(to)) : new ArrayList<Session>();
			if (sessions.isEmpty())
				store.keepOffline(to, stanza);
		}
		for (Session session : sessions)
			try {
				session.send(stanza);
			} catch (IOException e) {
				// that session is gone
			}
	}

	private static void flatten(Node node, Map<String, String> into) {
		if (node.children.isEmpty())
			into.put(node.name, node.text.toString());
		for (Node child : node.children)
			flatten(child, into);
	}

}
