/*
 * Turns a long list of string fields into one XML message string. getXML takes every field as a
 * separate String parameter and builds an in-memory DOM tree. It then hands the tree to an
 * identity Transformer, which writes it into a StringWriter. The tree has a fixed shape: a
 * sysmessage root holds four header elements and a msg element, and msg holds five message fields,
 * an addressbook group and an event group. In getXML the contact and event fields are optional and
 * are emitted only for non-null arguments, while main builds the same layout with every field set
 * to an empty string and prints it.
 */
package com.draderel.bgv;

import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Has no fields, so one instance can serve any number of getXML calls. Each call creates its own
 * factories, Document and Transformer and shares nothing with other calls.
 */
public class CreateEventXML {
    /**
     * Takes 56 String arguments: four header fields, five msg fields, five contact fields and 42
     * event fields. Because all of them are Strings and positional, the compiler cannot catch two
     * swapped values; a mix-up only shows as text in the wrong element. Returns the serialized
     * document, or the empty string when building or transforming fails. A successful result
     * always contains at least the sysmessage root, so an empty return means one of the two caught
     * exceptions occurred.
     */
    public String getXML(String sendertext, String recipienttext, String datatext, String sysidtext, String msgtypetext, 
    		String msgsubtypetext, String msgoperationtext,String msgdatatext,String msgvaluetext,
    		String firstNametext,String middletext,String lastnametext,String emailtext,String phonetext,
    		String startTimeTexttext,String endTimeTexttext,String titletext,String descriptiontext,String allDaytext,
    		String organizertext,String guestsCanModifytext,String colortext,String startDaytext,String endDaytext,
    		String TYPEtext,String TYPEStext,String EVENT_MEET_PLACEtext, String EVENT_SHOP_DATA1text, String EVENT_SHOP_DATA2text,
    		String EVENT_SHOP_DATA3text,String EVENT_SHOP_DATA4text,String EVENT_SHOP_DATA5text,String EVENT_SHOP_DATA6text,String EVENT_SHOP_DATA7text,
    		String EVENT_SHOP_DATA8text,String EVENT_SHOP_DATA9text,String EVENT_SHOP_DATA10text,String EVENT_SHOP_DATA11text,String EVENT_SHOP_DATA12text,
    		String EVENT_SHOP_DATA13text,String EVENT_SHOP_DATA14text,String EVENT_SHOP_DATA15text,String REMEMBER_TENMINtext,String REMEMBER_BEFOREtext,
    		String REMEMBER_INTIMEtext,String ROSTER_USER_IDtext,String ROSTER_USER_VIEWEDtext,String PRYORITYtext,String EVENT_USER_IDtext,String EVENT_IS_DONEtext,
    		String EVENT_IS_DONETIMEtext,String UGMTtext,String UUIDtext,String EVENT_SHOP_DATASTATEtext,String ROSTER_USER_NAMEtext,String ROSTER_USER_RECIVEDtext
    		) {
	
	// Stays empty unless the transform at the end completes. Both catch blocks fall through to the
	// return with this value still in place.
	String xmlString = "";
	try {
	    // A fresh factory with default settings is made on every call. No validation or namespace
	    // handling is configured, and the builder is only used to create an empty document, never
	    // to parse input.
	    DocumentBuilderFactory documentFactory = DocumentBuilderFactory.newInstance();
	    
	    // newDocumentBuilder throws ParserConfigurationException if the factory cannot supply a
	    // builder with the requested configuration; that case is caught at the bottom and yields
	    // an empty result.
	    DocumentBuilder documentBuilder = documentFactory.newDocumentBuilder();
	    
	    // Starts as a document with no children. A DOM Document accepts only one element child, so
	    // sysmessage appended next is the single root and everything else nests beneath it.
	    Document document = documentBuilder.newDocument();
	    
	    // root element
	    Element sysmessage = document.createElement("sysmessage");
	    // The root is attached before its children are built. Appending to an element that is
	    // already in the tree gives the same result as building it detached first, so this order
	    // is not significant.
	    document.appendChild(sysmessage);
	    
	    // sender element
	    Element sender = document.createElement("sender");
	    // The header values and the five msg values below are appended without a null check, so
	    // these nine elements are always present in the output. Their text goes in as a text node,
	    // so characters such as < and & are escaped when serialized rather than read as markup; a
	    // title of "a<b" comes out as a&lt;b.
	    sender.appendChild(document.createTextNode(sendertext));
	    sysmessage.appendChild(sender);
	    
	    // DOM keeps children in append order and the serializer writes them that way, so
	    // recipient, data and sysid follow sender exactly as these blocks are arranged; reordering
	    // the blocks reorders the output.
	    Element recipient = document.createElement("recipient");
	    recipient.appendChild(document.createTextNode(recipienttext));
	    sysmessage.appendChild(recipient);
	    
	    Element data = document.createElement("data");
	    data.appendChild(document.createTextNode(datatext));
	    sysmessage.appendChild(data);
	    
	    Element sysid = document.createElement("sysid");
	    sysid.appendChild(document.createTextNode(sysidtext));
	    sysmessage.appendChild(sysid);
	    
	    // msg sits after the four header elements inside sysmessage and becomes the parent of
	    // everything that follows, including both the addressbook and event groups.
	    Element msg = document.createElement("msg");
	    sysmessage.appendChild(msg);
	    
	    // The five msg fields below are written in the order msgtype, msgsubtype, msgoperation,
	    // msgdata, msgvalue, ahead of the two groups.
	    Element msgtype = document.createElement("msgtype");
	    msgtype.appendChild(document.createTextNode(msgtypetext));
	    msg.appendChild(msgtype);
	    
	    Element msgsubtype = document.createElement("msgsubtype");
	    msgsubtype.appendChild(document.createTextNode(msgsubtypetext));
	    msg.appendChild(msgsubtype);
	    
	    Element msgoperation = document.createElement("msgoperation");
	    msgoperation.appendChild(document.createTextNode(msgoperationtext));
	    msg.appendChild(msgoperation);
	    
	    Element msgdata = document.createElement("msgdata");
	    msgdata.appendChild(document.createTextNode(msgdatatext));
	    msg.appendChild(msgdata);
	    
	    Element msgvalue = document.createElement("msgvalue");
	    msgvalue.appendChild(document.createTextNode(msgvaluetext));
	    msg.appendChild(msgvalue);
	    
	    // Appended unconditionally, so addressbook appears even when all five contact arguments
	    // are null; in that case it is written as an element with no children.
	    Element addressbook = document.createElement("addressbook");
	    msg.appendChild(addressbook);
	    
	    // Only null suppresses an element. An empty string passes this test and yields a FirstName
	    // element with an empty text node. Example: firstNametext = "abc" gives
	    // <FirstName>abc</FirstName> inside addressbook, while null gives no FirstName element at
	    // all.
	    if(firstNametext!=null){
		    // XML tag names are case-sensitive, and these five contact tags start with a capital
		    // letter while most event tags do not. A reader matching on names must use exactly
		    // these strings.
		    Element firstName = document.createElement("FirstName");
		    firstName.appendChild(document.createTextNode(firstNametext));
		    addressbook.appendChild(firstName);
	    }
	    
	    // Each contact field is checked on its own. With only middletext and phonetext non-null,
	    // addressbook holds Middle followed by Phone, and the skipped fields leave no trace.
	    if(middletext!=null){
		    Element middle = document.createElement("Middle");
		    middle.appendChild(document.createTextNode(middletext));
		    addressbook.appendChild(middle);
	    }
	    
	    if(lastnametext!=null){
		    Element lastname = document.createElement("LastName");
		    lastname.appendChild(document.createTextNode(lastnametext));
		    addressbook.appendChild(lastname);
	    }
	    
	    if(emailtext!=null){
		    Element email = document.createElement("Email");
		    email.appendChild(document.createTextNode(emailtext));
		    addressbook.appendChild(email);
	    }
	    
	    if(phonetext!=null){
		    Element phone = document.createElement("Phone");
		    phone.appendChild(document.createTextNode(phonetext));
		    addressbook.appendChild(phone);
	    }
	    
	    // Like addressbook, event is always appended, after addressbook. msg therefore always has
	    // seven children: the five message fields, addressbook and event, in that order.
	    Element event = document.createElement("event");
	    msg.appendChild(event);	   
	    
	    // Every event field follows the same pattern: it is skipped on null, and otherwise it
	    // becomes one element whose tag is the parameter name without its trailing "text". Present
	    // elements keep parameter order, so with only titletext and colortext non-null, event
	    // contains title and then color.
	    if(startTimeTexttext!=null){
		    Element startTimeText = document.createElement("startTimeText");
		    startTimeText.appendChild(document.createTextNode(startTimeTexttext));
		    event.appendChild(startTimeText);
	    }
	    
	    if(endTimeTexttext!=null){
		    Element endTimeText = document.createElement("endTimeText");
		    endTimeText.appendChild(document.createTextNode(endTimeTexttext));
		    event.appendChild(endTimeText);
	    }
	    
	    // The text goes in unchanged. Nothing here trims, validates or converts it, so whitespace
	    // or an empty string is kept as given.
	    if(titletext!=null){
		    Element title = document.createElement("title");
		    title.appendChild(document.createTextNode(titletext));
		    event.appendChild(title);
	    }
	    
	    if(descriptiontext!=null){
		    Element description = document.createElement("description");
		    description.appendChild(document.createTextNode(descriptiontext));
		    event.appendChild(description);
	    }
	    
	    if(allDaytext!=null){
		    Element allDay = document.createElement("allDay");
		    allDay.appendChild(document.createTextNode(allDaytext));
		    event.appendChild(allDay);
	    }
	    
	    if(organizertext!=null){
		    Element organizer = document.createElement("organizer");
		    organizer.appendChild(document.createTextNode(organizertext));
		    event.appendChild(organizer);
	    }
	    
	    if(guestsCanModifytext!=null){
		    Element guestsCanModify = document.createElement("guestsCanModify");
		    guestsCanModify.appendChild(document.createTextNode(guestsCanModifytext));
		    event.appendChild(guestsCanModify);
	    }
	    
	    if(colortext!=null){
		    Element color = document.createElement("color");
		    color.appendChild(document.createTextNode(colortext));
		    event.appendChild(color);
	    }
	    
	    if(startDaytext!=null){
		    Element startDay = document.createElement("startDay");
		    startDay.appendChild(document.createTextNode(startDaytext));
		    event.appendChild(startDay);
	    }
	    
	    if(endDaytext!=null){
		    Element endDay = document.createElement("endDay");
		    endDay.appendChild(document.createTextNode(endDaytext));
		    event.appendChild(endDay);
	    }
	    
	    // TYPE and TYPES are separate tags with separate arguments, and either, both or neither
	    // may appear.
	    if(TYPEtext!=null){
		    Element TYPE = document.createElement("TYPE");
		    TYPE.appendChild(document.createTextNode(TYPEtext));
		    event.appendChild(TYPE);
	    }
	    
	    if(TYPEStext!=null){
		    Element TYPES = document.createElement("TYPES");
		    TYPES.appendChild(document.createTextNode(TYPEStext));
		    event.appendChild(TYPES);
	    }
	    
	    if(EVENT_MEET_PLACEtext!=null){
		    Element EVENT_MEET_PLACE = document.createElement("EVENT_MEET_PLACE");
		    EVENT_MEET_PLACE.appendChild(document.createTextNode(EVENT_MEET_PLACEtext));
		    event.appendChild(EVENT_MEET_PLACE);
	    }
	    
	    // The fifteen numbered EVENT_SHOP_DATA elements are independent. A null third value does
	    // not stop the fourth from being written, so the numbers present in the output need not be
	    // contiguous.
	    if(EVENT_SHOP_DATA1text!=null){
		    Element EVENT_SHOP_DATA1 = document.createElement("EVENT_SHOP_DATA1");
		    EVENT_SHOP_DATA1.appendChild(document.createTextNode(EVENT_SHOP_DATA1text));
		    event.appendChild(EVENT_SHOP_DATA1);
	    }
	    
	    if(EVENT_SHOP_DATA2text!=null){
		    Element EVENT_SHOP_DATA2 = document.createElement("EVENT_SHOP_DATA2");
		    EVENT_SHOP_DATA2.appendChild(document.createTextNode(EVENT_SHOP_DATA2text));
		    event.appendChild(EVENT_SHOP_DATA2);
	    }
	    
	    if(EVENT_SHOP_DATA3text!=null){
		    Element EVENT_SHOP_DATA3 = document.createElement("EVENT_SHOP_DATA3");
		    EVENT_SHOP_DATA3.appendChild(document.createTextNode(EVENT_SHOP_DATA3text));
		    event.appendChild(EVENT_SHOP_DATA3);
	    }
	    
	    if(EVENT_SHOP_DATA4text!=null){
		    Element EVENT_SHOP_DATA4 = document.createElement("EVENT_SHOP_DATA4");
		    EVENT_SHOP_DATA4.appendChild(document.createTextNode(EVENT_SHOP_DATA4text));
		    event.appendChild(EVENT_SHOP_DATA4);
	    }
	    
	    if(EVENT_SHOP_DATA5text!=null){
		    Element EVENT_SHOP_DATA5 = document.createElement("EVENT_SHOP_DATA5");
		    EVENT_SHOP_DATA5.appendChild(document.createTextNode(EVENT_SHOP_DATA5text));
		    event.appendChild(EVENT_SHOP_DATA5);
	    }
	    
	    if(EVENT_SHOP_DATA6text!=null){
		    Element EVENT_SHOP_DATA6 = document.createElement("EVENT_SHOP_DATA6");
		    EVENT_SHOP_DATA6.appendChild(document.createTextNode(EVENT_SHOP_DATA6text));
		    event.appendChild(EVENT_SHOP_DATA6);
	    }
	    
	    if(EVENT_SHOP_DATA7text!=null){
		    Element EVENT_SHOP_DATA7 = document.createElement("EVENT_SHOP_DATA7");
		    EVENT_SHOP_DATA7.appendChild(document.createTextNode(EVENT_SHOP_DATA7text));
		    event.appendChild(EVENT_SHOP_DATA7);
	    }
	    
	    if(EVENT_SHOP_DATA8text!=null){
		    Element EVENT_SHOP_DATA8 = document.createElement("EVENT_SHOP_DATA8");
		    EVENT_SHOP_DATA8.appendChild(document.createTextNode(EVENT_SHOP_DATA8text));
		    event.appendChild(EVENT_SHOP_DATA8);
	    }
	    
	    if(EVENT_SHOP_DATA9text!=null){
		    Element EVENT_SHOP_DATA9 = document.createElement("EVENT_SHOP_DATA9");
		    EVENT_SHOP_DATA9.appendChild(document.createTextNode(EVENT_SHOP_DATA9text));
		    event.appendChild(EVENT_SHOP_DATA9);
	    }
	    
	    if(EVENT_SHOP_DATA10text!=null){
		    Element EVENT_SHOP_DATA10 = document.createElement("EVENT_SHOP_DATA10");
		    EVENT_SHOP_DATA10.appendChild(document.createTextNode(EVENT_SHOP_DATA10text));
		    event.appendChild(EVENT_SHOP_DATA10);
	    }
	    
	    if(EVENT_SHOP_DATA11text!=null){
		    Element EVENT_SHOP_DATA11 = document.createElement("EVENT_SHOP_DATA11");
		    EVENT_SHOP_DATA11.appendChild(document.createTextNode(EVENT_SHOP_DATA11text));
		    event.appendChild(EVENT_SHOP_DATA11);
	    }
	    
	    if(EVENT_SHOP_DATA12text!=null){
		    Element EVENT_SHOP_DATA12 = document.createElement("EVENT_SHOP_DATA12");
		    EVENT_SHOP_DATA12.appendChild(document.createTextNode(EVENT_SHOP_DATA12text));
		    event.appendChild(EVENT_SHOP_DATA12);
	    }
	    
	    if(EVENT_SHOP_DATA13text!=null){
		    Element EVENT_SHOP_DATA13 = document.createElement("EVENT_SHOP_DATA13");
		    EVENT_SHOP_DATA13.appendChild(document.createTextNode(EVENT_SHOP_DATA13text));
		    event.appendChild(EVENT_SHOP_DATA13);
	    }
	    
	    if(EVENT_SHOP_DATA14text!=null){
		    Element EVENT_SHOP_DATA14 = document.createElement("EVENT_SHOP_DATA14");
		    EVENT_SHOP_DATA14.appendChild(document.createTextNode(EVENT_SHOP_DATA14text));
		    event.appendChild(EVENT_SHOP_DATA14);
	    }
	    
	    if(EVENT_SHOP_DATA15text!=null){
		    Element EVENT_SHOP_DATA15 = document.createElement("EVENT_SHOP_DATA15");
		    EVENT_SHOP_DATA15.appendChild(document.createTextNode(EVENT_SHOP_DATA15text));
		    event.appendChild(EVENT_SHOP_DATA15);
	    }
	    
	    // The three REMEMBER_ elements are each governed only by their own argument, so any
	    // combination of them can appear.
	    if(REMEMBER_TENMINtext!=null){
		    Element REMEMBER_TENMIN = document.createElement("REMEMBER_TENMIN");
		    REMEMBER_TENMIN.appendChild(document.createTextNode(REMEMBER_TENMINtext));
		    event.appendChild(REMEMBER_TENMIN);
	    }
	    
	    if(REMEMBER_BEFOREtext!=null){
		    Element REMEMBER_BEFORE = document.createElement("REMEMBER_BEFORE");
		    REMEMBER_BEFORE.appendChild(document.createTextNode(REMEMBER_BEFOREtext));
		    event.appendChild(REMEMBER_BEFORE);
	    }
	    
	    if(REMEMBER_INTIMEtext!=null){
		    Element REMEMBER_INTIME = document.createElement("REMEMBER_INTIME");
		    REMEMBER_INTIME.appendChild(document.createTextNode(REMEMBER_INTIMEtext));
		    event.appendChild(REMEMBER_INTIME);
	    }
	    
	    // ROSTER_USER_ID is written here, but ROSTER_USER_NAME and ROSTER_USER_RECIVED come much
	    // later, after UUID and EVENT_SHOP_DATASTATE. Related-looking tags are not grouped in the
	    // output.
	    if(ROSTER_USER_IDtext!=null){
		    Element ROSTER_USER_ID = document.createElement("ROSTER_USER_ID");
		    ROSTER_USER_ID.appendChild(document.createTextNode(ROSTER_USER_IDtext));
		    event.appendChild(ROSTER_USER_ID);
	    }
	    
	    if(ROSTER_USER_VIEWEDtext!=null){
		    Element ROSTER_USER_VIEWED = document.createElement("ROSTER_USER_VIEWED");
		    ROSTER_USER_VIEWED.appendChild(document.createTextNode(ROSTER_USER_VIEWEDtext));
		    event.appendChild(ROSTER_USER_VIEWED);
	    }
	    
	    if(PRYORITYtext!=null){
		    Element PRYORITY = document.createElement("PRYORITY");
		    PRYORITY.appendChild(document.createTextNode(PRYORITYtext));
		    event.appendChild(PRYORITY);
	    }
	    
	    if(EVENT_USER_IDtext!=null){
		    Element EVENT_USER_ID = document.createElement("EVENT_USER_ID");
		    EVENT_USER_ID.appendChild(document.createTextNode(EVENT_USER_IDtext));
		    event.appendChild(EVENT_USER_ID);
	    }
	    
	    if(EVENT_IS_DONEtext!=null){
		    Element EVENT_IS_DONE = document.createElement("EVENT_IS_DONE");
		    EVENT_IS_DONE.appendChild(document.createTextNode(EVENT_IS_DONEtext));
		    event.appendChild(EVENT_IS_DONE);
	    }
	    
	    if(EVENT_IS_DONETIMEtext!=null){
		    Element EVENT_IS_DONETIME = document.createElement("EVENT_IS_DONETIME");
		    EVENT_IS_DONETIME.appendChild(document.createTextNode(EVENT_IS_DONETIMEtext));
		    event.appendChild(EVENT_IS_DONETIME);
	    }
	    
	    // UGMT is copied as an ordinary string. No time or number conversion happens in this
	    // method, whatever the value looks like.
	    if(UGMTtext!=null){
		    Element UGMT = document.createElement("UGMT");
		    UGMT.appendChild(document.createTextNode(UGMTtext));
		    event.appendChild(UGMT);
	    }
	    
	    // The local name UUID is just an Element variable here; the value is written as plain text
	    // without any format check.
	    if(UUIDtext!=null){
		    Element UUID = document.createElement("UUID");
		    UUID.appendChild(document.createTextNode(UUIDtext));
		    event.appendChild(UUID);
	    }
	    
	    // EVENT_SHOP_DATASTATE is written after UUID rather than beside the numbered
	    // EVENT_SHOP_DATA elements. Output order follows these blocks, not the tag names.
	    if(EVENT_SHOP_DATASTATEtext!=null){
		    Element EVENT_SHOP_DATASTATE = document.createElement("EVENT_SHOP_DATASTATE");
		    EVENT_SHOP_DATASTATE.appendChild(document.createTextNode(EVENT_SHOP_DATASTATEtext));
		    event.appendChild(EVENT_SHOP_DATASTATE);
	    }
	    
	    if(ROSTER_USER_NAMEtext!=null){
		    Element ROSTER_USER_NAME = document.createElement("ROSTER_USER_NAME");
		    ROSTER_USER_NAME.appendChild(document.createTextNode(ROSTER_USER_NAMEtext));
		    event.appendChild(ROSTER_USER_NAME);
	    }
	    
	    // This is the last optional field. With every event argument non-null, event holds 42
	    // children, ending with ROSTER_USER_RECIVED.
	    if(ROSTER_USER_RECIVEDtext!=null){
		    Element ROSTER_USER_RECIVED = document.createElement("ROSTER_USER_RECIVED");
		    ROSTER_USER_RECIVED.appendChild(document.createTextNode(ROSTER_USER_RECIVEDtext));
		    event.appendChild(ROSTER_USER_RECIVED);
	    }
	    
	    
	    // write DOM to string
	    TransformerFactory transformerFactory = TransformerFactory.newInstance();
	    
	    // newTransformer with no stylesheet gives an identity transform, which copies the DOM to
	    // the result unchanged with default output properties. The text therefore starts with an
	    // XML declaration and no indentation is added between elements.
	    Transformer transformer = transformerFactory.newTransformer();
	    DOMSource domSource = new DOMSource(document);
	    StreamResult streamResult = new StreamResult(new StringWriter());
	    // Serialization happens here, so a failure at this step raises TransformerException, which
	    // is caught below and leaves xmlString empty.
	    transformer.transform(domSource, streamResult);
	    // getWriter returns the StringWriter passed in above, and its toString yields everything
	    // written so far, which is the whole document.
	    xmlString = streamResult.getWriter().toString();
	} catch (ParserConfigurationException e) {
	    // The exception is printed to standard error and swallowed, so callers see only the empty
	    // string and no exception.
	    e.printStackTrace();
	} catch (TransformerException e) {
	    // Handled like the parser case: nothing is rethrown, and control reaches the return with
	    // an empty result.
	    e.printStackTrace();
	}
	return xmlString;
    }
    
