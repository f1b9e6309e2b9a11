/*
 * Stand-in for the GRV (goods return) service https://requests.example/sale/webservice/: the executives' GRV
 * requests with their customers and articles (stubs/data/grv.json). A request is pending (approved 0), approved (1)
 * or rejected as a whole (2); an article stands (approved 1) until the executive's manager rejects it (0). When no
 * article of a pending request stands any more, the request is rejected. The testing flag is not told apart.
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
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class GrvServer implements HttpHandler {

    private static File file;
    private static JsonObject data;

    GrvServer(File dataDir) throws IOException {
        file = new File(dataDir, "grv.json");
        reset();
    }

    /** Back to the requests of stubs/data/grv.json, as no manager has touched them. */
    public static synchronized void reset() throws IOException {
        data = Json.read(file).getAsJsonObject();
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> p = Web.params(exchange);
        JsonObject answer = new JsonObject();
        synchronized (GrvServer.class) {
            if (path.equals("/sale/webservice/getExecutiveGrv")) {
                answer.add("request_data", executives(p.getOrDefault("emp_id", ""), 0));
                answer.add("approved_data", executives(p.getOrDefault("emp_id", ""), 1));
            } else if (path.equals("/sale/webservice/getCustomerGrv")) {
                answer.add("cust_data", customers(p.getOrDefault("emp_id", ""), p.getOrDefault("approved", "")));
            } else if (path.equals("/sale/webservice/getGrvDetails")) {
                JsonObject request = request(p.getOrDefault("grv_id", ""));
                answer.add("request_data", request == null ? new JsonArray() : request.getAsJsonArray("articles"));
            } else if (path.equals("/sale/webservice/rejectGrv")) {
                answer.addProperty("success", reject(p.getOrDefault("grv_id", ""), p.getOrDefault("emp_id", ""),
                        p.getOrDefault("params", "{}")));
            } else {
                Web.send(exchange, 404, "text/plain", "no such path " + path);
                return;
            }
        }
        Json.send(exchange, answer);
    }

    /** One row per executive of the manager with requests in the state: counts and the standing amount. */
    private static JsonArray executives(String manager, int state) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("executives")) {
            JsonObject executive = e.getAsJsonObject();
            if (!Json.text(executive, "manager").equals(manager)) {
                continue;
            }
            int count = 0;
            int items = 0;
            double total = 0;
            for (JsonObject request : requests(Json.text(executive, "emp_id"), state + "")) {
                count++;
                for (JsonObject article : standing(request)) {
                    items++;
                    total += article.get("amount").getAsDouble();
                }
            }
            if (count > 0) {
                JsonObject row = new JsonObject();
                row.addProperty("emp_id", Json.text(executive, "emp_id"));
                row.addProperty("emp_name", Json.text(executive, "emp_name"));
                row.addProperty("tot", String.format(Locale.US, "%.2f", total));
                row.addProperty("item_cou", items);
                row.addProperty("cou", count);
                rows.add(row);
            }
        }
        return rows;
    }

    /** The executive's requests in the state, without their articles, with the standing articles' count and amount. */
    private static JsonArray customers(String employee, String state) {
        JsonArray rows = new JsonArray();
        for (JsonObject request : requests(employee, state)) {
            JsonObject row = request.deepCopy();
            row.remove("articles");
            double total = 0;
            for (JsonObject article : standing(request)) {
                total += article.get("amount").getAsDouble();
            }
            row.addProperty("tot", String.format(Locale.US, "%.2f", total));
            row.addProperty("cou", standing(request).size());
            rows.add(row);
        }
        return rows;
    }

    /**
     * The manager rejects the articles whose ids params names ({"params_0": id, ...}) in a pending request of one
     * of the manager's executives; every id must be an article of that request, else nothing changes.
     */
    private static boolean reject(String grvId, String manager, String params) {
        JsonObject request = request(grvId);
        if (request == null || request.get("approved").getAsInt() != 0 || !manager.equals(managerOf(Json.text(request, "emp_id")))) {
            return false;
        }
        List<JsonObject> rejected = new ArrayList<>();
        for (Map.Entry<String, JsonElement> id : new JsonParser().parse(params).getAsJsonObject().entrySet()) {
            JsonObject article = null;
            for (JsonElement a : request.getAsJsonArray("articles")) {
                if (Json.text(a.getAsJsonObject(), "id").equals(id.getValue().getAsString())) {
                    article = a.getAsJsonObject();
                }
            }
            if (article == null) {
                return false;
            }
            rejected.add(article);
        }
        for (JsonObject article : rejected) {
            article.addProperty("approved", 0);
        }
        if (standing(request).isEmpty()) {
            request.addProperty("approved", 2);
        }
        return !rejected.isEmpty();
    }

    private static List<JsonObject> requests(String employee, String state) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("requests")) {
            JsonObject request = e.getAsJsonObject();
            if (Json.text(request, "emp_id").equals(employee) && Json.text(request, "approved").equals(state)) {
                list.add(request);
            }
        }
        return list;
    }

    /** The request's articles not rejected; a line without an article is no article. */
    private static List<JsonObject> standing(JsonObject request) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : request.getAsJsonArray("articles")) {
            JsonObject article = e.getAsJsonObject();
            if (!Json.text(article, "article").isEmpty() && article.get("approved").getAsInt() != 0) {
                list.add(article);
            }
        }
        return list;
    }

    private static JsonObject request(String id) {
        for (JsonElement e : data.getAsJsonArray("requests")) {
            if (Json.text(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String managerOf(String employee) {
        for (JsonElement e : data.getAsJsonArray("executives")) {
            if (Json.text(e.getAsJsonObject(), "emp_id").equals(employee)) {
                return Json.text(e.getAsJsonObject(), "manager");
            }
        }
        return null;
    }
}
