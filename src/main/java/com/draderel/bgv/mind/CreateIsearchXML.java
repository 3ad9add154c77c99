/*
 * Builds one XML message as a string from plain text values and returns it, or an empty string if
 * building or writing the XML fails. A sysmessage root carries sender, recipient, data and sysid,
 * then a msg element holding msgtype, msgsubtype, msgoperation and an event element. The event
 * element gets up to fourteen optional children, each added only when its argument is non-null.
 * The DOM tree is built fully in memory first and then serialized through a Transformer into a
 * StringWriter.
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

public class CreateIsearchXML {

    /**
     * Arguments map one-to-one onto element names by position, so callers must keep this order.
     * The first seven values (sender through msgoperation) are always written without a null
     * check, while every argument from startTimeTexttext onward is optional.
     */
    public String getXML(String sendertext ,String recipienttext ,String datatext, String sysidtext,String msgtypetext ,
                         String msgsubtypetext ,String msgoperationtext,String startTimeTexttext ,String endTimeTexttext, String titletext ,
                         String descriptiontext,String TYPEtext ,String TYPEStext ,String ROSTER_USER_IDtext, String ROSTER_USER_VIEWEDtext ,
                         String EVENT_USER_IDtext,String EVENT_IS_DONEtext ,String UGMTtext ,String UUIDtext,String PRICEtext,String REDPRICEtext,String CURRtext) {

        // Keeps its empty value if either checked exception is thrown, so callers receive ""
        // rather than null on failure.
        String xmlString = "";
        try {

            DocumentBuilderFactory documentFactory = DocumentBuilderFactory.newInstance();

            DocumentBuilder documentBuilder = documentFactory.newDocumentBuilder();

            Document document = documentBuilder.newDocument();

            // root element
            Element sysmessage = document.createElement("sysmessage");
            // The document has a single root, and every other element is nested under sysmessage.
            document.appendChild(sysmessage);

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

            // msg holds no text of its own and only groups the message type fields and the event
            // block.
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

            // event is attached to msg before its children exist; DOM nodes stay live, so children
            // appended below still appear in the serialized output.
            Element event = document.createElement("event");
            msg.appendChild(event);


            // Each optional field follows the same rule: a null argument leaves the element out
            // entirely, while an empty string still produces an empty element, for example
            // titletext "" gives an empty title tag.
            if ( startTimeTexttext !=null) {
                Element startTimeText = document.createElement("startTimeText");
                startTimeText.appendChild(document.createTextNode(startTimeTexttext));
                event.appendChild(startTimeText);
            }

                   if( endTimeTexttext!=null){
                Element endTimeText = document.createElement("endTimeText");
                endTimeText.appendChild(document.createTextNode(endTimeTexttext));
                event.appendChild(endTimeText);
            }

               if( titletext!=null){
                Element title = document.createElement("title");
                title.appendChild(document.createTextNode(titletext));
                event.appendChild(title);
            }

                 if( descriptiontext!=null){
                Element description = document.createElement("description");
                description.appendChild(document.createTextNode(descriptiontext));
                event.appendChild(description);
            }

                 // The order of these blocks fixes the order of the children inside event, so TYPE
                 // always precedes TYPES when both are present, whatever order the caller supplies
                 // values in.
                 if( TYPEtext!=null){
                Element TYPE = document.createElement("TYPE");
                TYPE.appendChild(document.createTextNode(TYPEtext));
                event.appendChild(TYPE);
            }

               if( TYPEStext!=null){
                Element TYPES = document.createElement("TYPES");
                TYPES.appendChild(document.createTextNode(TYPEStext));
                event.appendChild(TYPES);
            }

                  if( ROSTER_USER_IDtext!=null){
                Element ROSTER_USER_ID = document.createElement("ROSTER_USER_ID");
                ROSTER_USER_ID.appendChild(document.createTextNode(ROSTER_USER_IDtext));
                event.appendChild(ROSTER_USER_ID);
            }

                  if(ROSTER_USER_VIEWEDtext!=null) {
                Element ROSTER_USER_VIEWED = document.createElement("ROSTER_USER_VIEWED");
                ROSTER_USER_VIEWED.appendChild(document.createTextNode(ROSTER_USER_VIEWEDtext));
                event.appendChild(ROSTER_USER_VIEWED);
            }

                 if( EVENT_USER_IDtext!=null){
                Element EVENT_USER_ID = document.createElement("EVENT_USER_ID");
                EVENT_USER_ID.appendChild(document.createTextNode(EVENT_USER_IDtext));
                event.appendChild(EVENT_USER_ID);
            }

                 if( EVENT_IS_DONEtext!=null){
                Element EVENT_IS_DONE = document.createElement("EVENT_IS_DONE");
                EVENT_IS_DONE.appendChild(document.createTextNode(EVENT_IS_DONEtext));
                event.appendChild(EVENT_IS_DONE);
            }

              if( UGMTtext!=null){
                Element UGMT = document.createElement("UGMT");
                UGMT.appendChild(document.createTextNode(UGMTtext));
                event.appendChild(UGMT);
            }

                 if( UUIDtext!=null){
                Element UUID = document.createElement("UUID");
                UUID.appendChild(document.createTextNode(UUIDtext));
                event.appendChild(UUID);
            }

                 // Price and currency values are copied as given, with no number parsing or
                 // formatting, so "9.5" stays "9.5" in the output.
                 if( PRICEtext!=null) {
                Element PRICE = document.createElement("PRICE");
                PRICE.appendChild(document.createTextNode(PRICEtext));
                event.appendChild(PRICE);
            }

                 if( REDPRICEtext!=null){
                Element REDPRICE = document.createElement("REDPRICE");
                REDPRICE.appendChild(document.createTextNode(REDPRICEtext));
                event.appendChild(REDPRICE);
            }

                 if( CURRtext!=null){
                Element CURR = document.createElement("CURR");
                CURR.appendChild(document.createTextNode(CURRtext));
                event.appendChild(CURR);
            }

            //transform the DOM Object to an XML string
            TransformerFactory transformerFactory = TransformerFactory.newInstance();
            // A Transformer created with no stylesheet performs an identity copy of the DOM, and
            // no output properties are set here.
            Transformer transformer = transformerFactory.newTransformer();
            DOMSource domSource = new DOMSource(document);
            StreamResult streamResult =  new StreamResult(new StringWriter());

            // Serialization escapes markup characters in text nodes, so a title of "a<b" is
            // written as "a&lt;b" and cannot break the structure.
            transformer.transform(domSource, streamResult);
            // getWriter returns the StringWriter passed in above, and toString yields the complete
            // serialized document.
            xmlString = streamResult.getWriter().toString(); // creates the xml version here
        } catch (ParserConfigurationException pce) {
            // Errors are only printed; control falls through to return the empty xmlString.
            pce.printStackTrace();
        } catch (TransformerException tfe) {
            tfe.printStackTrace();
        }
        return xmlString;
    }
}