    /**
     * Builds and prints a sample of the message layout with every field set to the empty string.
     * It does not call getXML but repeats its steps inline without the null checks, so every
     * listed element appears with empty text. Its variable list stops at ROSTER_USER_NAME, so the
     * printed event has no ROSTER_USER_RECIVED child. argv is not read.
     */
    public static void main(String argv[]) {
	try {
	    
		// Empty strings, not nulls, so every createTextNode call below gets a real value and each
		// element is written with no text content.
		String sendertext = "";
		String recipienttext = "";
		String datatext = "";
		String sysidtext = "";
		String msgtypetext = "";
		String msgsubtypetext = "";
		String msgoperationtext = "";
		String msgdatatext = "";
		String msgvaluetext = "";
		String firstNametext = "";
		String middletext = "";
		String lastnametext = "";
		String emailtext = "";
		String phonetext = "";
		String startTimeTexttext = "";
		String endTimeTexttext = "";
		String titletext = "";
		String descriptiontext = "";
		String allDaytext = "";
		String organizertext = "";
		String guestsCanModifytext = "";
		String colortext = "";
		String startDaytext = "";
		String endDaytext = "";
		String TYPEtext = "";
		String TYPEStext = "";
		String EVENT_MEET_PLACEtext = "";
		String EVENT_SHOP_DATA1text = "";
		String EVENT_SHOP_DATA2text = "";
		String EVENT_SHOP_DATA3text = "";
		String EVENT_SHOP_DATA4text = "";
		String EVENT_SHOP_DATA5text = "";
		String EVENT_SHOP_DATA6text = "";
		String EVENT_SHOP_DATA7text = "";
		String EVENT_SHOP_DATA8text = "";
		String EVENT_SHOP_DATA9text = "";
		String EVENT_SHOP_DATA10text = "";
		String EVENT_SHOP_DATA11text = "";
		String EVENT_SHOP_DATA12text = "";
		String EVENT_SHOP_DATA13text = "";
		String EVENT_SHOP_DATA14text = "";
		String EVENT_SHOP_DATA15text = "";
		String REMEMBER_TENMINtext = "";
		String REMEMBER_BEFOREtext = "";
		String REMEMBER_INTIMEtext = "";
		String ROSTER_USER_IDtext = "";
		String ROSTER_USER_VIEWEDtext = "";
		String PRYORITYtext = "";
		String EVENT_USER_IDtext = "";
		String EVENT_IS_DONEtext = "";
		String EVENT_IS_DONETIMEtext = "";
		String UGMTtext = "";
		String UUIDtext = "";
		String EVENT_SHOP_DATASTATEtext = "";
		String ROSTER_USER_NAMEtext = "";
		
	    // Setup is the same as in getXML. On ParserConfigurationException or TransformerException,
	    // main prints only the stack trace and ends without printing any XML.
	    DocumentBuilderFactory documentFactory = DocumentBuilderFactory.newInstance();
	    
	    DocumentBuilder documentBuilder = documentFactory.newDocumentBuilder();
	    
	    Document document = documentBuilder.newDocument();
	    
	    // root element
	    Element sysmessage = document.createElement("sysmessage");
	    document.appendChild(sysmessage);
	    
	    // sender element
	    Element sender = document.createElement("sender");
	    sender.appendChild(document.createTextNode(sendertext));
	    sysmessage.appendChild(sender);
	    
	    Element recipient = document.createElement("recipient");
	    recipient.appendChild(document.createTextNode(recipienttext));
	    sysmessage.appendChild(recipient);
	    
	    Element data = document.createElement("data");
	    data.appendChild(document.createTextNode(datatext));
	    sysmessage.appendChild(data);
	    
	    Element sysid = document.createElement("sysid");
	    sysid.appendChild(document.createTextNode(sysidtext));
	    sysmessage.appendChild(sysid);
	    
	    Element msg = document.createElement("msg");
	    sysmessage.appendChild(msg);
	    
	    Element msgtype = document.createElement("msgtype");
	    msgtype.appendChild(document.createTextNode(msgtypetext));
	    msg.appendChild(msgtype);
	    
	    Element msgsubtype = document.createElement("msgsubtype");
	    msgsubtype.appendChild(document.createTextNode(msgsubtypetext));
	    msg.appendChild(msgsubtype);
	    
	    Element msgoperation = document.createElement("msgoperation");
	    msgoperation.appendChild(document.createTextNode(msgoperationtext));
	    msg.appendChild(msgoperation);
	    
	    Element msgdata = document.createElement("msgdata");
	    msgdata.appendChild(document.createTextNode(msgdatatext));
	    msg.appendChild(msgdata);
	    
	    Element msgvalue = document.createElement("msgvalue");
	    msgvalue.appendChild(document.createTextNode(msgvaluetext));
	    msg.appendChild(msgvalue);
	    
	    Element addressbook = document.createElement("addressbook");
	    msg.appendChild(addressbook);
	    
	    // Unlike getXML, the contact elements here have no null test. This works because every
	    // variable above holds a non-null string.
	    Element firstName = document.createElement("FirstName");
	    firstName.appendChild(document.createTextNode(firstNametext));
	    addressbook.appendChild(firstName);
	    
	    Element middle = document.createElement("Middle");
	    middle.appendChild(document.createTextNode(middletext));
	    addressbook.appendChild(middle);
	    
	    Element lastname = document.createElement("LastName");
	    lastname.appendChild(document.createTextNode(lastnametext));
	    addressbook.appendChild(lastname);
	    
	    Element email = document.createElement("Email");
	    email.appendChild(document.createTextNode(emailtext));
	    addressbook.appendChild(email);
	    
	    Element phone = document.createElement("Phone");
	    phone.appendChild(document.createTextNode(phonetext));
	    addressbook.appendChild(phone);
	    
	    // The event group follows addressbook inside msg, in the same position as in getXML.
	    Element event = document.createElement("event");
	    msg.appendChild(event);	    
	    
	    // All event children are appended without conditions, in the same tag order as the guarded
	    // blocks of getXML, so the sample shows the full ordering up to ROSTER_USER_NAME.
	    Element startTimeText = document.createElement("startTimeText");
	    startTimeText.appendChild(document.createTextNode(startTimeTexttext));
	    event.appendChild(startTimeText);	    
	    
	    Element endTimeText = document.createElement("endTimeText");
	    endTimeText.appendChild(document.createTextNode(endTimeTexttext));
	    event.appendChild(endTimeText);	    
	    
	    Element title = document.createElement("title");
	    title.appendChild(document.createTextNode(titletext));
	    event.appendChild(title);
	    
	    Element description = document.createElement("description");
	    description.appendChild(document.createTextNode(descriptiontext));
	    event.appendChild(description);
	    
	    Element allDay = document.createElement("allDay");
	    allDay.appendChild(document.createTextNode(allDaytext));
	    event.appendChild(allDay);
	    
	    Element organizer = document.createElement("organizer");
	    organizer.appendChild(document.createTextNode(organizertext));
	    event.appendChild(organizer);
	    
	    Element guestsCanModify = document.createElement("guestsCanModify");
	    guestsCanModify.appendChild(document.createTextNode(guestsCanModifytext));
	    event.appendChild(guestsCanModify);
	    
	    Element color = document.createElement("color");
	    color.appendChild(document.createTextNode(colortext));
	    event.appendChild(color);
	    
	    Element startDay = document.createElement("startDay");
	    startDay.appendChild(document.createTextNode(startDaytext));
	    event.appendChild(startDay);
	    
	    Element endDay = document.createElement("endDay");
	    endDay.appendChild(document.createTextNode(endDaytext));
	    event.appendChild(endDay);
	    
	    Element TYPE = document.createElement("TYPE");
	    TYPE.appendChild(document.createTextNode(TYPEtext));
	    event.appendChild(TYPE);
	    
	    Element TYPES = document.createElement("TYPES");
	    TYPES.appendChild(document.createTextNode(TYPEStext));
	    event.appendChild(TYPES);
	    
	    Element EVENT_MEET_PLACE = document.createElement("EVENT_MEET_PLACE");
	    EVENT_MEET_PLACE.appendChild(document.createTextNode(EVENT_MEET_PLACEtext));
	    event.appendChild(EVENT_MEET_PLACE);
	    
	    // Each numbered EVENT_SHOP_DATA element is present here with empty text, so all fifteen
	    // appear in sequence.
	    Element EVENT_SHOP_DATA1 = document.createElement("EVENT_SHOP_DATA1");
	    EVENT_SHOP_DATA1.appendChild(document.createTextNode(EVENT_SHOP_DATA1text));
	    event.appendChild(EVENT_SHOP_DATA1);
	    
	    Element EVENT_SHOP_DATA2 = document.createElement("EVENT_SHOP_DATA2");
	    EVENT_SHOP_DATA2.appendChild(document.createTextNode(EVENT_SHOP_DATA2text));
	    event.appendChild(EVENT_SHOP_DATA2);
	    
	    Element EVENT_SHOP_DATA3 = document.createElement("EVENT_SHOP_DATA3");
	    EVENT_SHOP_DATA3.appendChild(document.createTextNode(EVENT_SHOP_DATA3text));
	    event.appendChild(EVENT_SHOP_DATA3);
	    
	    Element EVENT_SHOP_DATA4 = document.createElement("EVENT_SHOP_DATA4");
	    EVENT_SHOP_DATA4.appendChild(document.createTextNode(EVENT_SHOP_DATA4text));
	    event.appendChild(EVENT_SHOP_DATA4);
	    
	    Element EVENT_SHOP_DATA5 = document.createElement("EVENT_SHOP_DATA5");
	    EVENT_SHOP_DATA5.appendChild(document.createTextNode(EVENT_SHOP_DATA5text));
	    event.appendChild(EVENT_SHOP_DATA5);
	    
	    Element EVENT_SHOP_DATA6 = document.createElement("EVENT_SHOP_DATA6");
	    EVENT_SHOP_DATA6.appendChild(document.createTextNode(EVENT_SHOP_DATA6text));
	    event.appendChild(EVENT_SHOP_DATA6);
	    
	    Element EVENT_SHOP_DATA7 = document.createElement("EVENT_SHOP_DATA7");
	    EVENT_SHOP_DATA7.appendChild(document.createTextNode(EVENT_SHOP_DATA7text));
	    event.appendChild(EVENT_SHOP_DATA7);
	    
	    Element EVENT_SHOP_DATA8 = document.createElement("EVENT_SHOP_DATA8");
	    EVENT_SHOP_DATA8.appendChild(document.createTextNode(EVENT_SHOP_DATA8text));
	    event.appendChild(EVENT_SHOP_DATA8);
	    
	    Element EVENT_SHOP_DATA9 = document.createElement("EVENT_SHOP_DATA9");
	    EVENT_SHOP_DATA9.appendChild(document.createTextNode(EVENT_SHOP_DATA9text));
	    event.appendChild(EVENT_SHOP_DATA9);
	    
	    Element EVENT_SHOP_DATA10 = document.createElement("EVENT_SHOP_DATA10");
	    EVENT_SHOP_DATA10.appendChild(document.createTextNode(EVENT_SHOP_DATA10text));
	    event.appendChild(EVENT_SHOP_DATA10);
	    
	    Element EVENT_SHOP_DATA11 = document.createElement("EVENT_SHOP_DATA11");
	    EVENT_SHOP_DATA11.appendChild(document.createTextNode(EVENT_SHOP_DATA11text));
	    event.appendChild(EVENT_SHOP_DATA11);
	    
	    Element EVENT_SHOP_DATA12 = document.createElement("EVENT_SHOP_DATA12");
	    EVENT_SHOP_DATA12.appendChild(document.createTextNode(EVENT_SHOP_DATA12text));
	    event.appendChild(EVENT_SHOP_DATA12);
	    
	    Element EVENT_SHOP_DATA13 = document.createElement("EVENT_SHOP_DATA13");
	    EVENT_SHOP_DATA13.appendChild(document.createTextNode(EVENT_SHOP_DATA13text));
	    event.appendChild(EVENT_SHOP_DATA13);
	    
	    Element EVENT_SHOP_DATA14 = document.createElement("EVENT_SHOP_DATA14");
	    EVENT_SHOP_DATA14.appendChild(document.createTextNode(EVENT_SHOP_DATA14text));
	    event.appendChild(EVENT_SHOP_DATA14);
	    
	    Element EVENT_SHOP_DATA15 = document.createElement("EVENT_SHOP_DATA15");
	    EVENT_SHOP_DATA15.appendChild(document.createTextNode(EVENT_SHOP_DATA15text));
	    event.appendChild(EVENT_SHOP_DATA15);
	    
	    Element REMEMBER_TENMIN = document.createElement("REMEMBER_TENMIN");
	    REMEMBER_TENMIN.appendChild(document.createTextNode(REMEMBER_TENMINtext));
	    event.appendChild(REMEMBER_TENMIN);
	    
	    Element REMEMBER_BEFORE = document.createElement("REMEMBER_BEFORE");
	    REMEMBER_BEFORE.appendChild(document.createTextNode(REMEMBER_BEFOREtext));
	    event.appendChild(REMEMBER_BEFORE);
	    
	    Element REMEMBER_INTIME = document.createElement("REMEMBER_INTIME");
	    REMEMBER_INTIME.appendChild(document.createTextNode(REMEMBER_INTIMEtext));
	    event.appendChild(REMEMBER_INTIME);
	    
	    Element ROSTER_USER_ID = document.createElement("ROSTER_USER_ID");
	    ROSTER_USER_ID.appendChild(document.createTextNode(ROSTER_USER_IDtext));
	    event.appendChild(ROSTER_USER_ID);
	    
	    Element ROSTER_USER_VIEWED = document.createElement("ROSTER_USER_VIEWED");
	    ROSTER_USER_VIEWED.appendChild(document.createTextNode(ROSTER_USER_VIEWEDtext));
	    event.appendChild(ROSTER_USER_VIEWED);
	    
	    Element PRYORITY = document.createElement("PRYORITY");
	    PRYORITY.appendChild(document.createTextNode(PRYORITYtext));
	    event.appendChild(PRYORITY);
	    
	    Element EVENT_USER_ID = document.createElement("EVENT_USER_ID");
	    EVENT_USER_ID.appendChild(document.createTextNode(EVENT_USER_IDtext));
	    event.appendChild(EVENT_USER_ID);
	    
	    Element EVENT_IS_DONE = document.createElement("EVENT_IS_DONE");
	    EVENT_IS_DONE.appendChild(document.createTextNode(EVENT_IS_DONEtext));
	    event.appendChild(EVENT_IS_DONE);
	    
	    Element EVENT_IS_DONETIME = document.createElement("EVENT_IS_DONETIME");
	    EVENT_IS_DONETIME.appendChild(document.createTextNode(EVENT_IS_DONETIMEtext));
	    event.appendChild(EVENT_IS_DONETIME);
	    
	    Element UGMT = document.createElement("UGMT");
	    UGMT.appendChild(document.createTextNode(UGMTtext));
	    event.appendChild(UGMT);
	    
	    Element UUID = document.createElement("UUID");
	    UUID.appendChild(document.createTextNode(UUIDtext));
	    event.appendChild(UUID);
	    
	    Element EVENT_SHOP_DATASTATE = document.createElement("EVENT_SHOP_DATASTATE");
	    EVENT_SHOP_DATASTATE.appendChild(document.createTextNode(EVENT_SHOP_DATASTATEtext));
	    event.appendChild(EVENT_SHOP_DATASTATE);
	    
	    // This is the final child of event in the sample; no ROSTER_USER_RECIVED element follows
	    // it.
	    Element ROSTER_USER_NAME = document.createElement("ROSTER_USER_NAME");
	    ROSTER_USER_NAME.appendChild(document.createTextNode(ROSTER_USER_NAMEtext));
	    event.appendChild(ROSTER_USER_NAME);
	    
	    // write DOM to string
	    TransformerFactory transformerFactory = TransformerFactory.newInstance();
	    
	    // An identity transform with default output properties, as in getXML, so the printed
	    // document has an XML declaration and no added line breaks between elements.
	    Transformer transformer = transformerFactory.newTransformer();
	    DOMSource domSource = new DOMSource(document);
	    StreamResult streamResult = new StreamResult(new StringWriter());
	    transformer.transform(domSource, streamResult);
	    // The same StringWriter read-back as in getXML, giving the whole serialized document as
	    // one string.
	    String xmlString = streamResult.getWriter().toString();
	    // The document goes to standard output, while the error paths below write to standard
	    // error.
	    System.out.println(xmlString);
	} catch (ParserConfigurationException e) {
	    // The stack trace is printed and main returns normally, without an exit status reflecting
	    // the failure.
	    e.printStackTrace();
	} catch (TransformerException e) {
	    // Handled the same way as the parser case: the trace is printed and nothing is output.
	    e.printStackTrace();
	}
    }
}
