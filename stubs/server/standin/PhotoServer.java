/*
 * Stand-in for the executives' photo servers http://photos.example:81/<company>/<emp_id>.jpg and
 * http://images.example:81/<company_id>/<emp_id>.jpg: the small placeholder pictures under stubs/data/photos and
 * stubs/data/images, and 404 for an executive without one.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

final class PhotoServer implements HttpHandler {

    private final File root;

    PhotoServer(File root) {
        this.root = root;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        File photo = new File(root, path);
        if (path.contains("..") || !path.endsWith(".jpg") || !photo.isFile()) {
            Web.send(exchange, 404, "text/plain", "no photo " + path);
        } else {
            Web.send(exchange, 200, "image/jpeg", Files.readAllBytes(photo.toPath()));
        }
    }
}
