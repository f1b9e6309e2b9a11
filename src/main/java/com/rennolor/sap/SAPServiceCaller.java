/*
 * Sends a prebuilt SOAP request to a SAP RFC endpoint over HTTP with Basic authentication and
 * returns the parsed response body. The static webServiceCall configures a SAP envelope, picks the
 * password from the environment flag, makes the call, and returns null if anything inside the try
 * block throws.
 */
package com.rennolor.sap;

import com.rennolor.stockcheck.AuthTransportSE;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;

public class SAPServiceCaller {
    public static String NAMESPACE = "urn:sap-com:document:sap:rfc:functions";
    static String SOAP_ACTION = "";



    public static SoapObject webServiceCall(SoapObject Request, String URL,
                                            boolean implicitTypes, int timeout ,String Produtino_Quality) {

        SAPSerializationEnvelope envelope = new SAPSerializationEnvelope(
                SoapEnvelope.VER11, NAMESPACE);
        envelope.implicitTypes = implicitTypes;
        envelope.dotNet = false;
        envelope.setAddAdornments(false);
        envelope.env = "http://schemas.xmlsoap.org/soap/envelope/";
        envelope.setOutputSoapObject(Request);
        AuthTransportSE httpTransportSE;
        // Only the exact string "quality" selects the first password; any other value uses the
        // second, and a null flag throws here, outside the try.
        if(Produtino_Quality.equals("quality")){
            httpTransportSE = new AuthTransportSE(URL, "MOBSERVICE", "QUALITY_PASSWORD_PLACEHOLDER", timeout);
        }
        else{
            httpTransportSE = new AuthTransportSE(URL, "MOBSERVICE", "PRODUCTION_PASSWORD_PLACEHOLDER", timeout);
        }
        SoapObject response = null;
        try {
            httpTransportSE.debug = true;
            httpTransportSE.call(SOAP_ACTION, envelope);
            // If the call or this cast throws, response stays null and the disconnect below is
            // skipped.
            response = (SoapObject) envelope.bodyIn;
            httpTransportSE.getConnection().disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

}
