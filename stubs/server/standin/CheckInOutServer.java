/*
 * Stand-in for https://service.example/manager/managerCheckInOut.php: the managers' market visits. It keeps the
 * visits it is sent; logincheck answers the employee's open visit of the day (or none), checkin opens one and
 * answers the customer's stored coordinates (the location service's data) and area, checkout closes the visit.
 */
package standin;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

final class CheckInOutServer implements HttpHandler {

    private final LocationServer locations;
    /** The visits by id: the check-in's fields, and once closed the check-out's too. */
    private final Map<Integer, Map<String, String>> visits = new LinkedHashMap<>();

    CheckInOutServer(LocationServer locations) {
        this.locations = locations;
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> p = Web.params(exchange);
        JsonObject answer = new JsonObject();
        if ("true".equals(p.get("logincheck"))) {
            answer.add("cust", JsonNull.INSTANCE);
            for (Map.Entry<Integer, Map<String, String>> v : visits.entrySet()) {
                Map<String, String> visit = v.getValue();
                if (visit.get("empId").equals(p.get("empId")) && visit.get("dateIn").startsWith(p.get("date"))
                        && !visit.containsKey("dateOut")) {
                    answer.addProperty("cust", Integer.parseInt(visit.get("custId")));
                    answer.addProperty("id", v.getKey());
                }
            }
        } else if ("true".equals(p.get("checkin"))) {
            visits.put(visits.size() + 1, new HashMap<>(p));
            answer = place(p);
        } else if ("true".equals(p.get("checkout")) && visits.containsKey(Integer.valueOf(p.get("id")))) {
            Map<String, String> visit = visits.get(Integer.valueOf(p.get("id")));
            visit.putAll(p);
            answer = place(visit);
        } else {
            answer.addProperty("error", "no such visit");
        }
        Json.send(exchange, answer);
    }

    /** Where the server has the visit's customer: its stored coordinates (null when none) and area. */
    private JsonObject place(Map<String, String> visit) {
        JsonObject location = locations.of(visit.get("custId"));
        JsonObject answer = new JsonObject();
        if (location == null) {
            answer.add("Latitude", JsonNull.INSTANCE);
            answer.add("Longitude", JsonNull.INSTANCE);
        } else {
            answer.addProperty("Latitude", Json.text(location, "lattitude"));
            answer.addProperty("Longitude", Json.text(location, "longitude"));
        }
        answer.addProperty("Locality", visit.get("custArea"));
        return answer;
    }
}
