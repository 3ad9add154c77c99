/*
 * Builds a search offer message as an XML string in the sysmessage, msg and event layout, with an
 * event that can take up to twenty-one optional fields, including six shop data slots. getXML
 * builds a DOM document, writes the seven header and message values unconditionally and adds each
 * event field only when its argument is non-null. The tree is serialized once at the end through
 * an identity Transformer into a StringWriter. The class holds no fields, so separate calls share
 * no state, and on a caught failure the method returns its initial value instead of throwing.
 */
package com.draderel.bgv.mind;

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

public class CreateIsearchOfferXML {

	/**
	 * Twenty-eight String parameters, all positional: seven header and message values, then
	 * twenty-one event fields in exactly the order their elements are appended. Because every type
	 * is String, a misplaced argument still compiles and silently ends up under the wrong tag.
	 */
	public String getXML(String sendertext,String recipienttext,String datatext,String sysidtext,
			String msgtypetext,String msgsubtypetext, String msgoperationtext, String startTimeTexttext, 
			String endTimeTexttext,String titletext,String descriptiontext, String TYPEtext, String TYPEStext,
			String ROSTER_USER_IDtext, String ROSTER_USER_VIEWEDtext, String EVENT_USER_IDtext, 
			String EVENT_IS_DONEtext, String UGMTtext, String UUIDtext, String PRICEtext, String REDPRICEtext,
			String CURRtext, String EVENT_SHOP_DATA1text,
			String EVENT_SHOP_DATA2text, String EVENT_SHOP_DATA3text, String EVENT_SHOP_DATA4text,
			String EVENT_SHOP_DATA5text,String EVENT_SHOP_DATA6text)
    {
		// Returned unchanged if either caught exception occurs, so callers see this value rather
		// than an exception on failure.
		String xmlString ="";
    	
    	try  {
    		// Each call creates its own factory, builder and document, so no DOM state carries
    		// over between calls.
    		DocumentBuilderFactory documentFactory = DocumentBuilderFactory.newInstance();

    		DocumentBuilder documentBuilder = documentFactory.newDocumentBuilder();

    		Document document = documentBuilder.newDocument();

    		// Create the <Root> Element:
    		Element sysmessage = document.createElement("sysmessage");
    		// The single root element; every other element is nested beneath it.
    		document.appendChild(sysmessage);
    		
            //creating sender Element
            Element sender = document.createElement("sender");
            // Header values are appended without a null check, unlike the event fields; passing
            // null here is not handled specially.
            sender.appendChild(document.createTextNode(sendertext));
            sysmessage.appendChild(sender);
            
            //creating recipient Element
            Element recipient = document.createElement("recipient");
            recipient.appendChild(document.createTextNode(recipienttext));
            sysmessage.appendChild(recipient);
            
            //creating data Element
            Element data = document.createElement("data");
            data.appendChild(document.createTextNode(datatext));
            sysmessage.appendChild(data);
            
            //creating sysid Element
            Element sysid = document.createElement("sysid");
            sysid.appendChild(document.createTextNode(sysidtext));
            sysmessage.appendChild(sysid);
            
          //creating inner Element
            Element msg = document.createElement("msg");
            // msg is attached before its children; that is fine because nothing is written until
            // the tree is complete.
            sysmessage.appendChild(msg);
            
            
          //creating message type Element
            Element msgtype = document.createElement("msgtype");
            msgtype.appendChild(document.createTextNode(msgtypetext));
            msg.appendChild(msgtype);

            //creating message sub type Element
            Element msgsubtype = document.createElement("msgsubtype");
            msgsubtype.appendChild(document.createTextNode(msgsubtypetext));
            msg.appendChild(msgsubtype);
            
          //creating message operation Element
            Element msgoperation = document.createElement("msgoperation");
            msgoperation.appendChild(document.createTextNode(msgoperationtext));
            msg.appendChild(msgoperation);
            
          //inner Element continued
            Element event = document.createElement("event");
            // event is always emitted, with no children if every optional argument is null.
            msg.appendChild(event);
            
            
            //creating startTime Element
            if(startTimeTexttext!=null){
            // From here each element is added only for a non-null argument; an empty string still
            // produces the element. Example: startTime "09:00", endTime "17:00" and all other
            // optional arguments null gives event children startTimeText then endTimeText.
            Element startTimeText = document.createElement("startTimeText");
            startTimeText.appendChild(document.createTextNode(startTimeTexttext));
            event.appendChild(startTimeText);
            }
            //creating endtime Element
            if(endTimeTexttext!=null){
            Element endTimeText = document.createElement("endTimeText");
            endTimeText.appendChild(document.createTextNode(endTimeTexttext));
            event.appendChild(endTimeText);
            }
          //creating title Element
            if(titletext!=null){
            Element title = document.createElement("title");
            title.appendChild(document.createTextNode(titletext));
            event.appendChild(title);
            }
            //creating description Element
            if(descriptiontext!=null){
            Element description = document.createElement("description");
            description.appendChild(document.createTextNode(descriptiontext));
            event.appendChild(description);
            }
            //creating TYPE Element
            if(TYPEtext!=null){
            // Tag names are case-sensitive in XML, so this uppercase spelling is part of the
            // output format.
            Element TYPE = document.createElement("TYPE");
            TYPE.appendChild(document.createTextNode(TYPEtext));
            event.appendChild(TYPE);
            }
            //creating TYPES Element
            if(TYPEStext!=null){
            Element TYPES = document.createElement("TYPES");
            TYPES.appendChild(document.createTextNode(TYPEStext));
            event.appendChild(TYPES);
            }
            //creating ROSTER_USER_ID Element
            if(ROSTER_USER_IDtext!=null){
            Element ROSTER_USER_ID = document.createElement("ROSTER_USER_ID");
            ROSTER_USER_ID.appendChild(document.createTextNode(ROSTER_USER_IDtext));
            event.appendChild(ROSTER_USER_ID);
            }
            //creating ROSTER_USER_VIEWED Element
            if(ROSTER_USER_VIEWEDtext!=null){
            Element ROSTER_USER_VIEWED = document.createElement("ROSTER_USER_VIEWED");
            ROSTER_USER_VIEWED.appendChild(document.createTextNode(ROSTER_USER_VIEWEDtext));
            event.appendChild(ROSTER_USER_VIEWED);
            }
            //creating EVENT_USER_ID Element
            if(EVENT_USER_IDtext!=null){
            Element EVENT_USER_ID = document.createElement("EVENT_USER_ID");
            EVENT_USER_ID.appendChild(document.createTextNode(EVENT_USER_IDtext));
            event.appendChild(EVENT_USER_ID);
            }
            //creating EVENT_IS_DONE Element
            if(EVENT_IS_DONEtext!=null){
            Element EVENT_IS_DONE = document.createElement("EVENT_IS_DONE");
            EVENT_IS_DONE.appendChild(document.createTextNode(EVENT_IS_DONEtext));
            event.appendChild(EVENT_IS_DONE);
            }
            //creating UGMT Element
            if(UGMTtext!=null){
            Element UGMT = document.createElement("UGMT");
            UGMT.appendChild(document.createTextNode(UGMTtext));
            event.appendChild(UGMT);
            }
            //creating UUID Element
            if(UUIDtext!=null){
            // Only the given string is written; no identifier is generated despite the element
            // name.
            Element UUID = document.createElement("UUID");
            UUID.appendChild(document.createTextNode(UUIDtext));
            event.appendChild(UUID);
            }
            //creating PRICE Element
            if(PRICEtext!=null){
            // PRICE, REDPRICE and CURR are stored as text exactly as passed, with no parsing or
            // check that they agree.
            Element PRICE = document.createElement("PRICE");
            PRICE.appendChild(document.createTextNode(PRICEtext));
            event.appendChild(PRICE);
            
            }
            //creating REDPRICE Element
            if(REDPRICEtext!=null){
            Element REDPRICE = document.createElement("REDPRICE");
            REDPRICE.appendChild(document.createTextNode(REDPRICEtext));
            event.appendChild(REDPRICE);
            
            }
            //creating CURR Element
            if(CURRtext!=null){
            Element CURR = document.createElement("CURR");
            CURR.appendChild(document.createTextNode(CURRtext));
            event.appendChild(CURR);
            
            }
            //creating EVENT_SHOP_DATA1 Element
            if(EVENT_SHOP_DATA1text!=null){
            // The six shop data slots are independent and checked one by one. Example:
            // EVENT_SHOP_DATA1 "a", EVENT_SHOP_DATA4 "" and the rest null gives EVENT_SHOP_DATA1
            // with text a, then an empty EVENT_SHOP_DATA4, with no placeholders for the missing
            // slots.
            Element EVENT_SHOP_DATA1 = document.createElement("EVENT_SHOP_DATA1");
            EVENT_SHOP_DATA1.appendChild(document.createTextNode(EVENT_SHOP_DATA1text));
            event.appendChild(EVENT_SHOP_DATA1);
            
            }
            //creating EVENT_SHOP_DATA2 Element
            if(EVENT_SHOP_DATA2text!=null){
            Element EVENT_SHOP_DATA2 = document.createElement("EVENT_SHOP_DATA2");
            EVENT_SHOP_DATA2.appendChild(document.createTextNode(EVENT_SHOP_DATA2text));
            event.appendChild(EVENT_SHOP_DATA2);
            
            }
            //creating EVENT_SHOP_DATA3 Element
            if(EVENT_SHOP_DATA3text!=null){
            Element EVENT_SHOP_DATA3 = document.createElement("EVENT_SHOP_DATA3");
            EVENT_SHOP_DATA3.appendChild(document.createTextNode(EVENT_SHOP_DATA3text));
            event.appendChild(EVENT_SHOP_DATA3);

            }
            //creating EVENT_SHOP_DATA4 Element
            if(EVENT_SHOP_DATA4text!=null){
            Element EVENT_SHOP_DATA4 = document.createElement("EVENT_SHOP_DATA4");
            EVENT_SHOP_DATA4.appendChild(document.createTextNode(EVENT_SHOP_DATA4text));
            event.appendChild(EVENT_SHOP_DATA4);
            
            }
         // creating EVENT_SHOP_DATA5 Element
            if(EVENT_SHOP_DATA5text!=null){
            Element EVENT_SHOP_DATA5 = document.createElement("EVENT_SHOP_DATA5");
            EVENT_SHOP_DATA5.appendChild(document.createTextNode(EVENT_SHOP_DATA5text));
            event.appendChild(EVENT_SHOP_DATA5);
            
            }
            //creating EVENT_SHOP_DATA6 Element
            if(EVENT_SHOP_DATA6text!=null){
            // The last optional field appended, so when present it is always the final child of
            // event.
            Element EVENT_SHOP_DATA6 = document.createElement("EVENT_SHOP_DATA6");
            EVENT_SHOP_DATA6.appendChild(document.createTextNode(EVENT_SHOP_DATA6text));
            event.appendChild(EVENT_SHOP_DATA6);
            
            }

    		// Serialization begins only after the whole tree is built, so the append order above
    		// is the order in the output.
    		TransformerFactory transformerFactory = TransformerFactory.newInstance();
    		Transformer transformer = transformerFactory.newTransformer();
    		DOMSource domSource = new DOMSource(document);
    		StreamResult streamResult = new StreamResult(new StringWriter());
    		// The identity copy uses default output settings, so the text starts with an XML
    		// declaration, has no added indentation and escapes special characters in text values.
    		transformer.transform(domSource, streamResult);
    		// toString on the wrapped StringWriter yields everything the transform wrote.
    		xmlString = streamResult.getWriter().toString();

    		} catch (ParserConfigurationException exception) {
                // The stack trace is printed and control falls through to return the initial
                // xmlString; unchecked exceptions and errors are not caught here and reach the
                // caller.
                exception.printStackTrace();
            } catch (TransformerException exception) {
                exception.printStackTrace();
            }
    	
		return xmlString;
    	
    
    }
}
