// Stand-in for ksoap2-android's SoapObject: a named element holding ordered, named properties
// (text values or nested SoapObjects), used both for requests and for parsed replies.
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject {

    final String namespace;
    final String name;
    private final List<String> propertyNames = new ArrayList<>();
    private final List<Object> propertyValues = new ArrayList<>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public void addProperty(String name, Object value) {
        propertyNames.add(name);
        propertyValues.add(value);
    }

    /** Adds the object as a property named after it (e.g. an "item" row of a table). */
    public void addSoapObject(SoapObject soapObject) {
        addProperty(soapObject.name, soapObject);
    }

    /** The first property of that name; a missing one throws. */
    public Object getProperty(String name) {
        int index = propertyNames.indexOf(name);
        if (index < 0) {
            throw new RuntimeException("illegal property: " + name);
        }
        return propertyValues.get(index);
    }

    public Object getProperty(int index) {
        return propertyValues.get(index);
    }

    public int getPropertyCount() {
        return propertyValues.size();
    }

    String getPropertyName(int index) {
        return propertyNames.get(index);
    }

    /** name{prop=value; prop=value; } ; an empty reply element reads "anyType{}". */
    @Override
    public String toString() {
        StringBuilder text = new StringBuilder(name).append('{');
        for (int i = 0; i < propertyValues.size(); i++) {
            text.append(propertyNames.get(i)).append('=').append(propertyValues.get(i)).append("; ");
        }
        return text.append('}').toString();
    }
}
