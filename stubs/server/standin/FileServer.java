/*
 * Stand-in for the download server https://ftp-server.example/ that HTTPConnection reads: it serves the text files
 * under stubs/data/files as they lie, a folder as an HTML index (the company list is read from the manager's
 * folder), and 404 for what is not there; while StandIns.setFilesStatus has set an error status, it answers that.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

final class FileServer implements HttpHandler {

    private final File root;

    FileServer(File root) {
        this.root = root;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = URLDecoder.decode(exchange.getRequestURI().getRawPath(), StandardCharsets.UTF_8);
        File file = new File(root, path);
        if (Integer.getInteger("standin.files.status", 0) != 0) {
            Web.send(exchange, Integer.getInteger("standin.files.status"), "text/html", "<html><body><h1>Error</h1></body></html>");
        } else if (path.contains("..") || !file.exists()) {
            Web.send(exchange, 404, "text/html", "<html><body><h1>Not Found</h1></body></html>");
        } else if (file.isDirectory()) {
            StringBuilder html = new StringBuilder("<html><body><h1>Index of " + path + "</h1><ul>")
                    .append("<li><a href=\"../\">Parent Directory</a></li>");
            String[] names = file.list();
            Arrays.sort(names);
            for (String name : names) {
                html.append("<li><a href=\"").append(name).append("\">").append(name).append("</a></li>");
            }
            Web.send(exchange, 200, "text/html", html.append("</ul></body></html>").toString());
        } else {
            Web.send(exchange, 200, "text/plain", Files.readAllBytes(file.toPath()));
        }
    }
}
