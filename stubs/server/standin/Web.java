/*
 * Stand-in plumbing: the HTTP and HTTPS listeners that the app's host names reach (the JVM hosts file maps every
 * name to 127.0.0.1). One listener per port; each request goes to the service registered for its Host header.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

final class Web {

    private final Map<Integer, Map<String, Map<String, HttpHandler>>> hosts = new HashMap<>();

    /** Serves host:port (the host as the app names it) with the handler. */
    void route(int port, String host, HttpHandler handler) {
        route(port, host, "/", handler);
    }

    /** Serves the paths under pathPrefix of host:port with the handler (the longest prefix wins). */
    void route(int port, String host, String pathPrefix, HttpHandler handler) {
        hosts.computeIfAbsent(port, p -> new HashMap<>()).computeIfAbsent(host, h -> new HashMap<>()).put(pathPrefix, handler);
    }

    void start() throws Exception {
        for (Map.Entry<Integer, Map<String, Map<String, HttpHandler>>> e : hosts.entrySet()) {
            int port = e.getKey();
            HttpServer server = port == 443 || port == 8000 ? https(port) : HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            Map<String, Map<String, HttpHandler>> byHost = e.getValue();
            server.createContext("/", exchange -> {
                String host = exchange.getRequestHeaders().getFirst("Host");
                host = host == null ? "" : host.replaceAll(":\\d+$", "");
                HttpHandler handler = null;
                String path = exchange.getRequestURI().getPath();
                String match = "";
                for (Map.Entry<String, HttpHandler> route : byHost.getOrDefault(host, new HashMap<>()).entrySet()) {
                    if (path.startsWith(route.getKey()) && route.getKey().length() >= match.length()) {
                        match = route.getKey();
                        handler = route.getValue();
                    }
                }
                try {
                    if (handler == null) {
                        send(exchange, 404, "text/plain", "unknown host " + host);
                    } else {
                        handler.handle(exchange);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    send(exchange, 500, "text/plain", String.valueOf(ex));
                }
            });
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
        }
    }

    /** TLS with the build's self-signed certificate, whose names list every HTTPS host of the app. */
    private static HttpsServer https(int port) throws Exception {
        char[] pw = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(System.getProperty("server.keystore", "target/ssl/server.p12"))) {
            ks.load(in, pw);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pw);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        // initialise the JDK's TLS classes now, before Robolectric puts Conscrypt first among the providers
        ctx.createSSLEngine();
        HttpsServer s = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.setHttpsConfigurator(new HttpsConfigurator(ctx));
        return s;
    }

    static String body(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toString(StandardCharsets.UTF_8);
        }
    }

    /** The query string and, for a form POST, the body's fields. */
    static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> map = new LinkedHashMap<>();
        decode(exchange.getRequestURI().getRawQuery(), map);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            decode(body(exchange), map);
        }
        return map;
    }

    private static void decode(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
        send(exchange, status, type, text.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
