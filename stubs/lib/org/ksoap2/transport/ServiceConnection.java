// Stand-in for ksoap2-android's ServiceConnection: the one HTTP exchange a transport makes, so a
// transport subclass can hand out a connection it has prepared (e.g. with extra headers).
package org.ksoap2.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface ServiceConnection {

    void setRequestProperty(String key, String value);

    /** Connect and read timeout, in milliseconds. */
    void setTimeout(int millis);

    /** Sends the request headers and returns the stream the request body is written to. */
    OutputStream openOutputStream() throws IOException;

    int getResponseCode() throws IOException;

    /** The reply body, also for an error status. */
    InputStream openInputStream() throws IOException;

    void disconnect();
}
