// Stand-in for ksoap2-android's ServiceConnectionSE: a ServiceConnection over java.net's
// HttpURLConnection, POSTing to the given URL.
package org.ksoap2.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ServiceConnectionSE implements ServiceConnection {

    private final HttpURLConnection connection;

    public ServiceConnectionSE(String url) throws IOException {
        connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setUseCaches(false);
    }

    @Override
    public void setRequestProperty(String key, String value) {
        connection.setRequestProperty(key, value);
    }

    @Override
    public void setTimeout(int millis) {
        connection.setConnectTimeout(millis);
        connection.setReadTimeout(millis);
    }

    @Override
    public OutputStream openOutputStream() throws IOException {
        return connection.getOutputStream();
    }

    @Override
    public int getResponseCode() throws IOException {
        return connection.getResponseCode();
    }

    /**
     * For a status of 400 or more this stub returns the error body, while ksoap2's version returns
     * getInputStream, which throws there, and leaves that body to getErrorStream.
     */
    @Override
    public InputStream openInputStream() throws IOException {
        int status = connection.getResponseCode();
        if (status < 400) {
            return connection.getInputStream();
        }
        InputStream error = connection.getErrorStream();
        if (error == null) {
            throw new IOException("HTTP " + status + " without a body");
        }
        return error;
    }

    @Override
    public void disconnect() {
        connection.disconnect();
    }
}
