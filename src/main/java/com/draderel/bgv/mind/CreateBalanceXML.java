/*
 * Builds a balance-style message as an XML string: a sysmessage root holding four header values
 * and a msg element, whose event child carries only the price fields that were supplied. getXML
 * assembles a DOM tree in memory and then serializes it once through an identity Transformer into
 * a StringWriter. The class has no fields, so each call builds its own factories and document and
 * shares no state with other calls.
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

public class CreateBalanceXML {

	/**
	 * Arguments are positional and all of type String, so swapping two of them compiles and
	 * silently puts values under the wrong tags; the first seven are written unconditionally, the
	 * last five only when non-null.
	 */
	public String getXML(String sendertext,String recipienttext,String datatext,String sysidtext,
			String msgtypetext,String msgsubtypetext, String msgoperationtext, 
			String titletext,String descriptiontext, String PRICEtext, String REDPRICEtext, String CURRtext)
    {
		// Stays at this initial value if either caught exception occurs, so a failed build returns
		// it rather than throwing.
		String xmlString ="";
    	
    	try  {
    		DocumentBuilderFactory documentFactory = DocumentBuilderFactory.newInstance();

    		DocumentBuilder documentBuilder = documentFactory.newDocumentBuilder();

    		Document document = documentBuilder.newDocument();

    		// Create the <Root> Element:
    		Element sysmessage = document.createElement("sysmessage");
    		// A document allows one root element, so every other element is added beneath
    		// sysmessage, and the order of appendChild calls fixes the order in the output.
    		document.appendChild(sysmessage);
    		
            //creating sender Element
            Element sender = document.createElement("sender");
            // Text nodes hold raw values; the serializer escapes characters such as & and < when
            // writing, so callers pass unescaped text.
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
            msg.appendChild(event);
            
            
            //creating title Element
            if(titletext!=null){
            // A null argument skips the element, while an empty string still produces an empty
            // one; the four checks below follow the same rule. Example: title "T", description
            // null, PRICE "9.99", REDPRICE null, CURR "EUR" gives event children title, PRICE,
            // CURR in that order.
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
            //creating PRICE Element
            if(PRICEtext!=null){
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

    		TransformerFactory transformerFactory = TransformerFactory.newInstance();
    		// With no stylesheet this is an identity copy using default output settings, so the
    		// result starts with an XML declaration and gets no added indentation.
    		Transformer transformer = transformerFactory.newTransformer();
    		DOMSource domSource = new DOMSource(document);
    		StreamResult streamResult = new StreamResult(new StringWriter());
    		transformer.transform(domSource, streamResult);
    		xmlString = streamResult.getWriter().toString();

    		} catch (ParserConfigurationException exception) {
                // Only these two checked exceptions are caught; unchecked exceptions and errors
                // still reach the caller.
                exception.printStackTrace();
            } catch (TransformerException exception) {
                exception.printStackTrace();
            }
    	
		return xmlString;
    	
    
    }
	
}
