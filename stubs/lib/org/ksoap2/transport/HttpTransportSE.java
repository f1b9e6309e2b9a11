// Stand-in for ksoap2-android's HttpTransportSE: POSTs a SoapEnvelope's request over HTTP and
// reads the reply into the envelope (envelope.bodyIn).
package org.ksoap2.transport;

import android.util.Log;

import org.ksoap2.SoapEnvelope;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;

public class HttpTransportSE {

    private static final String TAG = "HttpTransportSE";

    protected String url;

    /** true: the request and reply documents are written to the log. */
    public boolean debug;

    private final int timeout;
    private ServiceConnection connection;

    /** timeout: connect and read timeout of each call, in milliseconds. */
    public HttpTransportSE(String url, int timeout) {
        this.url = url;
        this.timeout = timeout;
    }

    /**
     * Sends the envelope's request with the given SOAPAction and reads the reply into the
     * envelope. An HTTP error or a SOAP Fault is thrown as an IOException.
     */
    public void call(String soapAction, SoapEnvelope envelope) throws IOException {
        String request = envelope.writeRequest();
        if (debug) {
            Log.d(TAG, "POST " + url + "\n" + request);
        }
        connection = getServiceConnection();
        connection.setTimeout(timeout);
        connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
        connection.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
        OutputStream out = connection.openOutputStream();
        try {
            out.write(request.getBytes(StandardCharsets.UTF_8));
        } finally {
            out.close();
        }

        int status = connection.getResponseCode();
        byte[] reply = readAll(connection.openInputStream());
        if (debug) {
            Log.d(TAG, "HTTP " + status + "\n" + new String(reply, StandardCharsets.UTF_8));
        }
        // SOAP 1.1 sends a Fault with status 500, so that reply is read to report the fault
        if (status / 100 != 2 && status != HttpURLConnection.HTTP_INTERNAL_ERROR) {
            throw new IOException("HTTP " + status + " from " + url);
        }
        envelope.parseResponse(new ByteArrayInputStream(reply));
    }

    /** The connection of the last call. */
    public ServiceConnection getConnection() {
        return connection;
    }

    /** Opens the connection for one call; subclasses may prepare it further. */
    protected ServiceConnection getServiceConnection() throws IOException {
        return new ServiceConnectionSE(url);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toByteArray();
        } finally {
            in.close();
        }
    }
}
