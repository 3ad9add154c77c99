/*
 * Serializes a message as an XML string built from text values, returning "" when the parser or
 * transformer fails. It uses the same sysmessage header as CreateIsearchXML (sender, recipient,
 * data, sysid). The msg element here also carries msgdata and msgvalue, and its event element can
 * hold only title, description and EVENT_MEET_PLACE. The tree is built in memory, then written
 * through an identity Transformer into a StringWriter.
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

public class CreatePreTanrsXML {

    /**
     * Arguments fill elements strictly by position. Everything up to and including msgvaluetext is
     * written with no null check, while the last three arguments may be null.
     */
    public String getXML(String sendertext ,String recipienttext ,String datatext,String sysidtext,
                         String msgtypetext ,String msgsubtypetext ,String msgoperationtext, String msgdatatext ,String msgvaluetext ,
                         String titletext ,String descriptiontext,String EVENT_MEET_PLACEtext){

        // Stays "" if a checked exception is thrown, so failure never returns null.
        String xmlString="";
        try {

            DocumentBuilderFactory documentFactory = DocumentBuilderFactory.newInstance();

            DocumentBuilder documentBuilder = documentFactory.newDocumentBuilder();

            Document document = documentBuilder.newDocument();

            // root element
            Element sysmessage = document.createElement("sysmessage");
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

            // Unlike the event children, msgdata and msgvalue are always added directly under msg,
            // and they appear after msgoperation and before event.
            Element msgdata = document.createElement("msgdata");
            msgdata.appendChild(document.createTextNode(msgdatatext));
            msg.appendChild(msgdata);

            Element msgvalue = document.createElement("msgvalue");
            msgvalue.appendChild(document.createTextNode(msgvaluetext));
            msg.appendChild(msgvalue);



            // The event element is always present; if all three optional values are null it is
            // serialized as an empty event element.
            Element event = document.createElement("event");
            msg.appendChild(event);


            // A null title omits the element, while an empty string still writes an empty title
            // element; description and EVENT_MEET_PLACE follow the same rule in this fixed order.
            if(titletext!=null) {
                Element title = document.createElement("title");
                title.appendChild(document.createTextNode(titletext));
                event.appendChild(title);
            }

               if( descriptiontext!=null){
                Element description = document.createElement("description");
                description.appendChild(document.createTextNode(descriptiontext));
                event.appendChild(description);
            }

                 if( EVENT_MEET_PLACEtext!=null){
                Element EVENT_MEET_PLACE = document.createElement("EVENT_MEET_PLACE");
                EVENT_MEET_PLACE.appendChild(document.createTextNode(EVENT_MEET_PLACEtext));
                event.appendChild(EVENT_MEET_PLACE);
            }

            //transform the DOM Object to an XML string
            TransformerFactory transformerFactory = TransformerFactory.newInstance();
            Transformer transformer = transformerFactory.newTransformer();
            DOMSource domSource = new DOMSource(document);
            StreamResult streamResult =  new StreamResult(new StringWriter());

            transformer.transform(domSource, streamResult);
            // The StringWriter given to the StreamResult holds the whole document once transform
            // returns.
            xmlString = streamResult.getWriter().toString();
        } catch (ParserConfigurationException pce) {
            // Failures are printed only, and the method then returns the empty string set above.
            pce.printStackTrace();
        } catch (TransformerException tfe) {
            tfe.printStackTrace();
        }
        return xmlString;
    }

}
