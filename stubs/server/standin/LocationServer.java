/*
 * Stand-in for https://sales.example/api/get/location: answers the stored coordinates of the customer asked
 * (stubs/data/locations.json, by customer id), or NOT EXIST for a customer it has none for.
 */
package standin;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;

final class LocationServer implements HttpHandler {

    private final JsonObject locations;

    LocationServer(File data) throws IOException {
        locations = Json.read(new File(data, "locations.json")).getAsJsonObject();
    }

    /** The stored coordinates of a customer, or null. Check-in answers them too. */
    JsonObject of(String customerId) {
        return locations.has(customerId) ? locations.getAsJsonObject(customerId) : null;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        if (!exchange.getRequestURI().getPath().equals("/api/get/location")) {
            Web.send(exchange, 404, "text/plain", "no such path");
            return;
        }
        JsonObject location = of(Web.params(exchange).getOrDefault("CustomerID", ""));
        if (location == null) {
            Web.send(exchange, 200, "text/plain", "CUSTOMER LOCATION NOT EXIST");
        } else {
            Json.send(exchange, location);
        }
    }
}
