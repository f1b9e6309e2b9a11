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

    /**
     * true: the request's fields are qualified in the request's namespace (.NET document style);
     * false: only the request element is, its fields are unqualified.
     */
    public boolean dotNet;

    /** true: nested SoapObjects carry an xsi:type naming them. */
    private boolean addAdornments = true;

    private SoapObject request;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setAddAdornments(boolean addAdornments) {
        this.addAdornments = addAdornments;
    }

    public void setOutputSoapObject(SoapObject request) {
        this.request = request;
    }

    /** Namespace the request element is written in. */
    protected String requestNamespace(SoapObject request) {
        return request.namespace;
    }

    /** Whether the request's fields are in the request's namespace. */
    protected boolean qualifyFields() {
        return dotNet;
    }

    @Override
    protected void writeBody(StringBuilder xml) {
        boolean qualified = qualifyFields();
        // qualified fields: the namespace is the default one, so every field element inherits it
        String tag = qualified ? request.name : "n0:" + request.name;
        xml.append('<').append(tag).append(qualified ? " xmlns=\"" : " xmlns:n0=\"")
                .append(escape(requestNamespace(request))).append('"');
        if (!implicitTypes || addAdornments) {
            xml.append(" xmlns:i=\"").append(XSI).append('"');
        }
        if (!implicitTypes) {
            xml.append(" xmlns:d=\"").append(XSD).append('"');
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
                SoapObject child = (SoapObject) value;
                if (addAdornments) {
                    if (child.namespace.isEmpty()) {
                        xml.append(" i:type=\"").append(child.name).append('"');
                    } else {
                        xml.append(" i:type=\"n1:").append(child.name).append("\" xmlns:n1=\"")
                                .append(escape(child.namespace)).append('"');
                    }
                }
                xml.append('>');
                writeProperties(xml, child);
            } else {
                if (!implicitTypes) {
                    xml.append(" i:type=\"d:").append(xsdType(value)).append('"');
                }
                xml.append('>').append(escape(value.toString()));
            }
            xml.append("</").append(name).append('>');
        }
    }

    private static String xsdType(Object value) {
        if (value instanceof Integer) return "int";
        if (value instanceof Long) return "long";
        if (value instanceof Double) return "double";
        if (value instanceof Float) return "float";
        if (value instanceof Boolean) return "boolean";
        return "string";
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
