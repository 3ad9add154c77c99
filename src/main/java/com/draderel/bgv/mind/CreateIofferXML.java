/*
 * Builds an offer message as an XML string, using the same sysmessage, msg and event layout, with
 * an event that can hold up to eighteen optional fields covering times, title, type codes, user
 * ids, prices and three shop data slots. getXML creates a DOM document and appends the seven
 * header and message values unconditionally. It adds each event field only when its argument is
 * non-null, then serializes the finished tree once through an identity Transformer. Failures
 * during setup or serialization are printed, and the caller gets the initial return value instead
 * of an exception.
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

public class CreateIofferXML {

	/**
	 * Twenty-five String parameters: the first seven fill sender, recipient, data, sysid, msgtype,
	 * msgsubtype and msgoperation, and the remaining eighteen map in the same order to event
	 * children, so an argument in the wrong position compiles and lands under the wrong tag.
	 */
	public String getXML(String sendertext,String recipienttext,String datatext,String sysidtext,
			String msgtypetext,String msgsubtypetext, String msgoperationtext, 
			String startTimeTexttext, String endTimeTexttext, String titletext,String descriptiontext, 
			String TYPEtext, String TYPEStext, String ROSTER_USER_IDtext, String ROSTER_USER_VIEWEDtext, 
			String EVENT_USER_IDtext, String EVENT_IS_DONEtext, String UGMTtext, String UUIDtext, 
			String PRICEtext, String REDPRICEtext, String CURRtext, String EVENT_SHOP_DATA1text,
			String EVENT_SHOP_DATA2text, String EVENT_SHOP_DATA3text)
    {
		// Left unchanged when a caught exception occurs, so callers receive this value on failure
		// and must check for it, since nothing is thrown.
		String xmlString ="";
    	
    	try  {
    		// A new factory, builder and document are created per call; nothing is cached between
    		// invocations.
    		DocumentBuilderFactory documentFactory = DocumentBuilderFactory.newInstance();

    		DocumentBuilder documentBuilder = documentFactory.newDocumentBuilder();

    		Document document = documentBuilder.newDocument();

    		// Create the <Root> Element:
    		Element sysmessage = document.createElement("sysmessage");
    		// A document may have only one root element, so everything else is added beneath
    		// sysmessage.
    		document.appendChild(sysmessage);
    		
            //creating sender Element
            Element sender = document.createElement("sender");
            // Header and message values are appended without a null check, unlike the event fields
            // further down.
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
            // msg is attached before its children are added, which is fine because the tree is
            // only written out after it is complete.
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
            // event is always emitted; if every optional argument is null it is written with no
            // children.
            msg.appendChild(event);
            
            
            //creating startTime Element
            if(startTimeTexttext!=null){
            // Each block from here on follows one rule: a null argument omits the element, and any
            // other value, including an empty string, produces it. Example: startTime "08:00",
            // endTime null, title "Sale" and every other optional argument null gives event
            // children startTimeText then title.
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
            // XML names are case-sensitive, so the uppercase spelling with underscores is part of
            // the output format exactly as written.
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
            Element UUID = document.createElement("UUID");
            // Only the string argument is written here; no identifier is generated despite the
            // element name.
            UUID.appendChild(document.createTextNode(UUIDtext));
            event.appendChild(UUID);
            }
            //creating PRICE Element
            if(PRICEtext!=null){
            Element PRICE = document.createElement("PRICE");
            // PRICE, REDPRICE and CURR are copied as text exactly as passed; no number parsing,
            // formatting or cross-check between them happens here.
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
            Element EVENT_SHOP_DATA1 = document.createElement("EVENT_SHOP_DATA1");
            // The three shop data slots are independent, so any subset may appear, and a missing
            // one leaves no placeholder element.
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
    		// Serialization starts only once the whole tree is built, so the append order above is
    		// the order in the output string.
    		TransformerFactory transformerFactory = TransformerFactory.newInstance();
    		Transformer transformer = transformerFactory.newTransformer();
    		DOMSource domSource = new DOMSource(document);
    		StreamResult streamResult = new StreamResult(new StringWriter());
    		// With no stylesheet the Transformer copies the tree unchanged using default output
    		// settings, so the text starts with an XML declaration and has no added indentation.
    		transformer.transform(domSource, streamResult);
    		// getWriter returns the StringWriter passed to StreamResult above, and its toString
    		// yields all text written so far.
    		xmlString = streamResult.getWriter().toString();

    		} catch (ParserConfigurationException exception) {
                // The trace is printed and execution falls through to return the unchanged
                // xmlString; other exception types are not caught and propagate.
                exception.printStackTrace();
            } catch (TransformerException exception) {
                exception.printStackTrace();
            }
    	
		return xmlString;
    	
    
    }
	
}
