/*
 * Stand-in for the price-request service: https://sales-portal.example/sale/api-price-request/executive,
 * https://api.example/sales/api-price-request/executive-customer and https://pricing.example/sales/api-price-request-...
 * It holds the requests of stubs/data/pricerequests.json with their lines; reviews, rejects, renewals and the final
 * status change them, so a reload shows the change. A request's status ("approved"): 0 new (the Requested tab),
 * 1 waiting for GP approval, 2 created in SAP, 3 has rejected lines (1-3: the Approved tab). A line's current, proposed
 * and approved GP are (price - wac) / price x 100; its description and unit come from the article list.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Locale;
import java.util.Map;

public final class PriceRequestServer implements HttpHandler {

    private static File file;
    private static JsonObject data;

    PriceRequestServer(File dataDir) throws IOException {
        file = new File(dataDir, "pricerequests.json");
        reset();
    }

    /** Back to the requests of the data file. */
    public static synchronized void reset() throws IOException {
        data = Json.read(file).getAsJsonObject();
    }

    /** The request as the service holds it now (its status "approved" and its lines), or null. */
    public static synchronized JsonObject request(int id) {
        for (JsonElement e : data.getAsJsonArray("requests")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject().deepCopy();
            }
        }
        return null;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> p = Web.params(exchange);
        JsonObject answer;
        synchronized (PriceRequestServer.class) {
            if (path.equals("/sale/api-price-request/executive")) {
                answer = executives(p.getOrDefault("emp_id", ""));
            } else if (path.equals("/sales/api-price-request/executive-customer")) {
                answer = customers(p.getOrDefault("emp_id", ""), "0".equals(p.get("approved")));
            } else if (path.equals("/sales/api-price-request-details/get")) {
                answer = details(find(p.get("pr_id")));
            } else if (path.equals("/sales/api-price-request-details/update")) {
                answer = success(update(find(p.get("pr_id")), p));
            } else if (path.equals("/sales/api-price-request-details-multiple/reject")) {
                answer = success(reject(p.getOrDefault("params", "{}")));
            } else if (path.equals("/sales/api-price-request-approved/update")) {
                JsonObject request = find(p.get("id"));
                if (request != null) {
                    request.addProperty("approved", Integer.parseInt(p.get("approved")));
                }
                answer = success(request != null);
            } else {
                Web.send(exchange, 404, "text/plain", "no such path " + path);
                return;
            }
        }
        Json.send(exchange, answer);
    }

    /** The manager's executives with new requests (request_data) and with sent ones (approved_data). */
    private JsonObject executives(String manager) {
        JsonArray requested = new JsonArray();
        JsonArray approved = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("executives")) {
            JsonObject executive = e.getAsJsonObject();
            if (!Json.text(executive, "manager").equals(manager)) {
                continue;
            }
            int open = 0;
            int sent = 0;
            for (JsonElement r : data.getAsJsonArray("requests")) {
                JsonObject request = r.getAsJsonObject();
                if (request.get("emp_id").equals(executive.get("emp_id"))) {
                    if (request.get("approved").getAsInt() == 0) {
                        open++;
                    } else {
                        sent++;
                    }
                }
            }
            if (open > 0) {
                requested.add(row(executive, open));
            }
            if (sent > 0) {
                approved.add(row(executive, sent));
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("request_data", requested);
        answer.add("approved_data", approved);
        return answer;
    }

    private static JsonObject row(JsonObject executive, int count) {
        JsonObject row = new JsonObject();
        for (String key : new String[]{"company_id", "emp_id", "emp_name"}) {
            row.add(key, executive.get(key));
        }
        row.addProperty("cou", count);
        return row;
    }

    /** An executive's new (or sent) requests, one row per customer or customer group; cou is its line count. */
    private JsonObject customers(String executive, boolean open) {
        JsonArray rows = new JsonArray();
        for (JsonElement r : data.getAsJsonArray("requests")) {
            JsonObject request = r.getAsJsonObject();
            if (Json.text(request, "emp_id").equals(executive) && (request.get("approved").getAsInt() == 0) == open) {
                JsonObject row = new JsonObject();
                for (String key : new String[]{"id", "cust_id", "cust_name", "cust_group", "cust_group_name", "company_id", "dt"}) {
                    row.add(key, request.get(key));
                }
                row.addProperty("cou", request.getAsJsonArray("lines").size());
                rows.add(row);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("cust_data", rows);
        return answer;
    }

    /** The lines; count_detail is "approved lines,not approved lines,approved lines below the minimum GP (not liquidation)". */
    private JsonObject details(JsonObject request) {
        JsonObject answer = new JsonObject();
        JsonArray lines = new JsonArray();
        int approved = 0;
        int rejected = 0;
        int lowGp = 0;
        if (request != null) {
            for (JsonElement e : request.getAsJsonArray("lines")) {
                JsonObject line = e.getAsJsonObject().deepCopy();
                String[] article = new String[]{"", ""};
                JsonArray known = data.getAsJsonObject("articles").getAsJsonArray(Json.text(line, "article"));
                if (known != null) {
                    article = new String[]{known.get(0).getAsString(), known.get(1).getAsString()};
                }
                line.addProperty("art_desc", article[0]);
                line.addProperty("uom", article[1]);
                line.addProperty("current_gp", gp(line, "cur_price"));
                line.addProperty("prop_gp", gp(line, "proposed_price"));
                lines.add(line);
                double gp = Double.parseDouble(Json.text(line, "aproved_gp"));
                if (line.get("approved").getAsInt() == 0) {
                    rejected++;
                } else {
                    approved++;
                    if (gp >= 0 && gp < data.get("min_gp").getAsDouble()) {
                        lowGp++;
                    }
                }
            }
        }
        answer.addProperty("count", lines.size());
        answer.addProperty("count_detail", approved + "," + rejected + "," + lowGp);
        answer.add("request_data", lines);
        return answer;
    }

    private static String gp(JsonObject line, String priceKey) {
        double price = Double.parseDouble(Json.text(line, priceKey));
        double wac = Double.parseDouble(Json.text(line, "wac"));
        return String.format(Locale.US, "%.2f", (price - wac) / price * 100);
    }

    /** One line's review (approve or reject); id 0 renews the validity of all the request's lines. A request already sent takes none. */
    private boolean update(JsonObject request, Map<String, String> p) {
        if (request == null || request.get("approved").getAsInt() != 0) {
            return false;
        }
        boolean found = false;
        for (JsonElement e : request.getAsJsonArray("lines")) {
            JsonObject line = e.getAsJsonObject();
            boolean renewal = "0".equals(p.get("id"));
            if (renewal || Json.text(line, "id").equals(p.get("id"))) {
                line.addProperty("validity_start", date(p.get("validity_start")));
                line.addProperty("validity_end", date(p.get("validity_end")));
                if (!renewal) {
                    line.addProperty("approved_price", p.get("approved_price"));
                    line.addProperty("aproved_gp", p.get("aproved_gp"));
                    line.addProperty("approved", Integer.parseInt(p.get("approved")));
                }
                found = true;
            }
        }
        return found;
    }

    /** Rejects the lines whose ids params ({"params_0":"<id>",...}) lists. */
    private boolean reject(String params) {
        JsonObject ids = new JsonParser().parse(params).getAsJsonObject();
        for (JsonElement r : data.getAsJsonArray("requests")) {
            for (JsonElement e : r.getAsJsonObject().getAsJsonArray("lines")) {
                JsonObject line = e.getAsJsonObject();
                for (Map.Entry<String, JsonElement> id : ids.entrySet()) {
                    if (id.getValue().getAsString().equals(Json.text(line, "id"))) {
                        line.addProperty("approved_price", "0");
                        line.addProperty("aproved_gp", "0");
                        line.addProperty("approved", 0);
                        line.addProperty("validity_start", "0000-00-00");
                        line.addProperty("validity_end", "0000-00-00");
                    }
                }
            }
        }
        return true;
    }

    /** A date as the service's database keeps it: yyyy-MM-dd (the app sends e.g. 2031-3-5), or 0000-00-00. */
    private static String date(String text) {
        return text == null || text.startsWith("0000") ? "0000-00-00" : LocalDate.parse(text, DateTimeFormatter.ofPattern("y-M-d")).toString();
    }

    private JsonObject find(String id) {
        for (JsonElement e : data.getAsJsonArray("requests")) {
            if (Json.text(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject success(boolean done) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", done);
        return answer;
    }
}
