/*
 * Decodes Base64 to XML, accepts it only when the root element is sysmessage, and stores every
 * leaf element beneath it in a map from element name to text, which the getters read under fixed
 * names. Nesting is dropped: a leaf is found at any depth, and when two leaves share a name the
 * one read last wins. Any decoding or parsing failure gives null instead of an exception.
 */
package com.draderel.bgv.mind;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import android.util.Base64;

/**
 * A sysmessage from the server, read from its Base64 XML (the format CreateEventXML writes). An
 * empty element reads as "", a missing one as null.
 */
public class ExtMessage {

	/**
	 * Keyed by the element's name alone, not its path; filled once, through read, before parse
	 * returns the message.
	 */
	private final Map<String, String> elements = new HashMap<String, String>();

	/**
	 * Reads the message, or returns null when the text is no sysmessage.
	 */
	public static ExtMessage parse(String base64) {
		// Bad Base64, malformed XML or a parser that can't be built all end in the catch and give
		// null, the same result as a wrong root.
		try {
			byte[] xml = Base64.decode(base64, Base64.DEFAULT);
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new ByteArrayInputStream(xml)).getDocumentElement();
			// A root with any other name gives null, even when the XML itself is well formed.
			if (!"sysmessage".equals(root.getNodeName()))
				return null;
			ExtMessage message = new ExtMessage();
			message.read(root);
			return message;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Walks depth first in document order; an element with no element children is a leaf and is
	 * stored, while an element holding others is only walked. Example:
	 * <sysmessage><data><title>A</title></data></sysmessage> stores only title=A, and data gives
	 * null. A root with no child elements is itself stored under "sysmessage".
	 */
	private void read(Element element) {
		NodeList children = element.getChildNodes();
		boolean leaf = true;
		for (int i = 0; i < children.getLength(); i++)
			if (children.item(i).getNodeType() == Node.ELEMENT_NODE) {
				leaf = false;
				read((Element) children.item(i));
			}
		// Since a leaf has no element children, getTextContent gives only its own text, which can
		// include whitespace exactly as written in the XML.
		if (leaf)
			elements.put(element.getNodeName(), element.getTextContent());
	}

	/**
	 * Each getter returns the text stored under its exact, case-sensitive element name, or null
	 * when the message has no leaf of that name.
	 */
	public String getSender() {
		return elements.get("sender");
	}

	public String getData() {
		return elements.get("data");
	}

	public String getMsgtype() {
		return elements.get("msgtype");
	}

	public String getMsgsubtype() {
		return elements.get("msgsubtype");
	}

	public String getMsgoperation() {
		return elements.get("msgoperation");
	}

	public String getMsgdata() {
		return elements.get("msgdata");
	}

	public String getMsgvalue() {
		return elements.get("msgvalue");
	}

	public String getStartTimeText() {
		return elements.get("startTimeText");
	}

	public String getEndTimeText() {
		return elements.get("endTimeText");
	}

	public String getTitle() {
		return elements.get("title");
	}

	public String getDescription() {
		return elements.get("description");
	}

	public String getStartDay() {
		return elements.get("startDay");
	}

	public String getTYPE() {
		return elements.get("TYPE");
	}

	public String getTYPES() {
		return elements.get("TYPES");
	}

	public String getEVENT_MEET_PLACE() {
		return elements.get("EVENT_MEET_PLACE");
	}

	public String getEVENT_SHOP_DATA1() {
		return elements.get("EVENT_SHOP_DATA1");
	}

	public String getEVENT_SHOP_DATA2() {
		return elements.get("EVENT_SHOP_DATA2");
	}

	public String getEVENT_SHOP_DATA3() {
		return elements.get("EVENT_SHOP_DATA3");
	}

	public String getEVENT_SHOP_DATA4() {
		return elements.get("EVENT_SHOP_DATA4");
	}

	public String getEVENT_SHOP_DATA5() {
		return elements.get("EVENT_SHOP_DATA5");
	}

	public String getEVENT_SHOP_DATA6() {
		return elements.get("EVENT_SHOP_DATA6");
	}

	public String getEVENT_SHOP_DATA7() {
		return elements.get("EVENT_SHOP_DATA7");
	}

	public String getEVENT_SHOP_DATA8() {
		return elements.get("EVENT_SHOP_DATA8");
	}

	public String getEVENT_SHOP_DATA9() {
		return elements.get("EVENT_SHOP_DATA9");
	}

	public String getEVENT_SHOP_DATA10() {
		return elements.get("EVENT_SHOP_DATA10");
	}

	public String getEVENT_SHOP_DATA11() {
		return elements.get("EVENT_SHOP_DATA11");
	}

	public String getEVENT_SHOP_DATA12() {
		return elements.get("EVENT_SHOP_DATA12");
	}

	public String getEVENT_SHOP_DATA13() {
		return elements.get("EVENT_SHOP_DATA13");
	}

	public String getEVENT_SHOP_DATA14() {
		return elements.get("EVENT_SHOP_DATA14");
	}

	public String getEVENT_SHOP_DATA15() {
		return elements.get("EVENT_SHOP_DATA15");
	}

	public String getREMEMBER_TENMIN() {
		return elements.get("REMEMBER_TENMIN");
	}

	public String getREMEMBER_BEFORE() {
		return elements.get("REMEMBER_BEFORE");
	}

	public String getREMEMBER_INTIME() {
		return elements.get("REMEMBER_INTIME");
	}

	public String getROSTER_USER_ID() {
		return elements.get("ROSTER_USER_ID");
	}

	public String getROSTER_USER_VIEWED() {
		return elements.get("ROSTER_USER_VIEWED");
	}

	public String getPRYORITY() {
		return elements.get("PRYORITY");
	}

	public String getEVENT_USER_ID() {
		return elements.get("EVENT_USER_ID");
	}

	public String getEVENT_IS_DONE() {
		return elements.get("EVENT_IS_DONE");
	}

	public String getEVENT_IS_DONETIME() {
		return elements.get("EVENT_IS_DONETIME");
	}

	public String getUGMT() {
		return elements.get("UGMT");
	}

	/**
	 * Names are matched exactly, so a leaf named uuid would not be returned here.
	 */
	public String getUUID() {
		return elements.get("UUID");
	}

	public String getEVENT_SHOP_DATASTATE() {
		return elements.get("EVENT_SHOP_DATASTATE");
	}

	public String getROSTER_USER_NAME() {
		return elements.get("ROSTER_USER_NAME");
	}

	public String getROSTER_USER_RECIVED() {
		return elements.get("ROSTER_USER_RECIVED");
	}
}
