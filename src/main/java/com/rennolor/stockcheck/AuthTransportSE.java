/*
 * Extends the ksoap2 HTTP transport so that each connection it opens carries an HTTP Basic
 * Authorization header built from the stored username and password. The base transport obtains its
 * connection through getServiceConnection, which opens the connection to url and attaches the
 * header.
 */
package com.rennolor.stockcheck;

import java.io.IOException;

import org.kobjects.base64.Base64;
import org.ksoap2.transport.HttpTransportSE;
import org.ksoap2.transport.ServiceConnection;
import org.ksoap2.transport.ServiceConnectionSE;

public class AuthTransportSE extends HttpTransportSE
{
    /** The username portion of the credential. */
    private final String username;
    /** The password portion of the credential. */
    private final String password;

    public AuthTransportSE(String url, String username, String password, int timeout)
    {
        super(url, timeout);
        this.username = username;
        this.password = password;
    }
    @Override
    protected ServiceConnection getServiceConnection() throws IOException
    {
        ServiceConnectionSE connection = new ServiceConnectionSE(url);
        addBasicAuthentication(connection);
        return connection;
    }
    protected void addBasicAuthentication(ServiceConnection connection) throws IOException{
        // When either credential is null, no header is set and the request goes out without
        // authentication.
        if(username != null && password != null){
            StringBuffer stringBuffer = new StringBuffer(username);
            stringBuffer.append(':');
            stringBuffer.append(password);
            // getBytes uses the platform default charset, so the bytes of non-ASCII credentials
            // depend on it.
            byte[] buf = stringBuffer.toString().getBytes();
            // The buffer is reused: it is cleared once the user:password bytes are taken, then
            // refilled with "Basic " and the Base64 of those bytes.
            stringBuffer.setLength(0);
            stringBuffer.append("Basic ");
            Base64.encode(buf, 0, buf.length, stringBuffer);
            connection.setRequestProperty("Authorization", stringBuffer.toString());
        }
    }
}
