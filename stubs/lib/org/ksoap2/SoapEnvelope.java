// Stand-in for ksoap2-android's SoapEnvelope: writes the SOAP 1.1 Envelope/Body around a request
// and reads the Body of the reply; subclasses write and read what goes inside the Body.
package org.ksoap2;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

public abstract class SoapEnvelope {

    /** SOAP 1.1, the version written here. */
    public static final int VER11 = 110;

    /** Namespace of the Envelope, Body and Fault elements. */
    public String env = "http://schemas.xmlsoap.org/soap/envelope/";

    /** The first element of the reply's Body, as read by parseBody; null until a reply is read. */
    public Object bodyIn;

    public SoapEnvelope(int version) {
    }

    /** Writes the content of the Body. */
    protected abstract void writeBody(StringBuilder xml);

    /** Reads the first element of the reply's Body into bodyIn. */
    protected abstract void parseBody(Element element);

    /** The whole request document. */
    public String writeRequest() {
        StringBuilder xml = new StringBuilder();
        xml.append("<v:Envelope xmlns:v=\"").append(escape(env)).append("\"><v:Body>");
        writeBody(xml);
        xml.append("</v:Body></v:Envelope>");
        return xml.toString();
    }

    /**
     * Reads a reply document. A SOAP Fault in the Body is thrown as an IOException carrying the
     * fault's code and text, and bodyIn stays null.
     */
    public void parseResponse(InputStream in) throws IOException {
        bodyIn = null;
        Element root;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            root = factory.newDocumentBuilder().parse(in).getDocumentElement();
        } catch (ParserConfigurationException | SAXException e) {
            throw new IOException("Unreadable SOAP reply: " + e.getMessage(), e);
        }
        if (!isEnv(root, "Envelope")) {
            throw new IOException("The reply is not a SOAP envelope: <" + root.getTagName() + ">");
        }
        for (Element body : childElements(root)) {
            if (!isEnv(body, "Body")) {
                continue; // a Header
            }
            List<Element> content = childElements(body);
            if (content.isEmpty()) {
                return;
            }
            Element first = content.get(0);
            if (isEnv(first, "Fault")) {
                throw new IOException("SOAP Fault " + childText(first, "faultcode") + ": "
                        + childText(first, "faultstring"));
            }
            parseBody(first);
            return;
        }
        throw new IOException("The SOAP reply has no Body");
    }

    private boolean isEnv(Element element, String localName) {
        return env.equals(element.getNamespaceURI()) && localName.equals(element.getLocalName());
    }

    private static String childText(Element element, String localName) {
        for (Element child : childElements(element)) {
            if (localName.equals(child.getLocalName())) {
                return child.getTextContent();
            }
        }
        return "";
    }

    protected static List<Element> childElements(Element element) {
        List<Element> children = new ArrayList<>();
        for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node.getNodeType() == Node.ELEMENT_NODE) {
                children.add((Element) node);
            }
        }
        return children;
    }

    /** Text or attribute value made safe for XML. */
    protected static String escape(String text) {
        StringBuilder out = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '&': out.append("&amp;"); break;
                case '<': out.append("&lt;"); break;
                case '>': out.append("&gt;"); break;
                case '"': out.append("&quot;"); break;
                default: out.append(c);
            }
        }
        return out.toString();
    }
}
