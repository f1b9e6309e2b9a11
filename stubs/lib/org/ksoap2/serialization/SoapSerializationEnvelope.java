// Stand-in for ksoap2-android's SoapSerializationEnvelope: writes a SoapObject request tree as
// XML elements in the Body and reads the reply's Body element back into SoapObjects and strings.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.w3c.dom.Element;

import java.util.List;

public class SoapSerializationEnvelope extends SoapEnvelope {

    private static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
    private static final String XSD = "http://www.w3.org/2001/XMLSchema";

    /** false: every text value carries its xsi:type (d:string, d:int, ...); true: none does. */
    public boolean implicitTypes;

    /** Only the request element is qualified, its fields are not (the app sets false). */
    public boolean dotNet;

    private SoapObject request;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    /** Nested SoapObjects carry no xsi:type here (the app sets false). */
    public void setAddAdornments(boolean addAdornments) {
    }

    public void setOutputSoapObject(SoapObject request) {
        this.request = request;
    }

    /** Namespace the request element is written in. */
    protected String requestNamespace(SoapObject request) {
        return request.namespace;
    }

    @Override
    protected void writeBody(StringBuilder xml) {
        String tag = "n0:" + request.name;
        xml.append('<').append(tag).append(" xmlns:n0=\"").append(escape(requestNamespace(request))).append('"');
        if (!implicitTypes) {
            xml.append(" xmlns:i=\"").append(XSI).append("\" xmlns:d=\"").append(XSD).append('"');
        }
        xml.append('>');
        writeProperties(xml, request);
        xml.append("</").append(tag).append('>');
    }

    private void writeProperties(StringBuilder xml, SoapObject object) {
        for (int i = 0; i < object.getPropertyCount(); i++) {
            String name = object.getPropertyName(i);
            Object value = object.getProperty(i);
            xml.append('<').append(name);
            if (value instanceof SoapObject) {
                xml.append('>');
                writeProperties(xml, (SoapObject) value);
            } else {
                if (!implicitTypes) {
                    xml.append(" i:type=\"d:").append(value instanceof Integer ? "int" : "string").append('"');
                }
                xml.append('>').append(escape(value.toString()));
            }
            xml.append("</").append(name).append('>');
        }
    }

    @Override
    protected void parseBody(Element element) {
        String namespace = element.getNamespaceURI() == null ? "" : element.getNamespaceURI();
        bodyIn = readObject(element, namespace, element.getLocalName());
    }

    private SoapObject readObject(Element element, String namespace, String name) {
        SoapObject object = new SoapObject(namespace, name);
        for (Element child : childElements(element)) {
            object.addProperty(child.getLocalName(), readValue(child));
        }
        return object;
    }

    /**
     * An element with child elements (a structure or a table) reads as a SoapObject, so does an
     * empty one, which carries no type and so reads as an empty "anyType"; text reads as a String.
     */
    private Object readValue(Element element) {
        List<Element> children = childElements(element);
        String text = element.getTextContent();
        if (!children.isEmpty() || text.isEmpty()) {
            return readObject(element, "", "anyType");
        }
        return text;
    }
}
