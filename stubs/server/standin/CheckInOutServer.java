/*
 * Stand-in for https://service.example/manager/managerCheckInOut.php: the managers' market visits. It keeps the
 * visits it is sent; logincheck answers the employee's open visit of the day (or none), checkin opens one and
 * answers the customer's stored coordinates (the location service's data) and area, checkout closes the visit.
 * The visit-plan service's reports read these visits too (visits()).
 */
package standin;

import com.google.gson.JsonArray;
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

    /**
     * The visits in the visit-plan service's form: emp_id, company, cust_id, customer_name, area, date_in/date_out
     * (yyyy-MM-dd HH:mm), distance_in/distance_out (km to the customer's stored position), order, collection, remarks.
     */
    synchronized JsonArray visits() {
        JsonArray list = new JsonArray();
        for (Map<String, String> visit : visits.values()) {
            JsonObject row = new JsonObject();
            for (String[] key : new String[][]{{"emp_id", "empId"}, {"company", "comapanyId"}, {"cust_id", "custId"}, {"customer_name", "custName"},
                    {"area", "custArea"}, {"order", "order_value"}, {"collection", "collection_value"}, {"remarks", "remarks"}, {"actiontaken", "actiontaken"}}) {
                row.addProperty(key[0], visit.get(key[1]));
            }
            for (String[] at : new String[][]{{"in", "dateIn", "latIn", "longIn"}, {"out", "dateOut", "latOut", "longOut"}}) {
                String date = visit.get(at[1]);
                // sent as yyyy/MM/dd HH:mm:ss
                row.addProperty("date_" + at[0], date == null ? null : date.substring(0, 16).replace('/', '-'));
                row.addProperty("distance_" + at[0], date == null ? null : km(visit.get("custId"), visit.get(at[2]), visit.get(at[3])));
            }
            list.add(row);
        }
        return list;
    }

    /** The great-circle distance in km from the position to the customer's stored one, or null when it has none. */
    private Double km(String customer, String latitude, String longitude) {
        JsonObject location = locations.of(customer);
        if (location == null) {
            return null;
        }
        double lat1 = Math.toRadians(Double.parseDouble(latitude)), lat2 = Math.toRadians(Double.parseDouble(Json.text(location, "lattitude")));
        double dLng = Math.toRadians(Double.parseDouble(Json.text(location, "longitude")) - Double.parseDouble(longitude));
        double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371 * Math.asin(Math.sqrt(h));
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
