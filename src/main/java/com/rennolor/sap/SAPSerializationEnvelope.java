package com.rennolor.sap;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;

/**
 * Envelope for SAP RFC web services: the request element is the function module, qualified in the
 * RFC namespace given here; its parameters, tables and table rows are unqualified elements.
 */
public class SAPSerializationEnvelope extends SoapSerializationEnvelope {
    private final String namespace;

    public SAPSerializationEnvelope(int soapVersion, String namespace) {
        super(soapVersion);
        this.namespace = namespace;
    }

    @Override
    protected String requestNamespace(SoapObject request) {
        return namespace;
    }
}
