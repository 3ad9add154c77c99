/*
 * Builds XEP-0136 list requests and parses their answers. getChildElementXML writes a list element
 * with optional with and start attributes and an optional result-set part. A provider is
 * registered with ProviderManager when this class is first initialized. It parses each chat
 * element of the answer into a Chat with its with and start values. Answers that arrive before the
 * class is loaded are therefore not parsed by it.
 */
package com.dorrotro.xmpp.archive;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smack.util.StringUtils;
import org.xmlpull.v1.XmlPullParser;

import com.dorrotro.xmpp.rsm.Set;

/**
 * Message archive (XEP-0136) list: the request for the collections after start, with one user or
 * with all, and the server's answer, which holds one chat (with, start) per collection.
 */
public class List extends IQ {

	public static final String ELEMENT_NAME = "list";
	public static final String NAMESPACE = "urn:xmpp:archive";

	static {
		// Registration happens once, in the static initializer, keyed on element name plus
		// namespace.
		ProviderManager.getInstance().addIQProvider(ELEMENT_NAME, NAMESPACE, new IQProvider() {
			public IQ parseIQ(XmlPullParser parser) throws Exception {
				List list = new List();
				// Reads events up to the closing list tag. Only chat start tags are kept, and any
				// other element, such as a result set, is skipped.
				while (!(parser.next() == XmlPullParser.END_TAG && ELEMENT_NAME.equals(parser.getName())))
					if (parser.getEventType() == XmlPullParser.START_TAG && "chat".equals(parser.getName()))
						list.chats.add(new Chat(parser.getAttributeValue("", "with"),
								parseDate(parser.getAttributeValue("", "start"))));
				return list;
			}
		});
	}

	/** One collection of the answer. */
	public static class Chat {
		/**
		 * Either value may be null when the attribute is absent.
		 */
		private final String with;
		private final Date start;

		Chat(String with, Date start) {
			this.with = with;
			this.start = start;
		}

		public String getWith() {
			return with;
		}

		public Date getStart() {
			return start;
		}
	}

	private final java.util.List<Chat> chats = new ArrayList<Chat>();
	private Date start;
	private String with;
	private Set rsm;

	public void setStart(Date start) {
		this.start = start;
	}

	public void setWith(String with) {
		this.with = with;
	}

	public void setRsm(Set rsm) {
		this.rsm = rsm;
	}

	public java.util.List<Chat> getChats() {
		return chats;
	}

	@Override
	public String getChildElementXML() {
		StringBuilder xml = new StringBuilder("<" + ELEMENT_NAME + " xmlns=\"" + NAMESPACE + "\"");
		// A missing with asks for collections with every user, and a missing start sets no lower
		// bound.
		if (with != null)
			xml.append(" with=\"").append(StringUtils.escapeForXML(with)).append("\"");
		if (start != null)
			xml.append(" start=\"").append(format().format(start)).append("\"");
		xml.append(">");
		// The result-set element, if any, goes inside list to page the answer.
		if (rsm != null)
			xml.append(rsm.toXML());
		return xml.append("</" + ELEMENT_NAME + ">").toString();
	}

	/**
	 * A new formatter is made per call because SimpleDateFormat is not thread-safe. Timestamps are
	 * written in UTC with milliseconds and a literal Z.
	 */
	private static SimpleDateFormat format() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format;
	}

	/**
	 * A missing start gives null. The millisecond form is tried first, then the seconds-only form.
	 * If both fail, the ParseException leaves parseIQ and that answer is not parsed.
	 */
	private static Date parseDate(String date) throws ParseException {
		if (date == null)
			return null;
		try {
			return format().parse(date);
		} catch (ParseException e) {
			SimpleDateFormat plain = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
			plain.setTimeZone(TimeZone.getTimeZone("UTC"));
			return plain.parse(date);
		}
	}

}
